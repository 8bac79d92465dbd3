/*
 * Bare data holder with five String fields plus int id and ordering.
 */
package ir.obvevik.rahian.object;

public class ArticleObject {
	public String cdate;
	public String des;
	public String stitle;
	public String tag;
	public String title;
	public int id;
	public int ordering;
}
