/*
 * Groups one line chart story block as Gson reads it: a title, a list of label-and-count stats
 * items and a list of sections.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KzChartLineStoryListSectionModel implements Serializable {
    /**
     * stats has no initializer and sections starts as null, so both stay null when their keys are
     * missing.
     */
    @SerializedName("stats")
    @Expose
    private List<KzStoryStatsItemModel> stats;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("sections")
    @Expose
    private List<KzChartLineStorySectionModel> sections = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<KzChartLineStorySectionModel> getSections() {
        return sections;
    }

    public List<KzStoryStatsItemModel> getStats() {
        return stats;
    }
}
