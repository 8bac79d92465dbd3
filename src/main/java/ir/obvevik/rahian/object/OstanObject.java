/*
 * Three public fields: an int id, a String title and an int ordering.
 */
package ir.obvevik.rahian.object;

public class OstanObject {
	public int id;
	public String title;
	public int ordering;
	
	
}
