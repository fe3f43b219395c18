/*
 * Holds the avatar data that Gson maps from JSON: a path and an avatar URL, each read through a
 * getter.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

public class AvatarModel {
    @SerializedName("path")
	String path;
    
    @SerializedName("avatar_url")
	String avatar_url;
    
    public String getPath() {
    	return path;
    }
    
    public String getAvatarUrl() {
    	return avatar_url;
    }
}
