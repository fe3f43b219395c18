/*
 * Empty class with no fields or methods, so it adds nothing beyond Object.
 */
package vn.com.renvaro.jv.models;

public class KzDashboardBase {
}
