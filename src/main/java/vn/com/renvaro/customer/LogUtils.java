package vn.com.renvaro.customer;

/**
 * The customer screens log through the same helper as the staff screens.
 */
public class LogUtils extends vn.com.renvaro.jv.LogUtils {
}
