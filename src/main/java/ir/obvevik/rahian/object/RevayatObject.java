/*
 * Two String fields and an int id, all publicly writable.
 */
package ir.obvevik.rahian.object;

public class RevayatObject {
	public String title;
	public String stitle;
	public int id;
}
