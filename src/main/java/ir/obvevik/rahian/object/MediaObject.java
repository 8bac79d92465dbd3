/*
 * Public-field record in which time and size are Strings, while download, ntype and orderby are
 * ints.
 */
package ir.obvevik.rahian.object;

public class MediaObject {
	public int id;
	public int cid;
	public String title;
	public String time;
	public String size;
	public String link;
	public String des;
	public int ntype;
	public int orderby;
	public int download;
}
