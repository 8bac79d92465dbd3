/*
 * Holds an int id, an int ordering and a String title.
 */
package ir.obvevik.rahian.object;

public class MarajeObject {
	public int id;
	public int ordering;
	public String title;
	
	
}
