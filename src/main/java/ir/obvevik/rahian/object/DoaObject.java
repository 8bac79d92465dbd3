/*
 * Record of three Strings and four ints, exposed as public fields.
 */
package ir.obvevik.rahian.object;

public class DoaObject {
	public int id;
	public String des;
	public String farsi;
	public String arabic;
	public int cid;
	public int ordering;
	public int ntype;
}
