package vn.com.renvaro.jv.models.List;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import vn.com.renvaro.jv.models.Service.KzServiceAsignModel;

/**
 * The services a booking can be assigned to: {items[...]}.
 */
public class KzServiceAsignList {

    @SerializedName("items")
    ArrayList<KzServiceAsignModel> items = new ArrayList<>();

    public ArrayList<KzServiceAsignModel> getItems() {
        return items;
    }
}
