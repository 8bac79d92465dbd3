/*
 * Flat record of public fields, with no checks or links between them. Every number is an int,
 * dashboard is the sole boolean, and mpos, extsdate, extedate and alertday stay as unparsed
 * Strings.
 */
package ir.obvevik.rahian.object;

public class ManateghObject {
	public int id;
	public int ostan_id;
	public int location_id;
	public String title;
	public String atitle;
	public String pretitle;
	public String about;
	public String address;
	public String keyword;
	public int salavat;
	public int mysalavat;
	public int published;
	public boolean dashboard;
	public int mp3;
	public int ordering;
	public String soundtitle;
	public String soundsubtitle;
	public String panorama;
	public int panoramasize;
	public String mpos;
	public int ext;
	public int alert;
	public String extsdate;
	public String extedate;
	public String alertday;
	public int alerthour;
	public int alertmin;
	public String alertsound;
	
}
