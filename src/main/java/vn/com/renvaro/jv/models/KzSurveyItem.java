/*
 * Gson maps the survey's keys to fields, and the getters return them unchanged. It is one of the
 * dashboard's row kinds through KzDashboardBase.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

/**
 * The survey offered on the dashboard. Times are epoch seconds.
 */
public class KzSurveyItem extends KzDashboardBase {

    /**
     * An Integer, so a missing id reads as null, not 0.
     */
    @SerializedName("id")
    Integer id;

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    /**
     * A primitive long, so a missing key leaves 0.
     */
    @SerializedName("starts_at")
    long starts_at;

    @SerializedName("ends_at")
    long ends_at;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getStartsAt() {
        return starts_at;
    }

    public long getEndsAt() {
        return ends_at;
    }
}
