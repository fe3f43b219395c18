/*
 * Turns one booking JSON object into a KZService and fills its lists and display strings along the
 * way. getBookingService reads each known section (status, services, quotation, eliminates,
 * payments, sales_kit, progress) in a fixed order inside one try block. getListFromJson calls it
 * once per array entry. hasUsed compares the service against the shared AppSettings.usedServices
 * list by id. Objects are plain public-field holders that callers read directly after parsing.
 */
package vn.com.renvaro.customer.models;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.jv.models.Service.KZServicePrice;

public class KZService extends KZBaseModel {
    public String serviceCode;
    public long quoteDate = 0;

    public String status;
    public String statusName;
    public String statusColor;
    public String statusTextColor;
    public String description;
    public String imageUrl;
    public String currentProcess;
    public List<KZServiceItem> listItems = new ArrayList<>();
    public String serviceOrder = "";
    public List<String> listEliminates = new ArrayList<>();
    public String eliminatesString = "";
    public List<KZServicePayment> listPayment = new ArrayList<>();
    public String paymentString = "";
    public String note;
    public long amount;
    public long vat;
    public long total;

    /**
     * Scans AppSettings.usedServices in order and matches on id alone, so two different objects
     * with the same id count as used.
     */
    public boolean hasUsed() {
        if (AppSettings.usedServices.size() == 0) {
            return false;
        }
        for (KZService s : AppSettings.usedServices) {
            if (s.id == this.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inside KZService the simple name KZServicePayment resolves to this member class, not the
     * top-level one in the package, so listPayment holds instances of this class.
     */
    class KZServicePayment extends KZBaseModel {
        public long amount;
        public int qnty;
        public String refId;
        public int vat;
    }

    public long quoteId;
    public long quoteExpire;

    public List<KZServiceProfile> listProfile = new ArrayList<>();

    public String purpose;
    public boolean allowCart = false;


    public List<BookingField> booking_fields = new ArrayList<>();

    public ArrayList<String> listProcess = new ArrayList<>();
    public ArrayList<String> listPrices = new ArrayList<>();
    public ArrayList<KZServicePrice> listBoarPrices = new ArrayList<>();

    /**
     * Never returns null. A missing required key makes the org.json getter throw, which jumps to
     * the single catch. The service is then returned with only the sections read before the
     * failure.
     */
    public static KZService getBookingService(JSONObject object) {
        KZService service = new KZService();
        try {
            service.id = object.getInt("id");
            service.serviceCode = object.getString("code");
            if (object.has("status")) {
                JSONObject js = object.getJSONObject("status");
                service.status = js.getString("code");
                service.statusName = js.getString("name");
                service.statusColor = js.getString("background_color");
                service.statusTextColor = js.getString("text_color");
            }
            // Each entry in "services" becomes one KZServiceItem. code and name are optional, but
            // ref_id, amount, vat and total_amount are required, so a missing one aborts the rest
            // of the parse.
            if (object.has("services")) {
                JSONArray js = object.getJSONArray("services");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject jsonObject = js.getJSONObject(i);
                    KZServiceItem item = new KZServiceItem();
                    if (jsonObject.has("code"))
                        item.code = jsonObject.getString("code");
                    if (jsonObject.has("name"))
                        item.name = jsonObject.getString("name");
                    item.refId = jsonObject.getString("ref_id");
                    item.amount = jsonObject.getInt("amount");
                    item.vat = jsonObject.getInt("vat");
                    item.total_amount = jsonObject.getInt("total_amount");
                    service.listItems.add(item);
                }
            }
            // The quotation supplies the service-level amount, vat and total, which are separate
            // from the per-item totals in listItems.
            if (object.has("quotation")) {
                JSONObject js = object.getJSONObject("quotation");
                service.quoteId = js.getLong("id");
                service.amount = js.getInt("amount");
                service.vat = js.getInt("vat");
                service.total = js.getInt("total_amount");
                service.quoteDate = js.getLong("date_at");
                service.quoteExpire = js.getLong("expires_at");
            }
            // linkBreak stays empty for the first name, so the string has no leading newline;
            // names A and B give "- A\n- B".
            if (object.has("eliminates")) {
                JSONArray js = object.getJSONArray("eliminates");
                String linkBreak = "";
                for (int i = 0; i < js.length(); i++) {
                    JSONObject jsonObject = js.getJSONObject(i);
                    service.listEliminates.add(jsonObject.getString("name"));
                    service.eliminatesString += linkBreak + "- " + jsonObject.getString("name");
                    linkBreak = "\n";
                }
            }
            // Only paymentString is built here, using the same joining as eliminatesString; a
            // payment without prices.amount throws and ends the parse.
            if (object.has("payments")) {
                JSONArray js = object.getJSONArray("payments");
                String linkBreak = "";
                for (int i = 0; i < js.length(); i++) {
                    JSONObject jsonObject = js.getJSONObject(i);
                    JSONObject sub = jsonObject.getJSONObject("prices");
                    // each payment must carry a price amount
                    sub.getInt("amount");
                    service.paymentString += linkBreak + "- " + jsonObject.getString("content");
                    linkBreak = "\n";
                }
            }
            // For each kit, listProfile receives the kit header (isGroup), then a date entry
            // carrying the requirement lines, then one entry per initial document. That order
            // gives group, date, documents, repeated per kit.
            if (object.has("sales_kit")) {
                JSONArray js = object.getJSONArray("sales_kit");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject jsonObject = js.getJSONObject(i);
                    KZServiceProfile profile = new KZServiceProfile();
                    profile.id = jsonObject.getInt("id");
                    profile.code = jsonObject.getString("code");
                    profile.isGroup = true;
                    service.listProfile.add(profile);
                    // service.note is shared across kits, so it keeps the last kit's "noted"
                    // value. The literal text "null" is stored as "".
                    if (jsonObject.has("noted")) {
                        service.note = jsonObject.getString("noted");
                        if (service.note.equalsIgnoreCase("null"))
                            service.note = "";
                    }
                    KZServiceProfile date = new KZServiceProfile();
                    date.isDate = true;
                    date.dateReceived = jsonObject.getLong("created_at");
                    date.dateExpired = jsonObject.getLong("expires_at");
                    date.dateReturned = jsonObject.getLong("returned_at");
                    if (jsonObject.has("requirements")) {
                        JSONArray sub = jsonObject.getJSONArray("requirements");
                        // Each requirement becomes one line of the form " - name: opts".
                        for (int j = 0; j < sub.length(); j++) {
                            JSONObject subObj = sub.getJSONObject(j);
                            String type = subObj.getString("display_type").toLowerCase();
                            String name = subObj.getString("name");
                            // link is the separator placed before the next value and is set after
                            // each value, so the first value has none.
                            String opts = "";
                            String link = "";
                            if (subObj.has("opts")) {
                                JSONArray array = subObj.getJSONArray("opts");
                                for (int k = 0; k < array.length(); k++) {
                                    JSONObject optObj = array.getJSONObject(k);
                                    // Date types format each value through KZDateUtils; values
                                    // whose text is "null" are skipped.
                                    if (type.equalsIgnoreCase("input_date") || type.equalsIgnoreCase("input_date_opts")) {
                                        if (!optObj.getString("val").equalsIgnoreCase("null"))
                                            opts += link + KZDateUtils.getString(optObj
                                                    .getLong("val"));
                                    } else if (type.equalsIgnoreCase("checkbox")) {
                                        // Checkbox values each start a new line with a tick mark,
                                        // and link stays empty between them.
                                        opts += "\n" + "  ✓  " + link + optObj
                                                .getString("val");
                                    } else
                                        opts += link + optObj.getString("val");
                                    // Range types join with " - ", so input_hour_opts values 08:00
                                    // and 10:00 give "08:00 - 10:00". Other non-checkbox types
                                    // join with a comma, as in "a,b".
                                    if (type.equalsIgnoreCase("input_date_opts") ||
                                            type.equalsIgnoreCase("input_hour_opts")) {
                                        link = " - ";
                                    } else if (type.equalsIgnoreCase("checkbox"))
                                        link = "";
                                    else
                                        link = ",";
                                }
                            }
                            date.requirements.add(" - " + name + ": " + opts);
                        }
                        // The note is appended after the requirement lines only when the kit has a
                        // requirements array and the note is non-empty.
                        if (!TextUtils.isEmpty(service.note))
                            date.requirements.add(service.note);
                    }
                    service.listProfile.add(date);
                    if (jsonObject.has("initials")) {
                        JSONArray sub = jsonObject.getJSONArray("initials");
                        for (int j = 0; j < sub.length(); j++) {
                            JSONObject subObj = sub.getJSONObject(j);
                            KZServiceProfile pro = new KZServiceProfile();
                            pro.name = subObj.getString("name");
                            pro.isGroup = false;
                            pro.qty_original = subObj.getInt("qnty_original");
                            pro.qty_copy = subObj.getInt("qnty_copied");
                            pro.qty_copy_received = subObj.getInt("checked_qnty_copied");
                            pro.qty_original_received = subObj.getInt("checked_qnty_original");
                            service.listProfile.add(pro);
                        }
                    }
                }
            }
            // Every step name goes into listProcess in order. currentProcess takes the last step
            // marked active and stays null if none is.
            if (object.has("progress")) {
                JSONArray js = object.getJSONArray("progress");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject jsonObject = js.getJSONObject(i);
                    service.listProcess.add(jsonObject.getString("name"));
                    boolean active = jsonObject.getBoolean("active");
                    if (active) {
                        service.currentProcess = jsonObject.getString("name");
                    }
                }
            }

        } catch (Exception ex) {
            LogUtils.error(ex);
        }

        return service;
    }

    /**
     * Entries that are not JSON objects are logged and skipped. Since getBookingService catches
     * its own errors, every object entry yields a service, possibly partly filled.
     */
    public static List<KZService> getListFromJson(JSONArray jsonArray) {
        List<KZService> services = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject item = jsonArray.getJSONObject(i);
                services.add(getBookingService(item));
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        return services;
    }

    /**
     * Appends fixed width and height parameters of 512 with a leading "&", so imageUrl is expected
     * to already contain a query string.
     */
    public String getImageUrl() {
        return this.imageUrl + "&w=512&h=512";
    }

    public String getAmountString(Context context) {
        return "";
    }
}
