/*
 * One service line of a booking; KZService.getBookingService fills refId, amount, vat and
 * total_amount.
 */
package vn.com.renvaro.jv.models.Service;

import vn.com.renvaro.jv.models.KZBaseModel;

public class KZServiceItem extends KZBaseModel {

    public long amount;
    public int vat;
    public long total_amount;
    public String refId;
    public int qnty;
    public KZServiceItem(){
    }

}
