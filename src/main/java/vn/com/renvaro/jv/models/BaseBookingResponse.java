package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import vn.com.renvaro.jv.models.List.KzServiceListItem;

/**
 * One page of bookings: {page, total_page, count, items[...]}.
 */
public class BaseBookingResponse {

    @SerializedName("page")
    int page;

    @SerializedName("total_page")
    int total_page;

    @SerializedName("count")
    int count;

    @SerializedName("items")
    ArrayList<KzServiceListItem> items = new ArrayList<>();

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return total_page;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<KzServiceListItem> getItems() {
        return items;
    }
}
