/*
 * Minimal response body holding a message string and a KZResult, which Gson maps from "message"
 * and "result". The setters also allow a response to be built or altered in code.
 */
package vn.com.renvaro.jv.models.List;

import com.google.gson.annotations.SerializedName;

import vn.com.renvaro.jv.models.KZResult;

public class KzResponseModel {

    @SerializedName("message")
    String message;

    @SerializedName("result")
    KZResult result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public KZResult getResult() {
        return result;
    }

    public void setResult(KZResult result) {
        this.result = result;
    }

}
