package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a requirement: its label and the stored value.
 */
public class KzOpt implements Serializable {

    @SerializedName("name")
    String name;

    @SerializedName("val")
    String val;

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }
}
