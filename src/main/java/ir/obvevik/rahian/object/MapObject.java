/*
 * Record of an id, an ntype and three Strings, with mpos kept as text.
 */
package ir.obvevik.rahian.object;

public class MapObject {
	public int id;
	public String title;
	public String des;
	public String mpos;
	public int ntype;
}
