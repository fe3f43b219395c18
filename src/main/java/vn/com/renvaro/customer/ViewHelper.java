package vn.com.renvaro.customer;

/**
 * The customer screens use the same view helpers as the staff screens.
 */
public class ViewHelper extends vn.com.renvaro.jv.ViewHelper {
}
