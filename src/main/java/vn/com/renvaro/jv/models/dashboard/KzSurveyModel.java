/*
 * Survey block in the ranking response: a title, a count, a list of per-question data and a time
 * range, parsed by Gson with read-only getters. Absent keys leave count at 0 and the other fields
 * null.
 */
package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class KzSurveyModel implements Serializable {
    @SerializedName("title")
    String title;
    public String getTitle(){return title;}

    @SerializedName("count")
    int count;
    public int getCount(){return count;}

    @SerializedName("data")
    ArrayList<KzSurveyDataModel> data;
    public ArrayList<KzSurveyDataModel> getData(){return data;}

    @SerializedName("datetime")
    KzDateTimeModel datetime;
    public KzDateTimeModel getDatetime(){return datetime;}
}
