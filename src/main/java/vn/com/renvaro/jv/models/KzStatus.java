/*
 * Holds a status code and name plus its colour strings, all read-only after mapping.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KzStatus implements Serializable{

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("name")
    private String name;

    @SerializedName("background_color")
    private String background_color;

    @SerializedName("text_color")
    String text_color;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the background_color value, while getTextColor returns text_color.
     */
    public String getColor() {
        return background_color;
    }

    public String getTextColor() {
        return text_color;
    }
}
