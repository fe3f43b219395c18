/*
 * Wraps the avatar object that Gson reads from the avatar key of a response.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

public class AvatarResponseModel {
    @SerializedName("avatar")
	AvatarModel avatar;
    
    public AvatarModel getAvatar() {
    	return avatar;
    }
}
