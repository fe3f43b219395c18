/*
 * Declares an empty class with no fields or methods.
 */
package vn.com.renvaro.jv.models;

public class KZServiceDetail {
}
