/*
 * Label and count pair parsed by Gson; count stays 0 and label stays null when their keys are
 * absent.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KzStoryStatsItemModel implements Serializable {
    @SerializedName("label")
    String label;
    @SerializedName("count")
    int count;
    public String getLabel(){return label;}
    public int getCount(){return count;}
}
