/*
 * Field-only record in which id and ordering are ints and the other ten fields are plain Strings,
 * with no parsing or checks.
 */
package ir.obvevik.rahian.object;

public class AmaliatObject {
	public int id;
	public String yegan;
	public String cdate;
	public String pass;
	public String des;
	public String title;
	public String points;
	public String slocation;
	public String stime;
	public String edead;
	public String cid;
	public int ordering;

}
