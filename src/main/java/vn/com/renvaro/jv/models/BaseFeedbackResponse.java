package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of feedbacks: {page, total_page, count, items[...]}.
 */
public class BaseFeedbackResponse {

    @SerializedName("page")
    int page;

    @SerializedName("total_page")
    int total_page;

    @SerializedName("count")
    int count;

    @SerializedName("items")
    ArrayList<Item> items = new ArrayList<>();

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return total_page;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<Item> getItems() {
        return items;
    }
}
