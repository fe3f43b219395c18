/*
 * Groups services under one category with an id, name, version and image.
 */
package vn.com.renvaro.jv.models;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.models.Service.KZService;

public class KZServiceCategory {
	public int id;
	public String serviceName = "";
	public int version;
	public String imageUrl;
	public String getImageUrl()
	{
		// Appends size parameters, so "img?id=7" becomes "img?id=7&w=512&h=512"; a null imageUrl
		// gives "null&w=512&h=512".
		return this.imageUrl + "&w=512&h=512";
	}
	public List<KZService> listService = new ArrayList<KZService>();
}
