package vn.com.renvaro.jv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer of a survey question. isChoose is the local choice, not part of the JSON; val holds
 * the text typed for input answers.
 */
public class KzAnswerModel {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("val")
    private String val;

    @Expose
    @SerializedName("point")
    private Integer point;

    @Expose
    @SerializedName("label")
    private String label;

    public boolean isChoose = false;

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

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public Integer getPoint() {
        return point;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
