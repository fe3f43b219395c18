/*
 * Describes one chart as parsed by Gson: its title, display type, background color, a count, the
 * data items to plot and a list of noted entries. Every field has a getter and setter, so the
 * model can be filled from JSON or built and edited in code before display.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KzChartListDataModel implements Serializable {

    @SerializedName("background_color")
    @Expose
    private String backgroundColor;
    @SerializedName("count")
    @Expose
    private Integer count;
    /**
     * Lists start as null, not empty, so a missing "data" or "noted" key leaves them null for
     * callers to check.
     */
    @SerializedName("data")
    @Expose
    private List<KzChartDataItem> data = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gson matches JSON keys to fields by name, so declaring title after its accessors has no
     * effect on parsing.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("display_type")
    @Expose
    private String displayType;
    @SerializedName("noted")
    @Expose
    private List<KzChartNotedModel> noted = null;

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<KzChartDataItem> getData() {
        return data;
    }

    public void setData(List<KzChartDataItem> data) {
        this.data = data;
    }

    public List<KzChartNotedModel> getNoted() {
        return noted;
    }

    public void setNoted(List<KzChartNotedModel> noted) {
        this.noted = noted;
    }


}
