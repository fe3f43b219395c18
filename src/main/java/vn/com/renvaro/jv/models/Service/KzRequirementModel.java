package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A requirement. A booking field has a name, a display_type and the chosen opts; a department's or
 * task's requirement has a content and a date_at (epoch seconds).
 */
public class KzRequirementModel implements Serializable {

    @SerializedName("name")
    String name;

    @SerializedName("display_type")
    String display_type;

    @SerializedName("opts")
    ArrayList<KzOpt> opts;

    @SerializedName("content")
    String content;

    @SerializedName("date_at")
    long date_at;

    public String getName() {
        return name;
    }

    public String getDisplayType() {
        return display_type;
    }

    public ArrayList<KzOpt> getOpts() {
        return opts;
    }

    public String getContent() {
        return content;
    }

    public long getDateAt() {
        return date_at;
    }
}
