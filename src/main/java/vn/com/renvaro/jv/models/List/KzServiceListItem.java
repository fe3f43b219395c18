/*
 * Represents one booking record decoded by Gson, extending KzDashboardBase with its code, status,
 * timestamps, owner, services, quotation, payments, prices, child groups, progress, requirements,
 * ranking and cancelation. Most fields come straight from the JSON keys named in their annotations
 * and are exposed through getters. Three fields hold values set in code: a final price, a service
 * count and a selection flag, each with a setter. resetPrice walks the decoded price list and
 * clears the selection on every price.
 */
package vn.com.renvaro.jv.models.List;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import vn.com.renvaro.jv.models.KZBaseItem;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.models.KzApprovedModel;
import vn.com.renvaro.jv.models.KzDashboardBase;
import vn.com.renvaro.jv.models.KzPaymentModel;
import vn.com.renvaro.jv.models.KzProcesssorModel;
import vn.com.renvaro.jv.models.KzQuotationModel;
import vn.com.renvaro.jv.models.KzServiceItem;
import vn.com.renvaro.jv.models.KzStatus;
import vn.com.renvaro.jv.models.Service.KzBookingChilds;
import vn.com.renvaro.jv.models.Service.KzBookingProgress;
import vn.com.renvaro.jv.models.Service.KzCancelation;
import vn.com.renvaro.jv.models.Service.KzPriceServiceModel;
import vn.com.renvaro.jv.models.Service.KzRanking;
import vn.com.renvaro.jv.models.Service.KzRequirementModel;

public class KzServiceListItem extends KzDashboardBase implements Serializable {

    @SerializedName("code")
    private String code;

    @SerializedName("status")
    private KzStatus status;

    @SerializedName("created_at")
    private long created_at;

    /**
     * Gson sets both private and package-private fields by reflection, so the mixed access levels
     * in this class do not change how a record is decoded.
     */
    @SerializedName("modified_at")
    long modified_at;

    @SerializedName("user_id")
    int user_id;

    @SerializedName("services")
    private ArrayList<KzServiceItem> services;
    @SerializedName("processors")
    private KzProcesssorModel processors;

    @SerializedName("users")
    private KZuser users;

    /**
     * Has no JSON key annotation; it starts at 0 and is changed through setServiceFinalPrice.
     */
    private long service_final_price = 0l;

    @SerializedName("quotation")
    private KzQuotationModel quotation;

    @SerializedName("approved")
    KzApprovedModel approved;

    @SerializedName("noted")
    String noted;

    @SerializedName("id")
    private int id;

    @SerializedName("eliminates")
    ArrayList<KZBaseItem> eliminates;

    @SerializedName("payments")
    ArrayList<KzPaymentModel> payments;

    @SerializedName("prices")
    ArrayList<KzPriceServiceModel> prices;

    /**
     * Service count kept on the object; it starts at 0, and within this class only setNumService
     * changes it.
     */
    private int num_service = 0;

    /**
     * The field name is camel case while its JSON key is snake case; the annotation bridges the
     * two, and isAllowAssignService returns the value, which is false when the key is absent.
     */
    @SerializedName("allow_assign_service")
    boolean allowAssignService;

    @SerializedName("childs")
    ArrayList<KzBookingChilds> childs;

    @SerializedName("progress")
    ArrayList<KzBookingProgress> progress;

    @SerializedName("name")
    private String name;

    @SerializedName("requirements")
    private ArrayList<KzRequirementModel> requirements;

    @SerializedName("ranking")
    KzRanking ranking;

    @SerializedName("cancelation")
    KzCancelation cancelation;

    @SerializedName("hide_quotation")
    boolean hide_quotation;

    /**
     * Selection flag that starts false; isIsSelected reads it and setIsSelected writes it.
     */
    private boolean is_selected = false;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public KzStatus getStatus() {
        return status;
    }

    public long getCreatedAt() {
        return created_at;
    }

    public long getModifiedAt() {
        return modified_at;
    }

    public int getUserId() {
        return user_id;
    }

    public ArrayList<KzServiceItem> getServices() {
        return services;
    }

    public KzProcesssorModel getProcessors() {
        return processors;
    }

    public KZuser getUsers() {
        return users;
    }

    public KzQuotationModel getQuotation() {
        return quotation;
    }

    public KzApprovedModel getApprove() {
        return approved;
    }

    /**
     * getEliminate and getPayment return the lists decoded from the plural keys "eliminates" and
     * "payments", under singular getter names.
     */
    public ArrayList<KZBaseItem> getEliminate() {
        return eliminates;
    }

    public ArrayList<KzPaymentModel> getPayment() {
        return payments;
    }

    public ArrayList<KzPriceServiceModel> getPrices() {
        return prices;
    }

    /**
     * Clears the selection flag on every decoded price so that no price stays chosen; an empty
     * list leaves nothing to do. The loop iterates prices directly, so it requires that the
     * "prices" key was present in the decoded JSON, because Gson leaves the field null when the
     * key is absent.
     */
    public void resetPrice() {
        for (KzPriceServiceModel priceServiceModel : prices) {
            priceServiceModel.setSelected(false);
        }
    }

    /**
     * Returns the value that setServiceFinalPrice last stored, or 0 if it was never called;
     * nothing in this class computes it from the prices or the quotation.
     */
    public long getServiceFinalPrice() {
        return service_final_price;
    }

    public void setServiceFinalPrice(long service_final_price) {
        this.service_final_price = service_final_price;
    }

    public int getNumService() {
        return num_service;
    }

    public void setNumService(int num_service) {
        this.num_service = num_service;
    }

    public boolean isAllowAssignService() {
        return allowAssignService;
    }

    public ArrayList<KzBookingChilds> getChilds() {
        return childs;
    }

    public ArrayList<KzBookingProgress> getProgress() {
        return progress;
    }

    public String getName() {
        return name;
    }

    public ArrayList<KzRequirementModel> getRequirements() {
        return requirements;
    }

    public String getNoted() {
        return noted;
    }

    public KzRanking getRanking() {
        return ranking;
    }

    public KzCancelation getCancelation() {
        return cancelation;
    }

    /**
     * Returns the flag decoded from "hide_quotation", which defaults to false when the key is
     * absent.
     */
    public boolean hideQuotation() {
        return hide_quotation;
    }

    public boolean isIsSelected() {
        return is_selected;
    }

    public void setIsSelected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
