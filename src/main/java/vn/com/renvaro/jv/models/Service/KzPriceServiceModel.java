/*
 * Decodes one price option for a service with Gson and adds a selection flag that is not read from
 * JSON; KzServiceListItem.resetPrice clears that flag across its price list.
 */
package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import vn.com.renvaro.jv.models.KZBaseItem;

public class KzPriceServiceModel implements Serializable {

    /**
     * The numbers are boxed Integer, so a missing key leaves null rather than 0; unboxing such a
     * value into an int throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("service_id")
    @Expose
    private Integer serviceId;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("qnty")
    @Expose
    private Integer qnty;

    @SerializedName("amount")
    @Expose
    private Integer amount;

    @SerializedName("units")
    @Expose
    private KZBaseItem units;

    private boolean isSelected = false;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getQnty() {
        return qnty;
    }

    public void setQnty(Integer qnty) {
        this.qnty = qnty;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public KZBaseItem getUnits() {
        return units;
    }

    public void setUnits(KZBaseItem units) {
        this.units = units;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
