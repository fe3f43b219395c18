/*
 * Read-only record of a confirmation, holding an id, a full name and a long date; it is filled
 * from JSON and has no setters.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KzConfirmModel implements Serializable {

    @SerializedName("id")
    int id;
    @SerializedName("full_name")
    String full_name;
    @SerializedName("date")
    long date;

    public int getId() {
        return id;
    }

    public String getFullName() {
        return full_name;
    }

    public long getDate() {
        return date;
    }


}
