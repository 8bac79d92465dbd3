/*
 * Mutable holder for an int id, a String title and an int ordering, with no logic.
 */
package ir.obvevik.rahian.object;

public class AhkamGroupObject{
	public int id;
	public String title;
	public int ordering;
	
	
}
