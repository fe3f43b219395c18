package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A national ID card: number (a string, it may start with 0), issue date in epoch seconds and
 * place of issue.
 */
public class KZNationalModel implements Serializable {

    @SerializedName("id")
    String id;

    @SerializedName("date")
    long date;

    @SerializedName("place")
    String place;

    public String getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public String getPlace() {
        return place;
    }
}
