/*
 * Declares a public class with no fields or methods.
 */
package vn.com.renvaro.jv.networks;

public class KzApiHelper {
}
