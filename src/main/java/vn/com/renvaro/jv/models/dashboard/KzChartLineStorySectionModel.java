package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A table under a line chart: header maps each column key to its title, and each data row maps
 * column keys to values. Gson keeps the JSON key order in these maps.
 */
public class KzChartLineStorySectionModel implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("header")
    @Expose
    private Map<String, String> header;

    @SerializedName("data")
    @Expose
    private List<Map<String, Object>> data = null;

    public String getTitle() {
        return title;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }
}
