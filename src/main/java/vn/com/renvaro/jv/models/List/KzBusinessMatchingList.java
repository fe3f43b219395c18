/*
 * Decodes one page of matching results. Gson fills the paging numbers and the MatchingItem list
 * from their JSON keys, and the class offers only getters, so code outside this package reads
 * these values but cannot change them through it.
 */
package vn.com.renvaro.jv.models.List;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import vn.com.renvaro.jv.models.matching.MatchingItem;

public class KzBusinessMatchingList {

    @SerializedName("page")
    int page;

    /**
     * The JSON key and the field are snake case, while getTotalPage exposes the value under a
     * camel-case name.
     */
    @SerializedName("total_page")
    int total_page;

    @SerializedName("limit")
    int limit;

    @SerializedName("items")
    ArrayList<MatchingItem> items;

    @SerializedName("count")
    int count;

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return total_page;
    }

    public int getLimit() {
        return limit;
    }

    public ArrayList<MatchingItem> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

}
