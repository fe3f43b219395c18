/*
 * Gson reads each step's name and active flag. A step without "active" reads as false, since the
 * field is a primitive boolean.
 */
package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of a booking's progress bar.
 */
public class KzBookingProgress implements Serializable {

    @SerializedName("name")
    String name;

    @SerializedName("active")
    boolean active;

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }
}
