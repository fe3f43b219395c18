/*
 * Model type that adds no fields or behaviour to KZBaseModel.
 */
package vn.com.renvaro.customer.models;

public class KZServiceEliminates extends KZBaseModel {

}
