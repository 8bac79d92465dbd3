/*
 * Public-field record of an int id, a title, an int ordering and a String des.
 */
package ir.obvevik.rahian.object;

public class MaghaleObject {
	public int id;
	public String title;
	public int ordering;
	public String des;
}
