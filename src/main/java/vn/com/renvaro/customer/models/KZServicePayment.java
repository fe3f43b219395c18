/*
 * Top-level payment model with amount, quantity, reference id and tax.
 */
package vn.com.renvaro.customer.models;

public class KZServicePayment extends KZBaseModel {
    public long amount;
    public int qnty;
    public String refId;
    public int vat;
}
