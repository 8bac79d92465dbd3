/*
 * Data holder with int id and ordering, while cid, time and size stay Strings.
 */
package ir.obvevik.rahian.object;

public class DoaCatObject {
	public String title;
	public int id;
	public String time;
	public String size;
	public String subtitle;
	public String subtitle2;
	public String cid;
	public int ordering;
}
