/*
 * Five String fields and two ints, all of them public and mutable.
 */
package ir.obvevik.rahian.object;

public class ReportObject {
	public String title;
	public String cdate;
	public String smallcontent;
	public String content;
	public String tag;
	public int id;
	public int ordering;
}
