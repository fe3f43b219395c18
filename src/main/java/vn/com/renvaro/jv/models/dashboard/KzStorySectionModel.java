/*
 * Section of a story view as parsed by Gson: a title, one header object and a list of data rows,
 * each with a getter and setter, so the section can also be assembled in code.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KzStorySectionModel implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("header")
    @Expose
    private KzStorySectionHeader header;

    /**
     * Initialized to null, so a missing "data" key leaves no list rather than an empty one.
     */
    @SerializedName("data")
    @Expose
    private List<KzStorySectionDataItem> data = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public KzStorySectionHeader getHeader() {
        return header;
    }

    public void setHeader(KzStorySectionHeader header) {
        this.header = header;
    }


    public List<KzStorySectionDataItem> getData() {
        return data;
    }

    public void setData(List<KzStorySectionDataItem> data) {
        this.data = data;
    }


}
