/*
 * Wraps a decoded response that carries a list of KzSaleKitModel items and a KZResult. Gson fills
 * them from the "items" and "result" keys, and they are read-only through the getters.
 */
package vn.com.renvaro.jv.models.List;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import vn.com.renvaro.jv.models.KZResult;
import vn.com.renvaro.jv.models.Service.KzSaleKitModel;

public class KzInitialListItem {

    @SerializedName("items")
    ArrayList<KzSaleKitModel> items;

    @SerializedName("result")
    KZResult result;

    public ArrayList<KzSaleKitModel> getItems() {
        return items;
    }

    public KZResult getResult() {
        return result;
    }

}
