/*
 * Gson reads the title, the Integer count, the Double percent and the list of KzStorySectionModel
 * entries. None has a default, so each absent key reads back as null.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A titled statistic (count and percent) with its sections.
 */
public class KzStoryListSectionModel implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("count")
    @Expose
    private Integer count;

    @SerializedName("percent")
    @Expose
    private Double percent;

    /**
     * Because it starts as null, getSections returns null, not an empty list, when the reply has
     * no sections.
     */
    @SerializedName("sections")
    @Expose
    private List<KzStorySectionModel> sections = null;

    public String getTitle() {
        return title;
    }

    public Integer getCount() {
        return count;
    }

    public Double getPercent() {
        return percent;
    }

    public List<KzStorySectionModel> getSections() {
        return sections;
    }
}
