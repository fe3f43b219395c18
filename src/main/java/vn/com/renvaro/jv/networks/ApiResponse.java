/*
 * Turns JSON response bodies from the backend into strings, numbers and model objects for the rest
 * of the app. Each parser is a static method that builds its own JSONObject from the text it gets,
 * reads fixed keys, and catches every exception, so a malformed or incomplete body never escapes
 * as an error. Scalar getters fall back to an empty string or 0, while object and list builders
 * return whatever they had filled in before the failure. The methods share no state and can be
 * called in any order; only getErrorMessage(ResponseBody) consumes its input.
 */
package vn.com.renvaro.jv.networks;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.models.KZComment;
import vn.com.renvaro.jv.models.KZCompany;
import vn.com.renvaro.jv.models.KZNews;
import vn.com.renvaro.jv.models.KZServiceCategory;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.models.Service.BookingField;
import vn.com.renvaro.jv.models.Service.KZCompanyUser;
import vn.com.renvaro.jv.models.Service.KZService;
import vn.com.renvaro.jv.models.Service.KZServicePrice;
import vn.com.renvaro.jv.models.feedback.KZFeedback;
import vn.com.renvaro.jv.models.feedback.KZFeedbackItem;

public class ApiResponse {
    public int getStatusCode() {
        return 0;
    }

    /**
     * Reads "title" and "summary" of each element of the top-level "items" array into a KZNews. If
     * an element lacks either key, parsing stops there. For example, with five items where the
     * third has no "summary", the list holds only the first two: the exception ends the loop and
     * later items are never read.
     */
    public static List<KZNews> getListNews(String response) {
        List<KZNews> listItems = new ArrayList<>();

        try {
            JSONObject objRoot = new JSONObject(response);
            // A body without an "items" array throws here, so the caller gets an empty list, never
            // null.
            JSONArray arrItems = objRoot.getJSONArray("items");

            for (int i = 0; i < arrItems.length(); i++) {
                JSONObject obj = arrItems.getJSONObject(i);
                KZNews item = new KZNews();
                item.title = obj.getString("title");
                item.sumary = obj.getString("summary");
                listItems.add(item);
            }
        } catch (Exception e) {

        }
        return listItems;
    }

    /**
     * Returns the top-level "message" string, or "" when the body is not a JSON object or has no
     * such key.
     */
    public static String getMessage(String response) {
        String message = "";
        try {
            JSONObject objRoot = new JSONObject(response);
            message = objRoot.getString("message");
        } catch (Exception e) {

        }
        return message;
    }

    /**
     * Returns the top-level "access_token", or "" when the body can't be parsed or the key is
     * absent, so callers test for emptiness rather than null.
     */
    public static String getTokenString(String response) {
        String accessToken = "";
        try {
            JSONObject objRoot = new JSONObject(response);
            accessToken = objRoot.getString("access_token");
        } catch (Exception e) {

        }
        return accessToken;
    }

    /**
     * Reads the same "access_token" key as getTokenString, with the same "" fallback.
     */
    public static String getTokenLoginString(String response) {
        String accessToken = "";
        try {
            JSONObject objRoot = new JSONObject(response);
            accessToken = objRoot.getString("access_token");
        } catch (Exception e) {

        }
        return accessToken;
    }

    /**
     * Reads the same "message" key as getMessage, with the same "" fallback.
     */
    public static String getErrorMessage(String response) {
        String message = "";
        try {
            JSONObject objRoot = new JSONObject(response);
            message = objRoot.getString("message");

        } catch (Exception e) {

        }
        return message;
    }

    /**
     * Reads the same "message" key as getMessage, with the same "" fallback.
     */
    public static String getResultMessage(String response) {
        String message = "";
        try {
            JSONObject objRoot = new JSONObject(response);
            message = objRoot.getString("message");

        } catch (Exception e) {

        }
        return message;
    }

    /**
     * Reads the whole body through ResponseBody.string(), which in OkHttp consumes and closes it,
     * so the same body can't be read again afterwards. A null body, which throws inside the try,
     * or non-JSON text yields "".
     */
    public static String getErrorMessage(ResponseBody response) {
        String message = "";
        try {
            JSONObject objRoot = new JSONObject(response.string());
            message = objRoot.getString("message");

        } catch (Exception e) {

        }
        return message;
    }

