/*
 * Holds a quotation with its id, full name, date, amount, VAT, total and expiry time. Each value
 * is read and written through a getter and a setter, except the expiry, which has only a getter.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KzQuotationModel implements Serializable{
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("full_name")
    private String fullName;
    @Expose
    @SerializedName("date_at")
    private long dateAt;
    @Expose
    @SerializedName("amount")
    private long amount;
    @Expose
    @SerializedName("vat")
    private long vat;
    /**
     * A boxed Integer while amount and vat are long, so it can be null and is limited to the int
     * range.
     */
    @Expose
    @SerializedName("total_amount")
    private Integer totalAmount;
    @SerializedName("expires_at")
    long expires_at;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public long getDateAt() {
        return dateAt;
    }

    public void setDateAt(long dateAt) {
        this.dateAt = dateAt;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * Takes an Integer and widens it to long, so a null argument throws NullPointerException on
     * unboxing; setVat behaves the same way.
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public long getVat() {
        return vat;
    }

    public void setVat(Integer vat) {
        this.vat = vat;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getExpiresAt() {
        return expires_at;
    }
}
