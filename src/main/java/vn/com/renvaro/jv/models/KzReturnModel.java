/*
 * Read-only record of a return: an id, a date that is 0 when absent, an int approval value and a
 * message, filled from JSON keys.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KzReturnModel implements Serializable {

    @SerializedName("id")
    int id;

    @SerializedName("date")
    long date = 0;

    @SerializedName("approved")
    int approved;

    @SerializedName("message")
    String message;

    public int getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public int getApproved() {
        return approved;
    }

    public String getMessage() {
        return message;
    }

}
