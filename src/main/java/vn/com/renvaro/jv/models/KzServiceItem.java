package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

/**
 * One service of a booking: name (and id) from KZBaseItem, plus its code and amount.
 */
public class KzServiceItem extends KZBaseItem {

    @SerializedName("code")
    String code;

    @SerializedName("amount")
    long amount;

    public String getCode() {
        return code;
    }

    public long getAmount() {
        return amount;
    }
}
