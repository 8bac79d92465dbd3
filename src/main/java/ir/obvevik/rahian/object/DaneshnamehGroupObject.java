/*
 * Minimal pair of an int id and a String title, with fields only.
 */
package ir.obvevik.rahian.object;

public class DaneshnamehGroupObject {
	public int id;
	public String title;
	
}
