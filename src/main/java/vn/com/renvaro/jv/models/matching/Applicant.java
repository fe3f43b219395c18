/*
 * Gson maps an applicant JSON object onto these package-private fields, reading nested users,
 * companies and contacts objects. The contacts key fills the field named contact, and absent keys
 * leave fields null.
 */
package vn.com.renvaro.jv.models.matching;

import com.google.gson.annotations.SerializedName;

import vn.com.renvaro.jv.models.KZCompany;

public class Applicant {
    @SerializedName("id")
    Integer id;

    @SerializedName("user_id")
    Integer userId;

    @SerializedName("company_id")
    Integer companyId;

    @SerializedName("description")
    String description;

    @SerializedName("modified_at")
    Integer modified_at;

    @SerializedName("created_at")
    Integer created_at;

    @SerializedName("users")
    User users;

    @SerializedName("companies")
    KZCompany companies;

    @SerializedName("contacts")
    Contact contact;
}
