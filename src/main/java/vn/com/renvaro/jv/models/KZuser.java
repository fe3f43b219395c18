/*
 * Carries a user profile and login result mapped from JSON keys through Gson's SerializedName. It
 * includes the access token, contact details, department, role and company objects and an optional
 * passport. Most fields are read and written through plain getters and setters, while several core
 * fields are also public and can be assigned directly. Nested objects and lists are held by
 * reference, so changes made through a returned value are seen by this user.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class KZuser implements Serializable{
    /**
     * Public like id, email, mobile, full_name and birthday, so callers may bypass the accessors;
     * both paths touch the same field.
     */
    @SerializedName("access_token")
    public String access_token;
    @SerializedName("id")
    public int id;
    @SerializedName("email")
    public String email = "----";
    @SerializedName("mobile")
    public String mobile = "----";
    @SerializedName("full_name")
    public String full_name = "----";
    @SerializedName("birthday")
    public long birthday;
    @SerializedName("created_at")
    long created_at;
    @SerializedName("status")
    String status = "----";
    @SerializedName("modified_at")
    long modified_at;
    @SerializedName("oob")
    String oob;
    @SerializedName("token_type")
    String token_type;
    @SerializedName("code")
    String code;
    @SerializedName("gender")
    String gender = "----";
    /**
     * Has no initializer, so this list and uneditable_fields are null when never supplied; the
     * getters hand out the stored list itself, not a copy.
     */
    @SerializedName("verified_fields")
    ArrayList<String> verified_fields;
    @SerializedName("uneditable_fields")
    ArrayList<String> uneditable_fields;
    @SerializedName("avatar_url")
    String avatar_url;
    @SerializedName("email_2nd")
    String email_2nd = "----";
    @SerializedName("sex")
    String sex = "----";
    @SerializedName("is_staff")
    private boolean is_staff;
    @SerializedName("dept_id")
    private int dept_id;
    /**
     * depts, roles and companies each hold a single object, not a list, despite the plural keys.
     */
    @SerializedName("depts")
    private KZDept depts;
    @SerializedName("roles")
    private KZRole roles;
    @SerializedName("companies")
    private KZCompany companies;
    @SerializedName("perm_fb")
    private int perm_fb;
    @SerializedName("national_id")
    private KZNationalModel national_id;
    @SerializedName("address")
    private KZAddress address;
    @SerializedName("passport")
    KZPassport passport;
    @SerializedName("format_response_field")
    private KZFormatResponseField format_response_field;
    @SerializedName("content")
    private String content;
    @SerializedName("message")
    private String message;
    @SerializedName("date")
    private long date;


    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(String accessToken) {
        this.access_token = accessToken;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFullName() {
        return full_name;
    }

    public void setFullName(String fullName) {
        this.full_name = fullName;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(long createdAt) {
        this.created_at = createdAt;
    }

    public long getModifiedAt() {
        return modified_at;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modified_at = modifiedAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOob() {
        return oob;
    }

    public void setOob(String oob) {
        this.oob = oob;
    }

    public String getTokenType() {
        return token_type;
    }

    public void setTokenType(String tokenType) {
        this.token_type = tokenType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail2nd() {
        return email_2nd;
    }

    public void setEmail2nd(String email2nd) {
        this.email_2nd = email2nd;
    }

    public ArrayList<String> getUneditableFields() {
        return uneditable_fields;
    }

    public void setUneditableFields(ArrayList<String> uneditableFields) {
        this.uneditable_fields = uneditableFields;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatar_url = avatarUrl;
    }


    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public KZDept getDepts() {
        return depts;
    }

    public void setDepts(KZDept depts) {
        this.depts = depts;
    }

    public KZRole getRoles() {
        return roles;
    }

    public void setRoles(KZRole roles) {
        this.roles = roles;
    }

    public KZCompany getCompanies() {
        return companies;
    }

    public void setCompanies(KZCompany companies) {
        this.companies = companies;
    }


    /**
     * This getter, together with getAddress, getCode, getPassport, getVerifiedFields, getPermFb,
     * getDeptId, getDate, getContent, getMessage and isStaff, has no matching setter, so those
     * values come only from deserialization or direct field access.
     */
    public KZFormatResponseField getFormatResponseField() {
        return format_response_field;
    }

    public KZNationalModel getNationalId() {
        return national_id;
    }

    public void setNationalId(KZNationalModel nationalId) {
        this.national_id = nationalId;
    }

    public KZAddress getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    /**
     * A non-static inner class, so each KZPassport keeps a hidden reference to an enclosing
     * KZuser. Java serialization of a passport therefore also writes that user, and creating one
     * in code requires an outer instance.
     */
    public class KZPassport implements Serializable {
        @SerializedName("no")
        String no;
        @SerializedName("expiry_date")
        long expiry_date = 0;

        public String getNo() {
            return no;
        }

        public long getExpiryDate() {
            return expiry_date;
        }
    }

    public KZPassport getPassport() {
        return passport;
    }

    public ArrayList<String> getVerifiedFields() {
        return verified_fields;
    }

    public int getPermFb() {
        return perm_fb;
    }
    public int getDeptId() {
        return dept_id;
    }

    @Override
    public String toString() {
        // Returns the full name as is, so the result is "----" while the name is unset and null if
        // it was set to null.
        return getFullName();
    }

    public long getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStaff() {
        return is_staff;
    }
}
