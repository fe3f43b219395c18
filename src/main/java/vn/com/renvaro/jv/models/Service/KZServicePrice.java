/*
 * Plain holder of a quantity, a unit text and an integer amount.
 */
package vn.com.renvaro.jv.models.Service;

public class KZServicePrice {

    public int qty;

    public String unit;

    public int amount;
}
