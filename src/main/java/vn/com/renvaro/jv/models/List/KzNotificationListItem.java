/*
 * Decodes a notification list response: Gson sets the private count, total, item list and result
 * from the matching JSON keys, and callers read them through getters only. When a key is missing,
 * its field keeps the default, so count and total read 0 and the list and result read null.
 */
package vn.com.renvaro.jv.models.List;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import vn.com.renvaro.jv.models.KZResult;
import vn.com.renvaro.jv.models.KzNotificationItem;

public class KzNotificationListItem {

    @SerializedName("count")
    private int count;
    @SerializedName("total")
    private int total;
    @SerializedName("items")
    private ArrayList<KzNotificationItem> items;
    @SerializedName("result")
    private KZResult result;

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<KzNotificationItem> getItems() {
        return items;
    }

    public KZResult getResult() {
        return result;
    }
}
