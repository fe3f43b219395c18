/*
 * One service line of a booking, filled by KZService.getBookingService.
 */
package vn.com.renvaro.customer.models;

public class KZServiceItem extends KZBaseModel {
    public String refId;
    public int qnty;
    public long amount;
    public int vat;
    public long total_amount;
}
