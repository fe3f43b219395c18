package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One answer in the survey statistics, with the share of people who chose it.
 */
public class KzAnswerModel implements Serializable {

    @SerializedName("name")
    String name;

    @SerializedName("percent")
    int percent;

    public String getName() {
        return name;
    }

    public int getPercent() {
        return percent;
    }
}
