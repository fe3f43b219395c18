/*
 * Shared public fields for models; name starts as an empty string.
 */
package vn.com.renvaro.jv.models;

public class KZBaseModel {
	public int id;
	public String name = "";
	public String code;
	public String alt_name;
	public int version;
	public boolean userAnswerSelected;
}
