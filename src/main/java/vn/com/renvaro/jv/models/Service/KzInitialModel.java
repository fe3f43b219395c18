/*
 * Holds what Gson reads for one paper: the due counts of originals and copies and the counts
 * checked so far. Only the checked counts and the select flag have setters. A screen therefore
 * records its checks on this object, while the due counts stay as read.
 */
package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One paper of a sales kit: how many originals and copies are due, and how many were checked.
 * select is the local choice.
 */
public class KzInitialModel implements Serializable {

    @SerializedName("id")
    int id;

    @SerializedName("service_id")
    int service_id;

    @SerializedName("name")
    String name;

    @SerializedName("qnty_original")
    int qnty_original;

    @SerializedName("qnty_copied")
    int qnty_copied;

    @SerializedName("checked_qnty_original")
    int checked_qnty_original;

    @SerializedName("checked_qnty_copied")
    int checked_qnty_copied;

    /**
     * Local state with no SerializedName; unless the reply has a key spelled "select", it starts
     * false.
     */
    boolean select = false;

    public int getId() {
        return id;
    }

    public int getServiceId() {
        return service_id;
    }

    public String getName() {
        return name;
    }

    public int getQntyOriginal() {
        return qnty_original;
    }

    public int getQntyCopied() {
        return qnty_copied;
    }

    public int getCheckedQntyOriginal() {
        return checked_qnty_original;
    }

    /**
     * Records the checked originals, e.g. 2 when qnty_original is 3; no cap against the due count
     * is applied here.
     */
    public void setCheckedQntyOriginal(int checked_qnty_original) {
        this.checked_qnty_original = checked_qnty_original;
    }

    public int getCheckedQntyCopied() {
        return checked_qnty_copied;
    }

    public void setCheckedQntyCopied(int checked_qnty_copied) {
        this.checked_qnty_copied = checked_qnty_copied;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
