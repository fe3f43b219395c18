/*
 * Adds an answer's label, value and point score to the shared base fields.
 */
package vn.com.renvaro.jv.models;

public class KZAnswer extends KZBaseModel {
	public String label;
	public String val;
	public int point ;
}
