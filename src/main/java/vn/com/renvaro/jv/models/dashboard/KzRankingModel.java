/*
 * Top-level ranking response read by Gson: the ranking detail, a result object, two blocks of the
 * same KzService shape under the "services" and "feedbacks" keys, and survey data. All fields are
 * read-only and null when their keys are absent.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import vn.com.renvaro.jv.models.KZResult;

public class KzRankingModel implements Serializable {
    @SerializedName("ranking")
    private KzRankingDetailModel ranking;

    public KzRankingDetailModel getRanking() {
        return ranking;
    }
    @SerializedName("result")
    private KZResult result;

    public KZResult getResult() {
        return result;
    }

    @SerializedName("services")
    KzService services;

    public KzService getServices() {
        return services;
    }
    @SerializedName("feedbacks")
    KzService feedbacks;

    public KzService getFeedbacks() {
        return feedbacks;
    }
    @SerializedName("surveys")
    KzSurveyModel surveys;

    public KzSurveyModel getSurveys() {
        return surveys;
    }
}
