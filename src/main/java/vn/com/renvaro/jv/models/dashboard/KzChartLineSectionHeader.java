/*
 * Header row for a line chart section, read from JSON by Gson, with every count kept as the raw
 * string sent rather than parsed to a number.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

public class KzChartLineSectionHeader {
    @SerializedName("name")
    String name;
    @SerializedName("count_new")
    String count_new;
    @SerializedName("count_processing")
    String count_processing;
    @SerializedName("count_finish")
    String count_finish;
    @SerializedName("count_cancel")
    String count_cancel;
    @SerializedName("count_rating")
    String count_rating;
    public String getName() {
        return name;
    }

    public String getCountNew() {
        return count_new;
    }

    public String getCountProcessing() {
        return count_processing;
    }

    public String getCountFinish() {
        return count_finish;
    }

    public String getCountCancel() {
        return count_cancel;
    }

    public String getCountRating() {
        return count_rating;
    }

    /**
     * Counts by reflection the fields declared on the runtime class: six here, the name plus five
     * counts. Adding or removing a field changes the result.
     */
    public int getSize(){return getClass().getDeclaredFields().length;}

}
