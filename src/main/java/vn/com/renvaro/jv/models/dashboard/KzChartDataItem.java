/*
 * Gson fills a slice's label, percent and colour from their keys. All three are reference types,
 * so an absent key reads as null.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One slice of a pie chart.
 */
public class KzChartDataItem implements Serializable {

    @SerializedName("label")
    @Expose
    private String label;

    @SerializedName("percent")
    @Expose
    private Double percent;

    /**
     * Kept as the reply's text; it is not parsed into a colour here.
     */
    @SerializedName("background_color")
    @Expose
    private String backgroundColor;

    public String getLabel() {
        return label;
    }

    public Double getPercent() {
        return percent;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
