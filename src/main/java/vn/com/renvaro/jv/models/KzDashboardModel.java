/*
 * Groups a dashboard reply: a result, booking data, a feedback item and a survey, each read-only
 * after JSON mapping.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import vn.com.renvaro.jv.models.List.KzFeedbackListItem;

public class KzDashboardModel {
    @SerializedName("result")
    KZResult result;

    /**
     * Filled from the JSON key bookings, not services.
     */
    @SerializedName("bookings")
    KzServicesModel services;

    @SerializedName("feedbacks")
    KzFeedbackListItem feedbacks;

    @SerializedName("survey")
    KzSurveyItem survey;

    public KzSurveyItem getSurvey() {
        return survey;
    }

    public KzServicesModel getServices() {
        return services;
    }

    public KzFeedbackListItem getFeedbacks() {
        return feedbacks;
    }

    public KZResult getResult() {
        return result;
    }
}
