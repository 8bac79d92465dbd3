/*
 * Public-field record with an id, four Strings and six ints, then seven parallel groups d1 to d7.
 * Each group holds an int min, an int max and a String weather.
 */
package ir.obvevik.rahian.object;

public class WetherObject {
	public int id;
	public String lon, lat, cdate, weather;
	public int wind_speed, wind_deg, temp, humidity, temp_max, temp_min;
	public int d1_min, d1_max;
	public String d1_weather;
	public int d2_min, d2_max;
	public String d2_weather;
	public int d3_min, d3_max;
	public String d3_weather;
	public int d4_min, d4_max;
	public String d4_weather;
	public int d5_min, d5_max;
	public String d5_weather;
	public int d6_min, d6_max;
	public String d6_weather;
	public int d7_min, d7_max;
	public String d7_weather;
}