    /**
     * Returns the top-level integer "id", or 0 when it is missing or can't be read as an int, so
     * callers see 0 when no id came back.
     */
    public static int getFeedBackID(String response) {
        int fbId = 0;
        try {
            JSONObject objRoot = new JSONObject(response);
            fbId = objRoot.getInt("id");

        } catch (Exception e) {

        }
        return fbId;
    }


    /**
     * Same pattern as getFeedBackID but for the "reference_fb_id" key; 0 on any failure.
     */
    public static int getPreferenfeedbackId(String response) {
        int fbId = 0;
        try {
            JSONObject objRoot = new JSONObject(response);
            fbId = objRoot.getInt("reference_fb_id");

        } catch (Exception e) {

        }
        return fbId;
    }

    /**
     * Same pattern for the "ref_booking_id" key; 0 on any failure.
     */
    public static int getPreferenBookingId(String response) {
        int fbId = 0;
        try {
            JSONObject objRoot = new JSONObject(response);
            fbId = objRoot.getInt("ref_booking_id");

        } catch (Exception e) {

        }
        return fbId;
    }

    /**
     * Builds one KZServiceCategory per "items" element from its id and name, then appends a
     * KZService for each entry of its optional "services" array. A category is added only after
     * all its services have parsed. If any service lacks id, name, code, purpose or image_url,
     * that category and every later one are dropped, while earlier categories stay in the result.
     */
    public static List<KZServiceCategory> getListService(String response) {
        List<KZServiceCategory> listItems = new ArrayList<>();

        try {
            JSONObject objRoot = new JSONObject(response);
            JSONArray arrItems = objRoot.getJSONArray("items");

            for (int i = 0; i < arrItems.length(); i++) {
                JSONObject obj = arrItems.getJSONObject(i);
                KZServiceCategory item = new KZServiceCategory();
                item.id = obj.getInt("id");
                item.serviceName = obj.getString("name");

                // Categories without a "services" key are still added, just with nothing appended
                // to listService.
                if (obj.has("services")) {
                    JSONArray arrSubServices = obj.getJSONArray("services");

                    if (arrSubServices == null) continue;

                    for (int j = 0; j < arrSubServices.length(); j++) {
                        JSONObject subObj = arrSubServices.getJSONObject(j);
                        KZService subService = new KZService();

                        subService.id = subObj.getInt("id");
                        subService.name = subObj.getString("name");
                        subService.serviceCode = subObj.getString("code");
                        subService.purpose = subObj.getString("purpose");
                        subService.imageUrl = subObj.getString("image_url");

                        item.listService.add(subService);
                    }
                }

                listItems.add(item);
            }
        } catch (Exception e) {

        }
        return listItems;
    }

