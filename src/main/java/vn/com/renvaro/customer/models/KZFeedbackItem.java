/*
 * A file attached to a feedback: its URL, whether it is a video, and the id of the feedback or
 * feedback task it belongs to. getListFromJson builds the list from a JSON array. sW and sH are
 * not filled by this parsing and stay 0.
 */
package vn.com.renvaro.customer.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.customer.LogUtils;

public class KZFeedbackItem extends KZBaseModel{
       public String fileUrl;
       public boolean isVideo;
       public long feebackId;
       public int sW; // size width
       public int sH; // size height;

       /**
        * Each element is parsed separately. An element missing id, file_url or file_video is
        * logged and skipped. A null array throws, since length() is called on it.
        */
       public static List<KZFeedbackItem> getListFromJson(JSONArray jsonArray){
            List<KZFeedbackItem> list = new ArrayList<>();
            for (int i = 0 ; i <  jsonArray.length(); ++i){
                try{
                    JSONObject item = jsonArray.getJSONObject(i);
                    KZFeedbackItem feedbackItem = new KZFeedbackItem();
                    feedbackItem.id = item.getInt("id");
                    if(item.has("feedback_id")){
                        feedbackItem.feebackId = item.getInt("feedback_id");
                    }
                    // Read after feedback_id, so when both keys are present the task id wins; e.g.
                    // feedback_id 5 and feedback_task_id 9 give 9.
                    if(item.has("feedback_task_id")){
                        feedbackItem.feebackId = item.getInt("feedback_task_id");
                    }
                    feedbackItem.fileUrl = item.getString("file_url");
                    feedbackItem.isVideo = item.getBoolean("file_video");
                    list.add(feedbackItem);
                }catch (Exception e){
                    LogUtils.error(e);
                }
            }
            return  list;
       }
}
