/*
 * Describes a processor entry as referenced by KzFeedbackDetail: the handler's name, its
 * department and head, process and task ids, and status. It also carries return and approval data,
 * ranking details, tasks, staff and permission strings. It extends KZBaseItem and adds only
 * getters, apart from setFr_depts and setRef_depts for the two related departments. Nested values
 * are returned by reference.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import vn.com.renvaro.jv.models.Service.KzRanking;
import vn.com.renvaro.jv.models.Service.KzTasksModel;

public class KzProcesssorModel extends KZBaseItem {

    @SerializedName("full_name")
    String full_name;

    @SerializedName("depts")
    KZDept depts;

    @SerializedName("head_of_depts")
    KzHeadOfDeptModel head_of_depts;

    @SerializedName("process_id")
    int process_id;

    @SerializedName("task_id")
    int task_id;

    @SerializedName("status")
    KzStatus status;

    @SerializedName("dept_id")
    int dept_id;

    @SerializedName("returned")
    KzReturnModel returned;

    /**
     * A plain int, so an absent value reads 0 and cannot be told apart from an explicit 0.
     */
    @SerializedName("approved")
    int approved;

    @SerializedName("fr_depts")
    KZDept fr_depts;

    @SerializedName("ref_depts")
    KZDept ref_depts;

    @SerializedName("ranking")
    KzRanking ranking;

    /**
     * Defaults to false, so isAllowRanking reports false unless the value is supplied.
     */
    @SerializedName("allow_ranking")
    boolean allow_ranking = false;

    @SerializedName("tasks")
    KzTasksModel tasks;

    /**
     * A single user, not a list, despite the plural key; perms is null when absent, and its getter
     * returns the stored list.
     */
    @SerializedName("staffs")
    KZuser staffs;

    @SerializedName("perms")
    ArrayList<String> perms;


    public String getFullName() {
        return full_name;
    }

    public KZDept getDepts() {
        return depts;
    }

    public KzHeadOfDeptModel getHeadOfDepts() {
        return head_of_depts;
    }


    public int getProcessId() {
        return process_id;
    }

    public int getTaskId() {
        return task_id;
    }

    public KzStatus getStatus() {
        return status;
    }

    public int getDeptId() {
        return dept_id;
    }

    public KzReturnModel getReturned() {
        return returned;
    }

    public int getApproved() {
        return approved;
    }

    public KZDept getFrDepts() {
        return fr_depts;
    }

    public void setFr_depts(KZDept fr_depts) {
        this.fr_depts = fr_depts;
    }

    public KZDept getRefDepts() {
        return ref_depts;
    }

    public void setRef_depts(KZDept ref_depts) {
        this.ref_depts = ref_depts;
    }

    public KzRanking getRanking() {
        return ranking;
    }

    public boolean isAllowRanking() {
        return allow_ranking;
    }


    public KzTasksModel getTasks() {
        return tasks;
    }

    public ArrayList<String> getPerms() {
        return perms;
    }

    public KZuser getStaffs() {
        return staffs;
    }
}
