/*
 * Record of four ints and three Strings, with no methods.
 */
package ir.obvevik.rahian.object;

public class MemoObject {
	public int id;
	public String title;
	public int cid;
	public String sname;
	public String memo;
	public int row;
	public int orderby;
}
