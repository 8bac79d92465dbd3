/*
 * Flat record with int id and ordering; the other twelve fields, cid and ext included, are Strings
 * with no parsing.
 */
package ir.obvevik.rahian.object;

public class ShakhesObject{
	public int id;
	public String name;
	public String fname;
	public String sdate;
	public String edate;
	public String vasiat;
	public String slocation;
	public String mazar;
	public String elocation;
	public String lsemat;
	public String des;
	public String cid;
	public String ext;
	public int ordering;
}
