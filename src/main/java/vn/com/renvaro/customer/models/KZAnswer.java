/*
 * One answer choice of a survey question: its point score, label and val, on top of KZBaseModel's
 * id, name and selection state.
 */
package vn.com.renvaro.customer.models;

public class KZAnswer extends KZBaseModel{
    public int point;
    public String label;
    public String val;
}
