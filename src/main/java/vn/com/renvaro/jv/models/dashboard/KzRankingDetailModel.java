/*
 * Ranking payload as parsed by Gson: a list of chart models, a list of story list sections and a
 * time range. Charts and stories have setters, so they can be replaced after parsing, while
 * datetime is read-only.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class KzRankingDetailModel implements Serializable {
    @SerializedName("charts")
    private ArrayList<KzChartListDataModel> charts;

    public ArrayList<KzChartListDataModel> getCharts() {
        return charts;
    }

    public void setCharts(ArrayList<KzChartListDataModel> charts) {
        this.charts = charts;
    }
    @SerializedName("stories")
    private ArrayList<KzStoryListSectionModel> stories;
    @SerializedName("datetime")
    private KzDateTimeModel datetime;
    public KzDateTimeModel getDatetime() {
        return datetime;
    }

    public ArrayList<KzStoryListSectionModel> getStories() {
        return stories;
    }

    public void setStories(ArrayList<KzStoryListSectionModel> stories) {
        this.stories = stories;
    }
}
