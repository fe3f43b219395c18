/*
 * Gson fills the three fields from "title", "description" and "questions". After that nothing
 * changes them, since the class has only getters.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A titled section of a survey with its questions.
 */
public class KzSectionModel {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * The JSON key is "questions" but the field is question. Without the key it stays null rather
     * than empty.
     */
    @Expose
    @SerializedName("questions")
    private ArrayList<KzQuestionModel> question;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<KzQuestionModel> getQuestion() {
        return question;
    }
}
