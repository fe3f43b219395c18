package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The column titles of a statistics table. All three are shown as text.
 */
public class KzStorySectionHeader implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("count")
    @Expose
    private String count;

    @SerializedName("percent")
    @Expose
    private String percent;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getPercent() {
        return percent;
    }
}
