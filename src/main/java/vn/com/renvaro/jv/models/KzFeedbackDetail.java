/*
 * Holds one feedback record with its author, processor, child entries, attached documents, status
 * and confirmation, all mapped from JSON keys. The scalar fields carry @Expose while the nested
 * objects do not. A Gson instance built to exclude unexposed fields would therefore fill only the
 * scalars and leave user, processors, childs, documents, status, code and confirmed null. Nested
 * values are stored by reference and returned without copying.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class KzFeedbackDetail implements Serializable {
    /**
     * Boxed Integer fields such as id, userId, taskId and process stay null when absent, so
     * unboxing them into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("user_id")
    private Integer userId;
    @Expose
    @SerializedName("content")
    private String content;
    /**
     * The timestamps default to 0, and startsAt and endsAt to Integer 0, so a missing value reads
     * as 0 rather than null unless null is assigned or supplied.
     */
    @Expose
    @SerializedName("created_at")
    private long createdAt = 0;
    @Expose
    @SerializedName("modified_at")
    private long modifiedAt = 0;
    @Expose
    @SerializedName("starts_at")
    private Integer startsAt = 0;
    @Expose
    @SerializedName("ends_at")
    private Integer endsAt = 0;
    @Expose
    @SerializedName("task_id")
    private Integer taskId;
    @Expose
    @SerializedName("process")
    private Integer process;

    @SerializedName("users")
    KZuser user;

    @SerializedName("processors")
    KzProcesssorModel processors;

    /**
     * Null when the key is absent; the getter returns the stored list, so edits to it change this
     * record.
     */
    @SerializedName("childs")
    ArrayList<KzFeedbackDetailChild> childs;

    /**
     * Has a getter but no setter, like status, code and confirmed.
     */
    @SerializedName("documents")
    ArrayList<Document> documents;

    @SerializedName("status")
    KzStatus status;

    @SerializedName("code")
    String code;

    @SerializedName("confirmed")
    KzConfirmModel confirmed;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public Integer getStartsAt() {
        return startsAt;
    }

    public void setStartsAt(Integer startsAt) {
        this.startsAt = startsAt;
    }

    public Integer getEndsAt() {
        return endsAt;
    }

    public void setEndsAt(Integer endsAt) {
        this.endsAt = endsAt;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public Integer getProcess() {
        return process;
    }

    public void setProcess(Integer process) {
        this.process = process;
    }

    public KZuser getUser() {
        return user;
    }

    public void setUser(KZuser user) {
        this.user = user;
    }

    public KzProcesssorModel getProcessors() {
        return processors;
    }

    public void setProcessors(KzProcesssorModel processors) {
        this.processors = processors;
    }


    public ArrayList<KzFeedbackDetailChild> getChilds() {
        return childs;
    }

    public void setChilds(ArrayList<KzFeedbackDetailChild> childs) {
        this.childs = childs;
    }

    public ArrayList<Document> getDocuments() {
        return documents;
    }

    public KzStatus getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public KzConfirmModel getConfirmed() {
        return confirmed;
    }
}
