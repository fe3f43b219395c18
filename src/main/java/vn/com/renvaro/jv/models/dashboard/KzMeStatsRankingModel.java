/*
 * Pairs a time range with a list of story list sections, both parsed by Gson and exposed
 * read-only; either is null when its key is absent.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class KzMeStatsRankingModel implements Serializable {
    @SerializedName("datetime")
    private KzDateTimeModel datetime;
    public KzDateTimeModel getDatetime() {
        return datetime;
    }
    @SerializedName("items")
    private ArrayList<KzStoryListSectionModel> items;

    public ArrayList<KzStoryListSectionModel> getItems() {
        return items;
    }
}
