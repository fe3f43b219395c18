/*
 * Public fields for a news entry; version and id are visible only within this package.
 */
package vn.com.renvaro.jv.models;

public class KZNews {
	public String imageUrl;
	public String title;
	public String sumary;
	public String webbsiteUrl;
	int version;
	int id;	
}
