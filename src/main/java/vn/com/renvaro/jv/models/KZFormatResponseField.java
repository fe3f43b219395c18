/*
 * Holds the lists of uneditable and verified field names from a response; the getters return the
 * stored arrays themselves, so a change a caller makes shows in this object.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KZFormatResponseField implements Serializable {
	@SerializedName("uneditable_fields")
	String[] uneditable_fields;
	
	@SerializedName("verified_fields")
	String[] verified_fields;
	
	public String[] getUneditableFields() {
		return uneditable_fields;
	}
	
	public String[] getVerifiedFields() {
		return verified_fields;
	}
}
