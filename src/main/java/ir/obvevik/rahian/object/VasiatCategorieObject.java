/*
 * Id-title pair filled in by its constructor, with both fields left public.
 */
package ir.obvevik.rahian.object;

public class VasiatCategorieObject {
	public int id;
	public String title;
	public VasiatCategorieObject(int tid,String ttitle){
		id=tid;
		title=ttitle;
	}
}
