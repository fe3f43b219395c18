/*
 * Gson fills items from the reply. Because the list starts empty, getItems gives an empty list
 * rather than null when the key is absent.
 */
package vn.com.renvaro.jv.models.List;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import vn.com.renvaro.jv.models.Service.KzCommentItemModel;

/**
 * The comments of a booking: {items[...]}.
 */
public class KzCommmentList {

    @SerializedName("items")
    ArrayList<KzCommentItemModel> items = new ArrayList<>();

    public ArrayList<KzCommentItemModel> getItems() {
        return items;
    }
}
