package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import vn.com.renvaro.jv.models.KZBaseItem;
import vn.com.renvaro.jv.models.KZDept;

/**
 * A service a booking can be assigned to (id and name from KZBaseItem), with the department that
 * handles it.
 */
public class KzServiceAsignModel extends KZBaseItem {

    @SerializedName("depts")
    KZDept depts;

    public KzServiceAsignModel(int id, String name) {
        super(id, name);
    }

    public KZDept getDepts() {
        return depts;
    }
}
