/*
 * Maps an approver JSON object for Gson: id, full name, a datetime read as an integer, and a
 * description.
 */
package vn.com.renvaro.jv.models.matching;

import com.google.gson.annotations.SerializedName;

public class Approver {

    @SerializedName("id")
    private Integer id;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("datetime")
    private Integer datetime;
    @SerializedName("description")
    private String description;

}
