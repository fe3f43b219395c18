/*
 * Holds one survey question with its display type, answer count, image data, other-option label
 * and answer list. It also keeps a local isChoose flag that tracks selection. resetAnswersState
 * clears the flag on every answer and then on the question, so a selection can be undone before
 * choosing again.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KzQuestionModel {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("display_type")
    private String displayType;
    @Expose
    @SerializedName("count_answer")
    private Integer countAnswer;
    /**
     * An Integer rather than a boolean, and null when absent; its label comes from
     * has_other_label.
     */
    @Expose
    @SerializedName("has_other")
    private Integer hasOther;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("image_size")
    private Object imageSize;
    @Expose
    @SerializedName("has_other_label")
    private String otherLabel;
    /**
     * Starts as an empty list, but setAnswers or mapping can replace it with null, which is why
     * resetAnswersState checks for null.
     */
    @Expose
    @SerializedName("answers")
    private ArrayList<KzAnswerModel> answers = new ArrayList<>();

    /**
     * Carries no annotations, so it has no mapped key; it starts false and changes only through
     * setChoose or resetAnswersState.
     */
    private boolean isChoose = false;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public Integer getCountAnswer() {
        return countAnswer;
    }

    public void setCountAnswer(Integer countAnswer) {
        this.countAnswer = countAnswer;
    }

    public Integer getHasOther() {
        return hasOther;
    }

    public void setHasOther(Integer hasOther) {
        this.hasOther = hasOther;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Object getImageSize() {
        return imageSize;
    }

    public void setImageSize(Object imageSize) {
        this.imageSize = imageSize;
    }

    public ArrayList<KzAnswerModel> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<KzAnswerModel> answers) {
        this.answers = answers;
    }

    public String getOtherLabel(){ return otherLabel; }

    public void resetAnswersState(){
        // With null or empty answers the method returns before clearing the question's own flag,
        // so isChoose keeps its value in that case.
        if (answers == null) return;
        if (answers.size() == 0) return;
        for (KzAnswerModel item : answers) {
            item.setChoose(false);
        }
        this.setChoose(false);
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
