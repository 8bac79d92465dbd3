/*
 * Id, title and ordering value, held as public mutable fields.
 */
package ir.obvevik.rahian.object;

public class LocationObject {
	public int id;
	public String title;
	public int ordering;
}
