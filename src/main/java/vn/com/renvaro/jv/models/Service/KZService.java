/*
 * Builds a service booking model from an org.json object: getBookingService reads the id, code,
 * status, services, quotation totals, exclusions, payments and child entries into public fields
 * and lists, and getListFromJson applies it to each element of an array. All parsing sits in one
 * try block, so the first missing or mistyped required key stops parsing, logs through LogUtils
 * and returns the partly filled object instead of null.
 */
package vn.com.renvaro.jv.models.Service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.models.KZBaseModel;

public class KZService extends KZBaseModel {

    public long quoteId;
    public long quoteDate;
    public long quoteExpire;

    public String serviceOrder = "";

    public long amount;
    public long vat;
    public long total;

    public String note;

    public String imageUrl;
    public String currentProcess;

    public String serviceCode;
    /**
     * These start as empty text so that the appends in getBookingService build on "" rather than
     * on the string "null".
     */
    public String eliminatesString = "";
    public String paymentString = "";
    public List<KZServiceItem> listItems = new ArrayList<>();
    public List<String> listEliminates = new ArrayList<>();
    public List<KZServicePayment> listPayment = new ArrayList<>();
    public List<KZServiceProfile> listProfile;
    public List<KzServiceData> listData = new ArrayList<>();

    public ArrayList<String> listPrices = new ArrayList<>();
    public ArrayList<String> listProcess = new ArrayList<>();
    public ArrayList<KZServicePrice> listBoarPrices = new ArrayList<>();

    public String status;
    public String statusName;
    public String statusColor;
    public String statusTextColor;

    public String description;

    public String purpose;

    public boolean allowCart= false;

    public List<BookingField> booking_fields = new ArrayList<>();

    public boolean isCS = false;

    /**
     * Only listProfile is created here; the field initializers create the other lists, so every
     * list starts empty rather than null.
     */
    public KZService(){
        this.listProfile = new ArrayList<>();
    }

    public boolean hasUsed(){
        if (AppSettings.usedServices.size() == 0){
            return false;
        }
        return false;
    }

    /**
     * Appends fixed width and height parameters; because the suffix begins with "&", it extends a
     * query string that imageUrl is expected to already carry.
     */
    public String getImageUrl(){
        return imageUrl + "&w=512&h=512";
    }

    public String getAmountString(Context context){
        return "";
    }

