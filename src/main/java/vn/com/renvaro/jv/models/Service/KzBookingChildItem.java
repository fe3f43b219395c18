/*
 * Decodes one entry of a child group's data list through Gson: ids, staff, status, three
 * department references, a returner, timestamps, tasks, documents, an expiry and a ranking. Each
 * is read from the JSON key in its annotation and exposed through a getter.
 */
package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import vn.com.renvaro.jv.models.Document;
import vn.com.renvaro.jv.models.KZDept;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.models.KzStatus;

public class KzBookingChildItem implements Serializable {

    @SerializedName("id")
    int id;

    @SerializedName("service_id")
    int service_id;

    @SerializedName("staffs")
    KZuser staffs;

    @SerializedName("status")
    KzStatus status;

    /**
     * The three KZDept references come from the distinct keys "fr_depts", "depts" and "ref_depts",
     * and getFrDepts, getDepts and getRefDepts return them in that order, so using the wrong
     * getter quietly reads the wrong department.
     */
    @SerializedName("fr_depts")
    KZDept fr_depts;

    @SerializedName("depts")
    KZDept depts;

    @SerializedName("ref_depts")
    KZDept ref_depts;

    @SerializedName("returned")
    KZuser returned;

    @SerializedName("created_at")
    long created_at;

    @SerializedName("modified_at")
    long modified_at;

    @SerializedName("tasks")
    KzTasksModel tasks;

    /**
     * Starts null and stays null when the key is absent, so callers of getDocuments must handle
     * null as well as an empty list.
     */
    @SerializedName("documents")
    @Expose
    private List<Document> documents = null;

    @SerializedName("expires_at")
    long expires_at;

    @SerializedName("ranking")
    KzRanking ranking;

    public int getId() {
        return id;
    }

    public int getService_id() {
        return service_id;
    }

    public KzStatus getStatus() {
        return status;
    }

    public long getCreatedAt() {
        return created_at;
    }

    public long getModifiedAt() {
        return modified_at;
    }

    public KZDept getDepts() {
        return depts;
    }

    public KZDept getFrDepts() {
        return fr_depts;
    }

    public KZDept getRefDepts() {
        return ref_depts;
    }

    public KZuser getReturned() {
        return returned;
    }

    public KzTasksModel getTasks() {
        return tasks;
    }

    public KZuser getStaffs() {
        return staffs;
    }

    public KzRanking getRanking() {
        return ranking;
    }

    public long getExpiresAt() {
        return expires_at;
    }

    public List<Document> getDocuments() {
        return documents;
    }
}
