/*
 * Holds a user's id and full name, read by Gson from the keys id and full_name.
 */
package vn.com.renvaro.jv.models.matching;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("full_name")
    private String fullName;
}
