/*
 * Holds a service quote as Gson parses it: the KZBaseItem fields plus the JSON lists "services",
 * "eliminates" and "payments", each null when its key is absent. Callers read and replace the
 * lists through the accessors. resetPayments clears the selected flag on each payment item in
 * place, so it should run only after payments has been filled.
 */
package vn.com.renvaro.jv.models.Service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import vn.com.renvaro.jv.models.KZBaseItem;
import vn.com.renvaro.jv.models.List.KzServiceListItem;

public class KzServiceQuoteDetail extends KZBaseItem implements Serializable {
    @SerializedName("services")
    @Expose
    private List<KzServiceListItem> services = null;
    @SerializedName("eliminates")
    @Expose
    private List<KZBaseItem> eliminates = null;

    public List<KzServiceListItem> getServices() {
        return services;
    }

    public void setServices(List<KzServiceListItem> services) {
        this.services = services;
    }

    public List<KZBaseItem> getEliminates() {
        return eliminates;
    }

    public void setEliminates(List<KZBaseItem> eliminates) {
        this.eliminates = eliminates;
    }

    @SerializedName("payments")
    @Expose
    private List<KzPaymentsItem> payments = null;

    public List<KzPaymentsItem> getPayments() {
        return payments;
    }

    public void setPayments(List<KzPaymentsItem> payments) {
        this.payments = payments;
    }

    /**
     * Requires payments to be non-null, since the loop dereferences it directly; an empty list
     * leaves nothing to change.
     */
    public void resetPayments()
    {
        for (KzPaymentsItem item : payments
        ) {
            item.setSeleted(false);
        }
    }
}
