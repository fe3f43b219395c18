/*
 * One survey question parsed by Gson with its count and answers; the JSON key "answers" fills the
 * field named answer, read through getAnswer.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class KzSurveyDataModel implements Serializable {
    @SerializedName("question")
    String question;
    public String getQuestion(){return question;}
    @SerializedName("count")
    int count;
    public int getCount(){return count;}
    @SerializedName("answers")
    ArrayList<KzAnswerModel> answer;
    public ArrayList<KzAnswerModel> getAnswer(){return answer;}
}
