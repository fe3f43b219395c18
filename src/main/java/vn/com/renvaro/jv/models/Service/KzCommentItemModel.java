/*
 * Decodes one comment with Gson: the content text, the created_at timestamp and the KZuser from
 * the "users" key, all read-only through getters.
 */
package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.SerializedName;

import vn.com.renvaro.jv.models.KZuser;

public class KzCommentItemModel {

    @SerializedName("content")
    String content;

    @SerializedName("created_at")
    long created_at;

    @SerializedName("users")
    KZuser users;

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return created_at;
    }

    public KZuser getUsers() {
        return users;
    }

}
