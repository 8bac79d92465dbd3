/*
 * Plain record with six String fields, age among them, and four int fields.
 */
package ir.obvevik.rahian.object;

public class CommentObject {
	public String name;
	public String sname;
	public String comment;
	public String cdate;
	public String city;
	public String age;
	public int cid;
	public int id;
	public int number;
	public int orderby;
	
}
