package vn.com.renvaro.jv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A survey as GET /surveys/{id} returns it: questions of its own and questions in sections.
 * service_id stays -1 when the survey is about no service.
 */
public class KzSurveyRecordItem {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("service_id")
    private int serviceId = -1;

    @Expose
    @SerializedName("questions")
    private ArrayList<KzQuestionModel> question;

    @Expose
    @SerializedName("sections")
    private ArrayList<KzSectionModel> section = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public int getServiceId() {
        return serviceId;
    }

    public ArrayList<KzQuestionModel> getQuestion() {
        return question;
    }

    public ArrayList<KzSectionModel> getSection() {
        return section;
    }
}
