/*
 * Maps a city record with code, name and alt_name, filled by Gson or by the list parser below. Two
 * cities count as the same when their codes match, ignoring case, and hashCode follows that rule.
 * getDisplayName chooses between name and alt_name according to the locale reported by
 * AppSettings.
 */
package vn.com.renvaro.jv.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.jv.AppSettings;

public class KZCity implements Serializable {

    @SerializedName("code")
    String code;
    
    @SerializedName("name")
    String name;
    
    @SerializedName("alt_name")
    String alt_name;
    
    /**
     * Reads the items array and fills only name and code for each entry; alt_name is not read, so
     * getDisplayName gives name for these cities. A missing key or malformed JSON ends parsing,
     * and the cities read so far are returned, or an empty list if none were read.
     */
    public static List<KZCity> getListFromApiResponse(String json){
    	List<KZCity> results = new ArrayList<KZCity>();
		try {
			JSONObject responseJsonObj = new JSONObject (json);
			JSONArray itemArray = responseJsonObj.getJSONArray("items");
			for(int i = 0; i < itemArray.length(); i++)
			{
				KZCity item = new KZCity();
				JSONObject json_data = itemArray.getJSONObject(i);
				item.name = json_data.getString("name");
				item.code = json_data.getString("code");
				results.add(item);
			}
		} catch (Exception e) {
		}
		return results;   
    }
    
    public String getCode() {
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

	public void setAltName(String alt_name) {
		this.alt_name = alt_name;
	}
	
	public boolean equals(Object comparision) {
		if(!(comparision instanceof KZCity)) {
			return false;
		}
		KZCity otherObject = (KZCity) comparision;
		// compare the codes of the two city objects to decide
		// if they are equal
		if(otherObject == null) {
			return false;
		}
		// A city with a null code equals only another city whose code is null; otherwise the codes
		// compare ignoring case, so HN equals hn.
		if(this.code == null) {
			return otherObject.code == null;
		}
		if(this.code.equalsIgnoreCase(otherObject.code)) {
			return true;
		}
		return false;
	}
	
	public int hashCode() {
		// Consistent with equals: case is ignored per character, as equalsIgnoreCase does.
		int h = 0;
		if(this.code != null) {
			for(int i = 0; i < this.code.length(); i++) {
				// Example: code "ab" and code "AB" both give 31*97+98 = 3105; a null or empty code
				// gives 0.
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(this.code.charAt(i)));
			}
		}
		return h;
	}
	
	public String getDisplayName()
	{
		if(AppSettings.currentLocaleIsVN())
		{
			// In the VN locale, a null or empty alt_name falls back to name.
			if(TextUtils.isEmpty(this.alt_name))
				return this.name;
			return this.alt_name;
		}
		else
			return this.name;
	}
}
