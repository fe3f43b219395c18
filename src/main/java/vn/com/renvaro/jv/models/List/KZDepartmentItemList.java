/*
 * Holds one decoded response that pairs a list of KZBaseItem entries, read from the "items" key,
 * with a KZResult read from "result". Gson fills both by these key names, and the setters let code
 * replace either part.
 */
package vn.com.renvaro.jv.models.List;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import vn.com.renvaro.jv.models.KZBaseItem;
import vn.com.renvaro.jv.models.KZResult;

public class KZDepartmentItemList implements Serializable {

    @SerializedName("items")
    List<KZBaseItem> items;

    @SerializedName("result")
    KZResult result;

    public List<KZBaseItem> getItems() {
        return items;
    }

    public void setItems(List<KZBaseItem> items) {
        this.items = items;
    }

    public KZResult getResult() {
        return result;
    }

    public void setResult(KZResult result) {
        this.result = result;
    }
}
