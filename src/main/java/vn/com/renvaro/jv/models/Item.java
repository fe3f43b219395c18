/*
 * Carries one item record as Gson fills it from JSON: its id, content, owner user id, documents,
 * timestamps, start and end values, and task data such as task id, process, processors, status,
 * code and ranking. Callers build or edit it through paired setters and chaining with* methods,
 * and each with* method changes this same instance and returns it. The task fields have getters
 * only.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import vn.com.renvaro.jv.models.Service.KzRanking;

public class Item  extends KzDashboardBase implements Serializable
{

    @Expose
    @SerializedName("id")
    private Integer id;
    
    @Expose
    @SerializedName("documents")
    private List<Document> documents = null;
    
    /**
     * modified_at and created_at are primitive longs, so a missing JSON value leaves 0 rather than
     * null, unlike the boxed Integer fields.
     */
    @Expose
    @SerializedName("modified_at")
    private long modifiedAt;
    @Expose
    @SerializedName("content")
    private String content;
    /**
     * starts_at and ends_at are boxed, so they stay null when the JSON omits them.
     */
    @Expose
    @SerializedName("starts_at")
    private Integer startsAt;
    @Expose
    @SerializedName("ends_at")
    private Integer endsAt;
    @Expose
    @SerializedName("users")
    private  KZuser users;
    
    @Expose
    @SerializedName("created_at")
    private long createdAt;
    
    @Expose
    @SerializedName("user_id")
    private Integer userId;
    /**
     * These task fields have no setters in this class, so outside this package they can only be
     * read.
     */
    @SerializedName("task_id")
    int task_id = 0;
    @SerializedName("process")
    int process;
    @SerializedName("processors")
    KzProcesssorModel processors;
    @SerializedName("status")
    KzStatus status;
    @SerializedName("code")
    String code;
    @SerializedName("ranking")
    KzRanking ranking;
    /**
     * 
     * @param id
     * @param content
     */
    public Item(Integer id, String content) {
        // Only id and content are set; every other field keeps its Java default (null or 0) until
        // a setter or with* method runs.
        this.id = id;
        this.content = content;
       
    }

    /**
     * 
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Each with* method mutates this object and returns it, so calls chain: new Item(1,
     * "x").withUserId(5).withStartsAt(10) yields one Item holding all four values.
     */
    public Item withId(Integer id) {
        this.id = id;
        return this;
    }

    /**
     * 
     * @return
     *     The userId
     */
    public Integer getUserId() {
        return userId;
    }

    /**
     * 
     * @param userId
     *     The user_id
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Item withUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 
     * @return
     *     The content
     */
    public String getContent() {
        return content;
    }

    /**
     * 
     * @param content
     *     The content
     */
    public void setContent(String content) {
        this.content = content;
    }

    public Item withContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 
     * @return
     *     The createdAt
     */
    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * 
     * @param createdAt
     *     The created_at
     */
    public void setCreatedAt(Integer createdAt) {
        // Widens the Integer argument into the long field; a null argument throws
        // NullPointerException on unboxing.
        this.createdAt = createdAt;
    }

    public Item withCreatedAt(Integer createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    /**
     * 
     * @return
     *     The modifiedAt
     */
    public long getModifiedAt() {
        return modifiedAt;
    }

    /**
     * 
     * @param modifiedAt
     *     The  modified_at
     */
    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public Item withModifiedAt(Integer modifiedAt) {
        // Unlike setModifiedAt, this takes an Integer, so a null argument fails on unboxing as in
        // setCreatedAt.
        this.modifiedAt = modifiedAt;
        return this;
    }
    
    /**
     * 
     * @return
     *     The startsAt
     */
    public Integer getStartsAt() {
        return startsAt;
    }

    /**
     * 
     * @param startsAt
     *     The starts_at
     */
    public void setStartsAt(Integer startsAt) {
        this.startsAt = startsAt;
    }

    public Item withStartsAt(Integer startsAt) {
        this.startsAt = startsAt;
        return this;
    }

    /**
     * 
     * @return
     *     The endsAt
     */
    public Integer getEndsAt() {
        return endsAt;
    }

    /**
     * 
     * @param endsAt
     *     The ends_at
     */
    public void setEndsAt(Integer endsAt) {
        this.endsAt = endsAt;
    }

    public Item withEndsAt(Integer endsAt) {
        this.endsAt = endsAt;
        return this;
    }

    /**
     * 
     * @return
     *     The documents
     */
    public List<Document> getDocuments() {
        return documents;
    }

    /**
     * 
     * @param documents
     *     The documents
     */
    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public Item withDocuments(List<Document> documents) {
        this.documents = documents;
        return this;
    }

    
    /**
     * 
     * @return
     *     The users
     */
    public KZuser getUsers() {
        return users;
    }

    /**
     * 
     * @param users
     *     the data Users
     */
    public void setUsers(KZuser users) {
        this.users = users;
        
    }
    public Item withUsers(KZuser users) {
        this.users = users;
        return this;
    }
    public int getTaskId()
    {
    	return this.task_id;
    }
    public int getProcess()
    {	
    	return this.process;
    }
    public KzProcesssorModel getProcessors()
    {
    	return this.processors;
    }
    public KzStatus getStatus()
    {
    	return this.status;
    }
    public String getCode()
    {
    	return this.code;
    }
    public KzRanking getRanking()
    {
    	return this.ranking;
    }

}
