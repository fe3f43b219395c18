/*
 * Holds a result that Gson maps from JSON: a message, a nested result and a task id, which reads 0
 * when the JSON omits it.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

public  class KZDeptAsignResult {
	@SerializedName("message")
	String msg;
	
	@SerializedName("result")
	KZResult result;
	
	@SerializedName("task_id")
	int task_id;
	
	public int getTaskId() {
		return task_id;
	}

	public String getMsg() {
		return msg;
	}

	public KZResult getResult() {
		return result;
	}
	
}
