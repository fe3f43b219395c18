package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The sales kit of one service of a booking: its code and the papers (initials) to check.
 */
public class KzSaleKitModel implements Serializable {

    @SerializedName("code")
    String code;

    @SerializedName("initials")
    ArrayList<KzInitialModel> initials;

    public String getCode() {
        return code;
    }

    public ArrayList<KzInitialModel> getInitials() {
        return initials;
    }
}
