/*
 * Maps a country record and resolves its code from iso_a2 first, then from code, and otherwise to
 * an empty string. Equality and hashing both use that resolved code, ignoring case. The list
 * parser fills name and code from each item of a response.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.jv.LogUtils;

public class KZCountry implements Serializable {

	@SerializedName("name")
	String name;

	@SerializedName("code")
	String code;

	@SerializedName("iso_a2")
	String iso_a2;

	@SerializedName("alt_name")
	String alt_name;

	/**
	 * Each entry's iso_a2 value is stored into code and iso_a2 is left null, so getCode still
	 * returns it through the fallback. On a missing key or malformed JSON, the error is passed to
	 * LogUtils.error and the list filled so far is returned.
	 */
	public static List<KZCountry> getListFromApiResponse(String json) {
		List<KZCountry> results = new ArrayList<KZCountry>();
		try {
			JSONObject responseJsonObj = new JSONObject(json);
			JSONArray itemArray = responseJsonObj.getJSONArray("items");
			for (int i = 0; i < itemArray.length(); i++) {
				KZCountry item = new KZCountry();
				JSONObject json_data = itemArray.getJSONObject(i);
				item.name = json_data.getString("name");
				item.code = json_data.getString("iso_a2");
				results.add(item);
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return results;
	}

	/**
	 * Never returns null: with iso_a2 null and code "VN" it gives "VN", and with both null it
	 * gives "".
	 */
	public String getCode() {
		String code = "";
		if(this.iso_a2 != null)
		{
			code = this.iso_a2;
		}else if (this.code != null)
		{
			code = this.code;
		}
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAltName() {
		return alt_name;
	}

	public void setAltNaame(String alt_name) {
		this.alt_name = alt_name;
	}

	public boolean equals(Object comparision) {
		if (!(comparision instanceof KZCountry)) {
			return false;
		}
		KZCountry otherObject = (KZCountry) comparision;
		// compare the codes of the two country objects to decide
		// if they are equal
		if (otherObject == null) {
			return false;
		}
		
		// Compares the resolved codes (iso_a2, then code), ignoring case.
		if (this.getCode().equalsIgnoreCase(otherObject.getCode())) {
			return true;
		}
		return false;
	}
	
	public int hashCode() {
		// Consistent with equals: the resolved code, case ignored per character, as equalsIgnoreCase does.
		int h = 0;
		String code = this.getCode();
		// Example: "vn" and "VN" both give 31*118+110 = 3768, and an empty resolved code gives 0.
		for(int i = 0; i < code.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(code.charAt(i)));
		}
		return h;
	}
}
