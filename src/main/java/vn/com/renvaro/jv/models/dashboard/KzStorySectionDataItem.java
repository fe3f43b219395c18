/*
 * Gson maps one table row's name, count and percent. count is an Integer that is null when absent,
 * while percent stays text.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of a statistics table. The percent is shown as text.
 */
public class KzStorySectionDataItem implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("count")
    @Expose
    private Integer count;

    /**
     * A String field, so Gson keeps the value as text rather than parsing a number.
     */
    @SerializedName("percent")
    @Expose
    private String percent;

    public String getName() {
        return name;
    }

    public Integer getCount() {
        return count;
    }

    public String getPercent() {
        return percent;
    }
}
