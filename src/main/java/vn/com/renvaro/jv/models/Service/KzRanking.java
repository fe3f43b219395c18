package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A rating: the point given, the message and who gave it. An id of 0 means no rating yet.
 */
public class KzRanking implements Serializable {

    @SerializedName("id")
    int id;

    @SerializedName("point")
    int point;

    @SerializedName("message")
    String message;

    @SerializedName("full_name")
    String full_name;

    public int getId() {
        return id;
    }

    public int getPoint() {
        return point;
    }

    public String getMessage() {
        return message;
    }

    public String getFullName() {
        return full_name;
    }
}
