package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a list: {page, total_page, count, items[...]}; items stays empty when absent.
 */
public class KzPage<T> {

    @SerializedName("page")
    int page;

    @SerializedName("total_page")
    int total_page;

    @SerializedName("count")
    int count;

    @SerializedName("items")
    ArrayList<T> items = new ArrayList<>();

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return total_page;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<T> getItems() {
        return items;
    }
}
