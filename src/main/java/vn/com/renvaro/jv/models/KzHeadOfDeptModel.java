/*
 * Adds a full_name value to KZBaseItem with no accessor, so only code in the same package can read
 * it.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

public class KzHeadOfDeptModel extends KZBaseItem {

    @SerializedName("full_name")
    String full_name;
}
