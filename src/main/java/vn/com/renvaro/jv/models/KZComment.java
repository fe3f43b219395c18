/*
 * Builds a comment from JSON, given either as a raw string or as a parsed JSONObject, reading id,
 * content, modified_at and, if present, the user's full name, avatar URL and company name. Both
 * constructors read the same keys in the same order, and any failure is swallowed. When a key is
 * missing, parsing stops there and every later field keeps its default.
 */
package vn.com.renvaro.jv.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KZComment  extends KZBaseModel{	
	public String parrentId;
	public String serviceId;
	public String content;
	public String userName;
	public String userCompany;
	public String userAvartar;
	public int userId;
	public long lastUpdateDate;
	public String dateTimeString;
	
	/**
	 * Starts as an empty list, and no constructor here adds to it.
	 */
	public List<KZComment> replyItems = new ArrayList<KZComment>();
	
	public KZComment(String jsonData)
	{
		try {
			JSONObject obj = new JSONObject(jsonData);	
			this.id = obj.getInt("id");
			this.content = obj.getString("content");
			// modified_at is multiplied by 1000 before it is stored, so 1700 becomes 1700000.
			lastUpdateDate  = obj.getLong("modified_at")*1000;
			if(obj.has("users"))
			{
				JSONObject userObj = obj.getJSONObject("users");
				this.userName = userObj.getString("full_name");
				this.userAvartar = userObj.getString("avatar_url");
				if(userObj.has("companies"))
				{
					this.userCompany = userObj.getJSONObject("companies").getString("name");
					// A company name that is the literal text "null", in any letter case, becomes
					// an empty string.
					if(this.userCompany.equalsIgnoreCase("null"))
					{
						this.userCompany = "";
					}
				}
			}			
			
		} catch (Exception e) {
		}
	}
	
	public KZComment(JSONObject obj)
	{
			try {
				this.id = obj.getInt("id");
				this.content = obj.getString("content");
				lastUpdateDate  = obj.getLong("modified_at")*1000;
				if(obj.has("users"))
				{
					JSONObject userObj = obj.getJSONObject("users");
					this.userName = userObj.getString("full_name");
					this.userAvartar = userObj.getString("avatar_url");
					if(userObj.has("companies"))
					{
						this.userCompany = userObj.getJSONObject("companies").getString("name");
						if(this.userCompany.equalsIgnoreCase("null"))
						{
							this.userCompany = "";
						}
					}
				}			
			} catch (Exception e) {
			}
	}
	
	/**
	 * Leaves every field at its default: replyItems is empty and name is the inherited empty
	 * string.
	 */
	public KZComment ()
	{
		
	}
}
