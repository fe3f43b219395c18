package vn.com.renvaro.customer;

/**
 * The customer screens pick and capture media with the same helpers as the staff screens.
 */
public class IntentHelper extends vn.com.renvaro.jv.IntentHelper {
}
