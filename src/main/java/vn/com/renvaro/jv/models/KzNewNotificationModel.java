/*
 * Holds the unread notification count, which defaults to 0 when never supplied, together with a
 * message and a result, all read-only after mapping.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

public class KzNewNotificationModel {
    @SerializedName("count_unread")
    int count_unread = 0;

    @SerializedName("message")
    String message;

    @SerializedName("result")
    KZResult result;


    public int getCountUnread(){
        return count_unread;
    }

    public String getMessage() {
        return message;
    }

    public KZResult getResult() {
        return result;
    }
}
