/*
 * A comment by a user, parsed from a JSON object or from JSON text. Both constructors read the
 * same keys the same way. The result holds the id, content, modification time and author details.
 * replyItems holds nested replies.
 */
package vn.com.renvaro.customer.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KZComment extends KZBaseModel{

   public long lastUpdateDate;
   public int   userId;

   public String userName;
   public String userAvartar;
   public String userCompany;

   public String serviceId;

   public String parrentId;

   public String content;
   public String dateTimeString;


   public List<KZComment> replyItems = new ArrayList<>();



    public KZComment() {
    }

    /**
     * Parsing stops at the first missing key and the exception is swallowed. Fields set before
     * that point keep their values and the rest stay at their defaults.
     */
    public KZComment(JSONObject object){
        try {
            this.id  = object.getInt("id");
            this.content = object.getString("content");
            // modified_at is in seconds and is stored in milliseconds, e.g. 1600000000 becomes
            // 1600000000000.
            this.lastUpdateDate = object.getLong("modified_at")* 1000l;

            if(object.has("users")){
                JSONObject user = object.getJSONObject("users");
                this.userName = user.getString("full_name");
                this.userAvartar = user.getString("avatar_url");
                if(user.has("companies")){
                    this.userCompany = user.getJSONObject("companies").getString("name");
                    // A company name read as the literal text "null" is turned into an empty
                    // string.
                    if(this.userCompany.equalsIgnoreCase("null")) this.userCompany ="";
                }

            }
        }catch (Exception e){


        }

    }

    /**
     * Same parsing as the JSONObject constructor. Text that is not valid JSON leaves every field
     * at its default.
     */
    public KZComment(String object){
        try {
            JSONObject data_obj = new JSONObject(object);
            this.id  = data_obj.getInt("id");
            this.content = data_obj.getString("content");
            this.lastUpdateDate = data_obj.getLong("modified_at")* 1000l;

            if(data_obj.has("users")){
                JSONObject user = data_obj.getJSONObject("users");
                this.userName = user.getString("full_name");
                this.userAvartar = user.getString("avatar_url");
                if(user.has("companies")){
                    this.userCompany = user.getJSONObject("companies").getString("name");
                    if(this.userCompany.equalsIgnoreCase("null")) this.userCompany ="";
                }
            }
        }catch (Exception e){

        }
    }

    public String getUserAvartar(){
        // Appends size parameters to the stored URL, so the URL is expected to already carry a
        // query string; e.g. "...?id=3" becomes "...?id=3&w=512&h=512".
        return this.userAvartar + "&w=512&h=512";
    }
}
