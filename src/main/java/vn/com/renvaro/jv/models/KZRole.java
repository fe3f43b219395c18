/*
 * A role Gson reads from JSON; only its "name" key is mapped.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KZRole implements Serializable {

    @SerializedName("name")
    String name;

    public String getName() {
        return name;
    }
}
