/*
 * Three ints and two Strings, held as public fields.
 */
package ir.obvevik.rahian.object;

public class VasiatObject {
	public int id;
	public int row;
	public String nam;
	public String vasiat;
	public int bakhsh;
}
