package vn.com.renvaro.jv;

/**
 * The staff side's name for the shared "renvaro" preferences file, so both sides read the same
 * stored values.
 */
public class PrefAppSettings extends vn.com.renvaro.customer.PrefAppSettings {
}
