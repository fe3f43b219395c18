/*
 * A customer feedback record parsed from JSON in two shapes: list entries through getListFromJson
 * and one full record through getDetails. Both turn second timestamps into milliseconds and load
 * attached documents through KZFeedbackItem.getListFromJson. getFeedbackDate formats the creation
 * time for display.
 */
package vn.com.renvaro.customer.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.utils.KZDateUtils;

public class KZFeedback extends KZBaseModel {

    public String status;
    public String statusCode;
    public String statusColor;
    public String statusColorText;
    public String content;
    public long dateCreated;
    public long dateModified;
    public long end;
    public long start;
    public String processorFullName;
    public String processorDept;
    public boolean allowNextFb = false;
    public boolean hasRanking = false;
    public KZuser userOwner;

    public List<KZFeedbackItem> listItems = new ArrayList<>();
    public List<KZFeedback> listReply    = new ArrayList<>();
    public List<KZFeedback> childs = new ArrayList<>();

    public KZFeedback() {
    }

    public KZFeedback(String jsonObj) {
    }

    /**
     * Each element is parsed in its own try block. A bad element is logged and skipped, and the
     * others are still returned in order. Required keys are id, content, created_at and
     * modified_at. allow_next_fb, code, documents and status are optional.
     */
    public static List<KZFeedback> getListFromJson(JSONArray jsonArray){
        List<KZFeedback> list = new ArrayList<>();
        for (int i =0 ; i < jsonArray.length(); ++i){
            try{
                JSONObject item = jsonArray.getJSONObject(i);
                KZFeedback feedback = new KZFeedback();
                feedback.id = item.getInt("id");
                feedback.content = item.getString("content");
                // created_at and modified_at are in seconds; multiplying by 1000 gives
                // milliseconds, e.g. 1700000000 becomes 1700000000000.
                feedback.dateCreated = item.getLong("created_at") * 1000l;
                feedback.dateModified = item.getLong("modified_at") * 1000l;
                // allowNextFb keeps its false default when the key is absent.
                if(item.has("allow_next_fb")){
                    feedback.allowNextFb = item.getBoolean("allow_next_fb");
                }
                if(item.has("code")){
                    feedback.code = item.getString("code");
                }
                if(item.has("documents")){
                    feedback.listItems = KZFeedbackItem.getListFromJson(item.getJSONArray("documents"));
                }
                if(item.has("status")){
                    // A status object must have name, code and background_color. Missing any one
                    // drops the whole feedback from the list.
                    JSONObject status_obj = item.getJSONObject("status");
                    feedback.status = status_obj.getString("name");
                    feedback.statusCode = status_obj.getString("code");
                    feedback.statusColor = status_obj.getString("background_color");
                }
                list.add(feedback);
            }catch (Exception e){
                LogUtils.error(e);
            }
        }
        return list;
    }

    /**
     * Never returns null. On the first missing key, the error is logged and the partly filled
     * feedback is returned.
     */
    public static  KZFeedback getDetails(JSONObject jsonObject){
        KZFeedback feedback = new KZFeedback();
        try{
            feedback.id = jsonObject.getInt("id");
            feedback.content = jsonObject.getString("content");
            feedback.dateCreated = jsonObject.getLong("created_at") * 1000l;
            if(jsonObject.has("status")){
                feedback.status = jsonObject.getJSONObject("status").getString("name");
            }
            if(jsonObject.has("users")){
                JSONObject user = jsonObject.getJSONObject("users");
                // userOwner is assigned before its fields are read, so a users object missing id,
                // full_name, mobile or email leaves a partly filled owner.
                feedback.userOwner = new KZuser();
                feedback.userOwner.userId = user.getInt("id");
                feedback.userOwner.fullName = user.getString("full_name");
                feedback.userOwner.mobile = user.getString("mobile");
                feedback.userOwner.email = user.getString("email");
            }
            if(jsonObject.has("documents")){
                feedback.listItems = KZFeedbackItem.getListFromJson(jsonObject.getJSONArray("documents"));
            }
            if(jsonObject.has("processors")){
                jsonObject.getJSONObject("processors").getJSONArray("items");
            }
        }catch (Exception e){
            LogUtils.error(e);
        }
        return feedback;
    }

    /**
     * Formats the creation time, in milliseconds, through KZDateUtils.
     */
    public String getFeedbackDate(){
        return KZDateUtils.getDateString(this.dateCreated);
    }
}
