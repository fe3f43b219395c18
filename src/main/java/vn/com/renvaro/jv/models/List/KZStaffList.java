/*
 * Has the same shape as the department list, but its entries are KZuser objects. Gson maps the
 * "items" key to the user list and "result" to a KZResult, and the setters can replace either
 * part.
 */
package vn.com.renvaro.jv.models.List;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import vn.com.renvaro.jv.models.KZResult;
import vn.com.renvaro.jv.models.KZuser;

public class KZStaffList implements Serializable {

    @SerializedName("items")
    List<KZuser> items;

    @SerializedName("result")
    KZResult result;

    public List<KZuser> getItems() {
        return items;
    }

    public void setItems(List<KZuser> items) {
        this.items = items;
    }

    public KZResult getResult() {
        return result;
    }

    public void setResult(KZResult result) {
        this.result = result;
    }
}
