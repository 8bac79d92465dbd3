/*
 * Public-field record with id and cid as ints, three Strings and no logic.
 */
package ir.obvevik.rahian.object;

public class DaneshnamehObject{
	public int id;
	public int cid;
	public String title;
	public String text;
	public String ctitle;
	
	
}
