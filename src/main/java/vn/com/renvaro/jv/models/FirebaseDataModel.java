/*
 * Holds the fields of a data message as Gson maps them from JSON: type, title, message with and
 * without HTML, an id and a name, each read through a getter.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

public class FirebaseDataModel {
    @SerializedName("type")
	String type;
    
    @SerializedName("title")
	String title;
    
    @SerializedName("message")
	String message;
    
    @SerializedName("message_none_html")
	String noneHtmlMessage;
    
    /**
     * The JSON key id is stored in paramId and message_none_html in noneHtmlMessage, so the getter
     * names follow the fields, not the keys.
     */
    @SerializedName("id")
	String paramId;
    
    @SerializedName("name")
	String name;
    
    public String getType() {
    	return type;
    }
    
    public String getTitle() {
    	return title;
    }
    
    public String getMessage() {
    	return message;
    }
    
    public String getNoneHtmlMessage() {
    	return noneHtmlMessage;
    }
    
    public String getParamId() {
    	return paramId;
    }
    
    public String getName() {
    	return name;
    }
}
