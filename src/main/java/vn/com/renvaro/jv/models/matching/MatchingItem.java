/*
 * Gson fills these fields from a matching record's JSON by the key in each @SerializedName,
 * including nested users, companies, contacts, approvers, status and applicants objects. The class
 * has no setters, so values come only from deserialization and are read back through the getters.
 * Every number is a boxed Integer, so a key missing from the JSON leaves the field and its getter
 * at null rather than 0.
 */
package vn.com.renvaro.jv.models.matching;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vn.com.renvaro.jv.models.KZCompany;

public class MatchingItem {

    @SerializedName("id")
    Integer id;

    @SerializedName("code")
    String code;

    @SerializedName("name")
    String name;

    @SerializedName("description")
    String description;

    /**
     * Read as Integer, so a value outside the int range makes Gson reject the JSON instead of
     * truncating it.
     */
    @SerializedName("starts_at")
    Integer starts_at;

    @SerializedName("ends_at")
    Integer ends_at;

    @SerializedName("user_id")
    Integer user_id;

    @SerializedName("users")
    User users;

    @SerializedName("company_id")
    Integer company_id;

    @SerializedName("companies")
    KZCompany companies;

    @SerializedName("contacts")
    Contact contacts;

    @SerializedName("approver_id")
    Integer approver_id;

    @SerializedName("approvers")
    Approver approvers;

    @SerializedName("status")
    Status status;

    @Expose
    @SerializedName("modified_at")
    private Integer modifiedAt;

    @Expose
    @SerializedName("created_at")
    private Integer createdAt;

    /**
     * "applicants" maps to a single Applicant object, so the JSON value must be an object, not an
     * array.
     */
    @SerializedName("applicants")
    Applicant applicants;

    @Expose
    @SerializedName("count_contact")
    private Integer countContact;
    @Expose
    @SerializedName("count_contact_approved")
    private Integer countContactApproved;
    @Expose
    @SerializedName("count_contact_success")
    private Integer countContactSuccess;
    @Expose
    @SerializedName("count_contact_good")
    private Integer countContactGood;
    @Expose
    @SerializedName("count_contact_bad")
    private Integer countContactBad;

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }


    public Integer getStarts_at() {
        return starts_at;
    }

    public Integer getEnds_at() {
        return ends_at;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public User getUsers() {
        return users;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public KZCompany getCompanies() {
        return companies;
    }

    public Contact getContacts() {
        return contacts;
    }

    public Integer getApprover_id() {
        return approver_id;
    }

    public Approver getApprovers() {
        return approvers;
    }

    public Status getStatus() {
        return status;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }

    public Integer getModifiedAt() {
        return modifiedAt;
    }

    public Integer getCountContact() {
        return countContact;
    }

    public Integer getCountContactApproved() {
        return countContactApproved;
    }

    public Integer getCountContactSuccess() {
        return countContactSuccess;
    }

    public Integer getCountContactGood() {
        return countContactGood;
    }

    public Integer getCountContactBad() {
        return countContactBad;
    }

    public Applicant getApplicants() {
        return applicants;
    }
}
