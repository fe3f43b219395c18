package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Why and by whom a booking was cancelled. category is a comma-separated list.
 */
public class KzCancelation implements Serializable {

    @SerializedName("id")
    int id;

    @SerializedName("category")
    String category;

    @SerializedName("message")
    String message;

    @SerializedName("full_name")
    String full_name;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getMessage() {
        return message;
    }

    public String getFullName() {
        return full_name;
    }
}
