/*
 * Empty model class with no fields or behaviour of its own.
 */
package vn.com.renvaro.customer.models;

public class KZServiceDetail {
}
