/*
 * Record that adds a boolean itemChecked to id, title, ordering, duration and distance.
 */
package ir.obvevik.rahian.object;

public class TagObject {
	public int id;
	public String title;
	public int ordering;
	public boolean itemChecked;
	public String duration;
	public String distance;
	
}
