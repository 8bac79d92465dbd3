/*
 * Public-field record of four ints and two Strings that carries no behaviour.
 */
package ir.obvevik.rahian.object;

public class AhkamObject {
	public int id,cid,ordering,mid;
	public String title,des;
}
