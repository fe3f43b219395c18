package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One payment line of a booking; only its text is shown.
 */
public class KzPaymentModel implements Serializable {

    @SerializedName("content")
    String content;

    public String getContent() {
        return content;
    }
}
