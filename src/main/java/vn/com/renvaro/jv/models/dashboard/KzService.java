/*
 * Chart block used for the services and feedbacks of the ranking response: a title, a display
 * type, a coordinate model, a list of line chart points and a list of story list sections, all
 * parsed by Gson and read-only.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class KzService implements Serializable {
    @SerializedName("title")
    String title;
    @SerializedName("display_type")
    String display_type;
    @SerializedName("coordinate")
    KzCoordinateModel coordinate;
    /**
     * Both lists stay null when their keys are absent.
     */
    @SerializedName("charts")
    ArrayList<KzChartLineSpot> charts;
    @SerializedName("stories")
    ArrayList<KzChartLineStoryListSectionModel> stories;

    public String getTitle() {
        return title;
    }

    public String getDisplayType() {
        return display_type;
    }

    public KzCoordinateModel getCoordinate() {
        return coordinate;
    }

    public ArrayList<KzChartLineSpot> getCharts() {
        return charts;
    }

    public ArrayList<KzChartLineStoryListSectionModel> getStories() {
        return stories;
    }
}
