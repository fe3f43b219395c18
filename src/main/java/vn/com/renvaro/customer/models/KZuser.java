/*
 * Holds a user's profile fields and formats a few of them for display. It combines ID and passport
 * numbers with their place and date, maps gender codes to labels, and checks field names against
 * the verified and non-editable lists. The address text comes from the embedded KZAddress object.
 */
package vn.com.renvaro.customer.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.utils.KZDateUtils;

public class KZuser {
    public int userId;
    public String fullName;
    public String dept;
    public String status;
    public String employeeId;
    public String avatarUrl;
    public List<String> verifiedFields = new ArrayList<>();
    public List<String> unEditableFields = new ArrayList<>();

    public boolean hasCompanyInfo;
    public String company;
    public String jobPosition;

    public String email;
    public String email_second;
    public String mobile;
    public String phoneNumber;
    public String personalID = "";
    public long personalIdDate;
    public String personalIdPlace;

    public String gender; //male, female
    public long birthDay = 0;
    public String address;
    public KZAddress addressObj = new KZAddress();
    public String passport;
    public long passportDate;
    public long dateJoined = 0;

    /**
     * Maps "male" and "female", ignoring case, to fixed labels without checking the current
     * locale. Empty or any other value gives "".
     */
    public String getGenderByLocale (){
        if (TextUtils.isEmpty(gender))
            return "";
        else if (gender.equalsIgnoreCase("male")){
            return "Nam";
        } else if (gender.equalsIgnoreCase("female")){
            return "Nữ";
        }
        return "";
    }

    public String getCMNDString() {
        // An empty personalID means none and yields "". Place and date are added only when present,
        // e.g. "123, X, <date>".
        if (TextUtils.isEmpty(this.personalID)) {
            return "";
        }
        String result = "" + this.personalID;
        if (!TextUtils.isEmpty(personalIdPlace))
            result += ", " + personalIdPlace;
        if (personalIdDate > 0) {
            result += ", " + KZDateUtils.getDateString(personalIdDate);
        }
        return result;
    }

    /**
     * Exact, case-sensitive match against the field names in verifiedFields.
     */
    public boolean isVerified(String field) {
        if (this.verifiedFields.contains(field))
            return true;
        return false;
    }

    /**
     * Exact, case-sensitive match against unEditableFields.
     */
    public boolean isUnEditableFied(String field) {
        if (this.unEditableFields.contains(field))
            return true;
        return false;
    }

    /**
     * The date is appended only when positive, giving "number, date". Otherwise passport is
     * returned as stored.
     */
    public String getPassport() {
        if (this.passportDate > 0) {
            return this.passport + ", " + KZDateUtils.getDateString(this.passportDate);
        }
        return passport;
    }

    /**
     * Delegates to addressObj, which is created along with the user.
     */
    public String getAddress() {
        return this.addressObj.getDisplayAddress();
    }
}
