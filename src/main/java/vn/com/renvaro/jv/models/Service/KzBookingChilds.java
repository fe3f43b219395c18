/*
 * Decodes one child group through Gson: id, code, gov text, name, requirements and a data list of
 * KzBookingChildItem. KZService reads the same id, code, gov, name and data keys by hand with
 * org.json, while this is the Gson form held in KzServiceListItem's childs list.
 */
package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class KzBookingChilds implements Serializable {

    @SerializedName("id")
    int id;

    @SerializedName("code")
    String code;

    @SerializedName("gov")
    String gov;

    @SerializedName("name")
    String name;

    @SerializedName("requirements")
    private ArrayList<KzRequirementModel> requirements;

    @SerializedName("data")
    ArrayList<KzBookingChildItem> data;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<KzBookingChildItem> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getGov() {
        return gov;
    }

    public ArrayList<KzRequirementModel> getRequirements() {
        return requirements;
    }
}
