/*
 * Task record mapped from JSON by Gson and exposed through read-only getters over package-private
 * fields: an id, text content, the linked requirement, a staff id alongside a nested staff user,
 * and two timestamps.
 */
package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import vn.com.renvaro.jv.models.KZuser;

public class KzTasksModel implements Serializable {

    @SerializedName("requirement")
    KzRequirementModel requirement;
    public KzRequirementModel getRequirement(){
        return requirement;
    }
    @SerializedName("id")
    int id;
    public int getId(){
        return id;
    }
    @SerializedName("content")
    String content;
    public String getContent(){
        return content;
    }
    @SerializedName("staff_id")
    int staff_id;
    public int getstaffId(){
        return staff_id;
    }
    @SerializedName("staffs")
    KZuser staffs;

    public KZuser getStaffs() {
        return staffs;
    }
    /**
     * Primitive fields stay 0 when their key is absent or null, so a 0 here cannot be told apart
     * from a missing value.
     */
    @SerializedName("expires_at")
    long expires_at;

    public long getExpiresAt() {
        return expires_at;
    }

    @SerializedName("returned_at")
    long returned_at;

    public long getReturnedAt() {
        return returned_at;
    }
}
