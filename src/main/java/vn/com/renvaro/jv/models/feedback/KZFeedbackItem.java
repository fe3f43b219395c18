/*
 * Reads a feedback's documents array into KZFeedbackItem attachments, one per element, each
 * holding the owner id, file URL and a video flag. An element missing id, file_url or file_video
 * is logged and skipped, so the list may be shorter than the array.
 */
package vn.com.renvaro.jv.models.feedback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.models.KZBaseModel;

public class KZFeedbackItem extends KZBaseModel {
    public long feebackId;
    public String fileUrl;
    public int sW;
    public int sH;
    public boolean isVideo;

    public static List<KZFeedbackItem> getListFromJson(JSONArray data)
    {
        List<KZFeedbackItem> list = new ArrayList<>();
        for(int i = 0 ;i < data.length(); i ++)
        {
            try {
                JSONObject item = data.getJSONObject(i);
                KZFeedbackItem feedback = new KZFeedbackItem();
                feedback.id = item.getInt("id");
                if (item.has("feedback_id"))
                    feedback.feebackId = item.getInt("feedback_id");

                // If both keys are present, feedback_task_id is read last and wins.
                if (item.has("feedback_task_id"))
                    feedback.feebackId = item.getInt("feedback_task_id");

                feedback.fileUrl = item.getString("file_url");
                feedback.isVideo = item.getBoolean("file_video");
                list.add(feedback);
            } catch (Exception ex) {
                LogUtils.error(ex);
            }
        }
        return list;
    }
}