    public static KZService getBookingService(JSONObject jsonObject){
        KZService item = new KZService();

        try{
            item.id = jsonObject.getInt("id");
            item.serviceCode = jsonObject.getString("code");

            // Inside status, all four keys are required; if one is missing, parsing stops and
            // every later section stays empty.
            if (jsonObject.has("status")){
                JSONObject jStatus = jsonObject.getJSONObject("status");
                item.status = jStatus.getString("code");
                item.statusName = jStatus.getString("name");
                item.statusColor = jStatus.getString("background_color");
                item.statusTextColor = jStatus.getString("text_color");
            }

            if (jsonObject.has("services")){
                JSONArray jServices = jsonObject.getJSONArray("services");
                for (int j = 0; j < jServices.length(); j++) {
                    JSONObject jsonObject1 = jServices.getJSONObject(j);

                    KZServiceItem service = new KZServiceItem();
                    // In each service, code and name are optional, but ref_id, amount, vat and
                    // total_amount are required; the amounts are read as int and widened into the
                    // long fields.
                    if (jsonObject1.has("code")){
                        service.code = jsonObject1.getString("code");
                    }

                    if (jsonObject1.has("name")){
                        service.name = jsonObject1.getString("name");
                    }

                    service.refId = jsonObject1.getString("ref_id");
                    service.amount = jsonObject1.getInt("amount");
                    service.vat = jsonObject1.getInt("vat");
                    service.total_amount = jsonObject1.getInt("total_amount");

                    item.listItems.add(service);
                }
            }

            JSONObject object;

            if (jsonObject.has("quotation")){
               object = jsonObject.getJSONObject("quotation");
               item.amount = object.getInt("amount");
               item.vat = object.getInt("vat");
               item.total = object.getInt("total_amount");
            }

            if (jsonObject.has("eliminates")){
                JSONArray jEliminates = jsonObject.getJSONArray("eliminates");
                // added is empty before the first entry and a newline after it, so the names are
                // joined one per line. For names "A" and "B", eliminatesString becomes "- A\n- B",
                // and listEliminates holds both names.
                String added = "";
                for (int j = 0; j < jEliminates.length(); j++) {
                    JSONObject jsonObject1 = jEliminates.getJSONObject(j);
                    item.listEliminates.add(jsonObject1.getString("name"));

                    item.eliminatesString += added + "- " + jsonObject1.getString("name");
                    added = "\n";
                }
            }

            if (jsonObject.has("payments")){
                JSONArray jPayment = jsonObject.getJSONArray("payments");

                // Builds paymentString the same way from each payment's "content", with one "- "
                // line per payment.
                String added = "";
                for (int j = 0; j < jPayment.length(); j++) {
                    JSONObject jsonObject1 = jPayment.getJSONObject(j);

                    // the price amount is only read, so a payment without it aborts parsing
                    JSONObject jPrice = jsonObject1.getJSONObject("prices");
                    jPrice.getInt("amount");

                    item.paymentString += added + "- " + jsonObject1.getString("content");

                    added = "\n";
                }
            }

            jsonObject.has("sales_kit");

            // Each child adds two profile entries in this order: a header marked isGroup that
            // carries the child's id and code, then a detail entry whose offical comes from "gov"
            // and whose depts and dateReceived come from "data".
            if (jsonObject.has("childs")){
                KZServiceProfile payment;
                JSONArray jChilds = jsonObject.getJSONArray("childs");
                for (int j = 0; j < jChilds.length(); j++) {
                    JSONObject jsonObject1 = jChilds.getJSONObject(j);

                    payment = new KZServiceProfile();
                    payment.id = jsonObject1.getInt("id");
                    payment.code = jsonObject1.getString("code");
                    payment.isGroup = true;
                    item.listProfile.add(payment);

                    payment = new KZServiceProfile();
                    // depts starts empty, so a child with no data, or with an empty data array,
                    // still yields a detail entry whose department is "".
                    payment.depts = "";
                    payment.offical = jsonObject1.getString("gov");

                    if (jsonObject1.has("data")){
                        JSONArray jChildPro = jsonObject1.getJSONArray("data");
                        // Each data element overwrites dateReceived and depts, so the detail entry
                        // keeps the last element's values; with two elements, the second one's
                        // date and department name remain.
                        for (int k = 0; k < jChildPro.length(); k++) {
                            JSONObject jsonObject2 = jChildPro.getJSONObject(k);
                            payment.dateReceived = jsonObject2.getLong("created_at");
                            JSONObject jGov = jsonObject2.getJSONObject("depts");
                            payment.depts = jGov.getString("name");
                        }
                    }

                    item.listProfile.add(payment);
                }
            }

            // Reads the same "childs" array a second time into listData, one entry per child with
            // gov, id, code and name. Here "name" is required, although the first pass never reads
            // it, and if the first pass threw, this loop never runs.
            if (jsonObject.has("childs")){
                KzServiceData payment;
                JSONArray jChilds = jsonObject.getJSONArray("childs");
                for (int j = 0; j < jChilds.length(); j++) {
                    JSONObject jsonObject1 = jChilds.getJSONObject(j);

                    payment = new KzServiceData();
                    payment.gov = jsonObject1.getString("gov");
                    payment.id = jsonObject1.getInt("id");
                    payment.code = jsonObject1.getString("code");
                    payment.name = jsonObject1.getString("name");
                    item.listData.add(payment);
                }
            }

        }catch (Exception ex){
            LogUtils.error(ex);
        }

        return item;
    }


    /**
     * getBookingService catches its own errors, so this catch is reached only when an element is
     * not a JSON object; that element is logged and skipped, and the result can be shorter than
     * the input. A null array throws out of this method.
     */
    public static List<KZService> getListFromJson(JSONArray items){
        List<KZService> list = new ArrayList<>();
        for(int i = 0 ; i< items.length(); i++) {
            try {
                list.add(getBookingService(items.getJSONObject(i)));
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        return list;
    }


    /**
     * Inner non-static class holding one payment line's reference id, quantity, amount and VAT; it
     * is the element type of listPayment.
     */
    class KZServicePayment extends KZBaseModel{
        public String refId;
        public int qnty;
        public long amount;
        public int vat;
    }
}
