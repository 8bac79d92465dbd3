/*
 * Public record of three ints and two Strings, without logic.
 */
package ir.obvevik.rahian.object;

public class QuestionObject {
	public int ordering;
	public String des;
	public String title;
	public int number;
	public int id;
}
