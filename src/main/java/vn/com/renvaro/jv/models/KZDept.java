package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import vn.com.renvaro.jv.models.Service.KzRequirementModel;

/**
 * A department (id and name from KZBaseItem). is_cs is 1 for the customer service department.
 */
public class KZDept extends KZBaseItem {

    @SerializedName("is_cs")
    int is_cs;

    @SerializedName("requirement")
    KzRequirementModel requirement;

    public int getIsCs() {
        return is_cs;
    }

    public KzRequirementModel getRequirement() {
        return requirement;
    }
}
