/*
 * Mutable record in which done and ntype are ints, size is a String, and nothing is validated.
 */
package ir.obvevik.rahian.object;

public class DownloadTableObject {
	public int id;
	public String title;
	public String url;
	public String filename;
	public String path;
	public int done;
	public String size;
	public int ntype;
	public String stitle;
}
