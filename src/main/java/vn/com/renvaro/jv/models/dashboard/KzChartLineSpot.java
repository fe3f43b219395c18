/*
 * One line chart point as parsed by Gson: a string x label and an integer y value that stays 0
 * when absent.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KzChartLineSpot implements Serializable {
    @SerializedName("x")
    private String x;
    @SerializedName("y")
    private int y;

    public String getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
