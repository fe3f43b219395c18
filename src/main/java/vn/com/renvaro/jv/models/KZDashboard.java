/*
 * Plain public fields for one entry: type, service name, title, image URL and date text.
 */
package vn.com.renvaro.jv.models;

public class KZDashboard {	
	public int type;
	public String serviceName;
	public String title;
	public String imageUrl;
	public String dateTimeString;
}
