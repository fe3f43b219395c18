/*
 * Turns feedback JSON from the server into KZFeedback objects and formats some fields for display.
 * getListFromJson builds summary entries from an array, and getDetails fills one object from a
 * detail response. Both pass the "documents" array to KZFeedbackItem.getListFromJson for
 * attachments. The list fields start as empty lists, so callers get an empty list rather than null
 * when a key is missing.
 */
package vn.com.renvaro.jv.models.feedback;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.models.KZBaseModel;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class KZFeedback extends KZBaseModel {
    // main info
    public long dateCreated;
    public long dateModified;
    public long dateCheckAt;
    // info user create
    public String userOwnerName;
    public String userOwnerCompany;
    public String status;
    public String statusCode;
    public String statusColor;
    // content
    public String content;
    public String description;
    public List<KZFeedbackItem> listItems = new ArrayList<>();

    // task ----
    public String taskContent;
    public String taskRequirement;
    public String taskStaff;
    public long taskDateAt;
    public long taskDateReturn;
    public List<KZFeedback> listReply = new ArrayList<>();
    // end task-----

    // nếu còn feedback tiếp theo -> true
    public boolean allowNextFb = false;
    public boolean hasTask = false;
    public boolean isCS = false;
    public boolean hasReturn = false;
    // return
    public String returnMessage;
    public long returnDate;
    public String returnUser;
    // end return

    // next feedback
    public long transferDate;
    public String transferDept;
    public int transferRefId;
    // end next feedback

    public String staffConfirm;

    // rating
    public int ratingPoint;
    public String ratingMessage;
    public String ratingUser;
    public long ratingDate;

    public String requirements;

    public long start ;
    public long end;
    public String processorDept;

    public List<KZFeedback> childs = new ArrayList<>();

    /**
     * Each array element is parsed on its own. If a required key (id, content, created_at,
     * modified_at) is absent or has the wrong type, the exception is logged and only that element
     * is dropped. The result can therefore be shorter than the array, and an empty array gives an
     * empty list.
     */
    public static List<KZFeedback> getListFromJson(JSONArray data)
    {
        List<KZFeedback> list = new ArrayList<>();
        for(int i = 0 ;i < data.length(); i ++)
        {
            try {
                JSONObject item = data.getJSONObject(i);
                KZFeedback feedback = new KZFeedback();
                feedback.id = item.getInt("id");
                feedback.content = item.getString("content");
                feedback.dateCreated = item.getLong("created_at");
                feedback.dateModified = item.getLong("modified_at");
                // Optional keys are checked with has() first, so their absence leaves the field at
                // its default (false, null or the empty list) instead of dropping the item.
                if (item.has("allow_next_fb"))
                    feedback.allowNextFb = item.getBoolean("allow_next_fb");
                if (item.has("code"))
                    feedback.code = item.getString("code");
                if (item.has("documents"))
                    feedback.listItems =  KZFeedbackItem.getListFromJson(item.getJSONArray("documents"));
                // Once "status" is present, all three of name, code and background_color are
                // required; lacking any one drops the whole feedback element.
                if (item.has("status"))
                {
                    JSONObject tmpStt = item.getJSONObject("status");
                    feedback.status = tmpStt.getString("name");
                    feedback.statusCode = tmpStt.getString("code");
                    feedback.statusColor = tmpStt.getString("background_color");
                }
                list.add(feedback);
            } catch (Exception ex) {
                LogUtils.error(ex);
            }
        }
        return list;
    }

    /**
     * Always returns an object, never null. Fields are filled in order, and a failure stops at the
     * failing key. For example, a missing "content" leaves id set but content, date, status, user
     * and documents unset.
     */
    public static KZFeedback getDetails(JSONObject content)
    {
        KZFeedback itemRet = new KZFeedback();
        try
        {
            itemRet.id = content.getInt("id");
            itemRet.content = content.getString("content");
            itemRet.dateCreated = content.getLong("created_at");
            if (content.has("status"))
            {
                itemRet.status = content.getJSONObject("status").getString("name");
            }

            // The "users" object must hold full_name; the nested company name is read only when
            // "companies" is present.
            if (content.has("users"))
            {
                JSONObject userTmp = content.getJSONObject("users");
                itemRet.userOwnerName = userTmp.getString("full_name");
                if (userTmp.has("companies"))
                    itemRet.userOwnerCompany = userTmp.getJSONObject("companies").getString("name");
            }

            if (content.has("documents"))
                itemRet.listItems = KZFeedbackItem.getListFromJson(content.getJSONArray("documents"));

            if (content.has("processors"))
                content.getJSONObject("processors").getJSONArray("items");
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
        return itemRet;
    }

    public String getFeedbackDate()
    {
        return KZDateUtils.getDateTime(this.dateCreated);
    }

    public KZFeedback() {

    }

    public KZFeedback(String id) {
    }

    /**
     * Builds the display text from the owner name and, when the company is non-empty, appends an
     * HTML font tag with an arrow. For example, name "A" and company "B" give "A<font size='6'> ▶
     * </font>B".
     */
    public String getCustomerInfo()
    {
        String whoIs = this.userOwnerName;
        if (!TextUtils.isEmpty(this.userOwnerCompany)) {
            whoIs += "<font size='6'> ▶ </font>" + this.userOwnerCompany;
        }
        return whoIs;
    }
}
