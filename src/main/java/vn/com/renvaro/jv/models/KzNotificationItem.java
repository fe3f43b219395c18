/*
 * Represents one notification: its read flag, type, content, locale, timestamps, the sending user
 * and a reference id. Setters exist only for the id, content, type, read flag and timestamps.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KzNotificationItem implements Serializable{

    @SerializedName("id")
    int id;

    @SerializedName("locale")
    String locale;


    @SerializedName("is_read")
    boolean is_read;

    /**
     * Starts at -1 only when the object is built through a constructor. An instance created
     * without running one, which some JSON libraries do for classes lacking a no-argument
     * constructor, has 0 here.
     */
    @SerializedName("reference_id")
    int reference_id = -1;

    @SerializedName("type")
    String type;

    @SerializedName("content")
    String content;

    @SerializedName("created_at")
    long created_at;

    @SerializedName("modified_at")
    long modified_at;

    @SerializedName("senders")
    KZuser senders;


    /**
     * The only constructor, so every caller must pass a sender, which may be null; all other
     * fields start at their defaults.
     */
    public KzNotificationItem(KZuser senders) {
        this.senders = senders;
    }

    public int getId() {
        return id;
    }

    public String getLocale() {
        return locale;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public boolean isRead() {
        return is_read;
    }

    public int getReferenceId() {
        return reference_id;
    }

    public KZuser getSenders() {
        return senders;
    }

    public long getCreatedAt() {
        return created_at;
    }

    public long getModifiedAt() {
        return modified_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsRead(boolean is_read) {
        this.is_read = is_read;
    }

    public void setCreatedAt(long created_at) {
        this.created_at = created_at;
    }

    public void setModifiedAt(long modified_at) {
        this.modified_at = modified_at;
    }
}
