/*
 * Holds an address as Gson maps it: full and alternate full text, a street, and nested country,
 * state and city objects, each read through a getter.
 */
package vn.com.renvaro.jv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KZAddress implements Serializable {
    @SerializedName("full")
	String full;
    
    @SerializedName("alt_full")
	String alt_full;
    
    /**
     * The nested country, state and city are null when the JSON omits them, and the getters return
     * them as they are.
     */
    @SerializedName("country")
    KZCountry mCountry;
    
    @SerializedName("state")
    KZState mState;
    
    @SerializedName("city")
    KZCity mCity;
    
    @SerializedName("street")
    String street;
    
    public String getFull() {
    	return full;
    }
    
    public String getAltFull() {
    	return alt_full;
    }
    
    public String getStreet() {
    	return street;
    }
    
    public KZCity getCity() {
    	return mCity;
    }
    
    public KZState getState() {
    	return mState;
    }
    
    public KZCountry getCountry() {
    	return mCountry;
    }
}