    /**
     * Fills a KZService from a single service object. The eight scalar keys are required: a
     * missing one leaves that field, every later field, the prices and the booking fields at the
     * model's defaults. Failures here are printed to the stack trace instead of being silently
     * dropped.
     */
    public static KZService getServiceDetails(String response) {
        KZService result = new KZService();

        try {
            JSONObject obj = new JSONObject(response);
            result.id = obj.getInt("id");
            result.name = obj.getString("name");
            result.serviceCode = obj.getString("code");
            result.purpose = obj.getString("purpose");
            result.description = obj.getString("description");
            result.note = obj.getString("note");
            result.imageUrl = obj.getString("image_url");
            result.allowCart = obj.getBoolean("allow_cart");

            if (obj.has("priceboards")) {
                JSONArray arrPrice = obj.getJSONArray("priceboards");

                // Each price board entry feeds two lists in the same iteration: listBoarPrices
                // gets the structured KZServicePrice and listPrices a display label. While parsing
                // succeeds, index i in one list matches index i in the other.
                for (int i = 0; i < arrPrice.length(); i++) {
                    JSONObject objPrice = arrPrice.getJSONObject(i);
                    String unit = "";
                    // Without a "units" object the unit stays "", so the label for that price ends
                    // in a bare slash.
                    if (objPrice.has("units")) {
                        JSONObject objUnit = objPrice.getJSONObject("units");
                        unit = objUnit.getString("name");
                    }
                    int qty = objPrice.getInt("qnty");
                    int amount = objPrice.getInt("amount");

                    KZServicePrice prices = new KZServicePrice();
                    prices.amount = amount;
                    prices.qty = qty;
                    prices.unit = unit;
                    result.listBoarPrices.add(prices);

                    // For example, amount 50000 with unit "kg" gives whatever
                    // StringUtils.getNumberString returns for 50000, followed by "/kg".
                    String amountString = StringUtils.getNumberString(amount) + "/" + unit;
                    result.listPrices.add(amountString);
                }
            }

            if (obj.has("booking_fields")) {
                JSONArray arrFields = obj.getJSONArray("booking_fields");

                for (int i = 0; i < arrFields.length(); i++) {
                    BookingField field = new BookingField();
                    JSONObject itemField = arrFields.getJSONObject(i);
                    field.id = itemField.getInt("id");
                    field.name = itemField.getString("name");
                    field.display_type = itemField.getString("display_type");

                    // "opts" is optional; a field without it is still added, with no options from
                    // this loop. Each option is handed to addOption as an id and name pair.
                    if (itemField.has("opts")) {
                        JSONArray arrOption = itemField.getJSONArray("opts");
                        for (int j = 0; j < arrOption.length(); j++) {
                            JSONObject opt = arrOption.getJSONObject(j);

                            field.addOption(opt.getInt("id"), opt.getString("name"));
                        }
                    }

                    result.booking_fields.add(field);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only "email" is read from the profile body; the other KZuser fields keep their defaults.
     */
    public static KZuser getProfile(String response) {
        KZuser result = new KZuser();

        try {
            JSONObject obj = new JSONObject(response);
            result.email = obj.getString("email");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the top-level "avatar_url", or "" when parsing fails or the key is missing.
     */
    public static String getAvatarUrl(String response) {
        String avatarUrl = "";
        try {
            JSONObject obj = new JSONObject(response);
            avatarUrl = obj.getString("avatar_url");
        } catch (Exception e) {

        }
        return avatarUrl;
    }

    /**
     * Wraps each "items" element in a KZComment and attaches the entries of its "childs" array as
     * replyItems. This method reads only one level of replies and does not look at a reply's own
     * "childs". A failure drops the current comment and all later ones.
     */
    public static List<KZComment> getListComment(String response) {
        List<KZComment> listMain = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(response);
            JSONArray arrComments = obj.getJSONArray("items");

            for (int i = 0; i < arrComments.length(); i++) {
                JSONObject itemC = arrComments.getJSONObject(i);
                KZComment comment = new KZComment(itemC);

                if (itemC.has("childs")) {
                    JSONArray arrReplies = itemC.getJSONArray("childs");
                    for (int j = 0; j < arrReplies.length(); j++) {
                        JSONObject itemRep = arrReplies.getJSONObject(j);
                        KZComment rep = new KZComment(itemRep);

                        comment.replyItems.add(rep);
                    }
                }

                listMain.add(comment);
            }

        } catch (Exception e) {

        }
        return listMain;
    }

    /**
     * Maps id, name and logo_url of each "items" element through KZCompany's setters. A company
     * missing any of them ends the loop, so it and later companies are left out.
     */
    public static List<KZCompany> getListSelectCompanies(String response) {
        List<KZCompany> listCompanies = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(response);
            JSONArray arrData = obj.getJSONArray("items");

            for (int i = 0; i < arrData.length(); i++) {
                JSONObject itemRep = arrData.getJSONObject(i);
                KZCompany com = new KZCompany();
                com.setId(itemRep.getInt("id"));
                com.setName(itemRep.getString("name"));
                com.setLogo_url(itemRep.getString("logo_url"));

                listCompanies.add(com);
            }

        } catch (Exception e) {

        }
        return listCompanies;
    }

    /**
     * Maps each element's "id" and "full_name" into a KZCompanyUser, with the same cut-off on the
     * first failing element.
     */
    public static List<KZCompanyUser> getListSelectUsers(String response) {
        List<KZCompanyUser> listUsers = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(response);
            JSONArray arrData = obj.getJSONArray("items");

            for (int i = 0; i < arrData.length(); i++) {
                JSONObject itemRep = arrData.getJSONObject(i);
                KZCompanyUser user = new KZCompanyUser();
                user.id = itemRep.getInt("id");
                user.name = itemRep.getString("full_name");

                listUsers.add(user);
            }

        } catch (Exception e) {

        }
        return listUsers;
    }

    /**
     * Parses one feedback along with its processing history. The top-level id, code, content and
     * created_at are required; nested objects are read only when present. Each entry of "childs"
     * becomes a KZFeedback in result.childs. Any exception stops parsing at that point and is
     * logged through LogUtils, so the returned object can be partly filled.
     */
    public static KZFeedback getFeedbackDetais(String response) {
        KZFeedback result = new KZFeedback();

        try {
            JSONObject obj = new JSONObject(response);
            result.id = obj.getInt("id");
            result.code = obj.getString("code");
            result.content = obj.getString("content");
            result.dateCreated = obj.getLong("created_at");

            if (obj.has("status")) {
                JSONObject objStatus = obj.getJSONObject("status");
                result.status = objStatus.getString("name");
                result.statusCode = objStatus.getString("code");
                result.statusColor = objStatus.getString("background_color");
            }

            if (obj.has("users")) {
                JSONObject items = obj.getJSONObject("users");
                result.userOwnerName = items.getString("full_name");
                if (items.has("companies")) {
                    JSONObject companyObj = items.getJSONObject("companies");
                    result.userOwnerCompany = companyObj.getString("name");
                }
            }

            if (obj.has("documents")) {
                result.listItems = KZFeedbackItem.getListFromJson(obj.getJSONArray("documents"));
            }

            if (obj.has("processors")) {
                JSONObject objProcessor = obj.getJSONObject("processors");
                result.staffConfirm = objProcessor.getString("full_name");
                if (objProcessor.has("depts")) {
                    JSONObject objDept = objProcessor.getJSONObject("depts");
                    result.processorDept = objDept.getString("name");
                }
            }

            // This runs after the "processors" block, so when both are present the name from
            // "confirmed" overwrites the processor's name in staffConfirm.
            if (obj.has("confirmed")) {
                JSONObject object = obj.getJSONObject("confirmed");
                result.staffConfirm = object.getString("full_name");
            }

            if (obj.has("ranking")) {
                JSONObject objRank = obj.getJSONObject("ranking");
                result.ratingPoint = objRank.getInt("point");
                result.ratingMessage = objRank.getString("message");
                result.ratingDate = objRank.getLong("date");
                result.ratingUser = objRank.getString("full_name");
            }

            if (obj.has("childs")) {
                JSONArray arrChilds = obj.getJSONArray("childs");
                for (int i = 0; i < arrChilds.length(); i++) {
                    JSONObject objDetails = arrChilds.getJSONObject(i);
                    KZFeedback fbDetails = new KZFeedback();
                    fbDetails.id = objDetails.getInt("id");
                    fbDetails.dateCreated = objDetails.getLong("created_at");

                    if (objDetails.has("staffs")) {
                        JSONObject objStaff = objDetails.getJSONObject("staffs");
                        fbDetails.staffConfirm = objStaff.getString("full_name");
                    }

                    if (objDetails.has("status")) {
                        JSONObject objStatus = objDetails.getJSONObject("status");
                        fbDetails.status = objStatus.getString("name");
                        fbDetails.statusCode = objStatus.getString("code");
                        fbDetails.statusColor = objStatus.getString("background_color");
                    }

                    if (objDetails.has("tasks")) {
                        JSONObject objTasks = objDetails.getJSONObject("tasks");
                        // hasTask is true only for a positive task id; 0 or a negative id sets it
                        // false, and the other task keys are still read either way.
                        if (objTasks.getInt("id") > 0) {
                            fbDetails.hasTask = true;
                        } else {
                            fbDetails.hasTask = false;
                        }

                        fbDetails.content = objTasks.getString("content");
                        fbDetails.taskContent = objTasks.getString("content");
                        fbDetails.dateCheckAt = objTasks.getLong("checked_at");

                        if (objTasks.has("returned_at")) {
                            fbDetails.taskDateReturn = objTasks.getLong("returned_at");
                        }

                        if (objTasks.has("requirement")) {
                            JSONObject objReq = objTasks.getJSONObject("requirement");
                            fbDetails.taskRequirement = objReq.getString("content");
                            // date_at is optional; when it is missing, taskDateAt is set to 0, so
                            // 0 means the requirement has no date.
                            if (objReq.has("date_at")) {
                                fbDetails.taskDateAt = objReq.getLong("date_at");
                            } else {
                                fbDetails.taskDateAt = 0;
                            }
                        }

                        if (objTasks.has("staffs")) {
                            JSONObject objStaffs = objTasks.getJSONObject("staffs");
                            fbDetails.taskStaff = objStaffs.getString("full_name");
                        }
                    }

                    if (objDetails.has("depts")) {
                        JSONObject objFrDept = objDetails.getJSONObject("depts");
                        fbDetails.processorDept = objFrDept.getString("name");
                        // A "depts" object without a nested "requirement" object throws here. That
                        // ends parsing of this child and all later ones, so this child is not
                        // added.
                        fbDetails.requirements = objFrDept.getJSONObject("requirement").getString("content");
                        // Only is_cs equal to 1 marks the child as CS; any other value, such as 0
                        // or 2, sets isCS to false.
                        if (objFrDept.getInt("is_cs") == 1) {
                            fbDetails.isCS = true;
                        } else {
                            fbDetails.isCS = false;
                        }
                    }

                    if (objDetails.has("fr_depts")) {
                        JSONObject objFrDept = objDetails.getJSONObject("fr_depts");
                        fbDetails.transferDept = objFrDept.getString("name");
                        fbDetails.transferDate = objFrDept.getLong("date");
                    }

                    if (objDetails.has("ref_depts")) {
                        JSONObject objRefDept = objDetails.getJSONObject("ref_depts");
                        fbDetails.transferRefId = objRefDept.getInt("id");
                    }

                    if (objDetails.has("documents")) {
                        fbDetails.listItems = KZFeedbackItem.getListFromJson(objDetails.getJSONArray("documents"));
                    }

                    if (objDetails.has("returned")) {
                        JSONObject objReturned = objDetails.getJSONObject("returned");
                        // hasReturn is only ever set to true here, so for an id of 0 it keeps its
                        // prior value. The date, message and user are read whether or not the id
                        // is positive.
                        if (objReturned.getInt("id") > 0) {
                            fbDetails.hasReturn = true;
                        }
                        fbDetails.returnDate = objReturned.getLong("date");
                        fbDetails.returnMessage = objReturned.getString("message");
                        fbDetails.returnUser = objReturned.getString("full_name");
                    }

                    if (objDetails.has("ranking")) {
                        JSONObject objRank = objDetails.getJSONObject("ranking");
                        fbDetails.ratingDate = objRank.getLong("date");
                        fbDetails.ratingPoint = objRank.getInt("point");
                        fbDetails.ratingMessage = objRank.getString("message");
                        fbDetails.ratingUser = objRank.getString("full_name");
                    }

                    // A child is added only after every block present in it has parsed without
                    // error.
                    result.childs.add(fbDetails);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    /**
     * Delegates the mapping to KZService.getBookingService. If the JSON parse or that call throws,
     * the fresh KZService created above is returned instead.
     */
    public static KZService getBooking(String response) {
        KZService result = new KZService();

        try {
            JSONObject obj = new JSONObject(response);
            result = KZService.getBookingService(obj);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    /**
     * A missing "items" key gives an empty list. The mapping is delegated to
     * KZFeedback.getListFromJson; result is only replaced when that call returns, so a failure
     * there yields the empty list, not a partial one.
     */
    public static List<KZFeedback> getFeedbacks(String response) {
        List<KZFeedback> result = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(response);

            if (obj.has("items")) {
                JSONArray items = obj.getJSONArray("items");
                result = KZFeedback.getListFromJson(items);
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }

        return result;
    }

    /**
     * Same shape as getFeedbacks, delegating to KZService.getListFromJson; an empty list comes
     * back on a missing key or any failure.
     */
    public static List<KZService> getBookings(String response) {
        List<KZService> result = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(response);

            if (obj.has("items")) {
                JSONArray items = obj.getJSONArray("items");
                result = KZService.getListFromJson(items);
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }

        return result;
    }
}
