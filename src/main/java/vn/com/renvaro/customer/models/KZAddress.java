/*
 * Models a postal address: a street plus country, state and city objects, built from a JSON object
 * by getFromJonObject. getDisplayAddress turns it into one line of text. The country's code
 * decides the format, and city, state and country names go through their locale-aware
 * getDisplayName.
 */
package vn.com.renvaro.customer.models;

import org.json.JSONObject;

public class KZAddress {

    public String street;

    public KZCountry country;
    public KZState state;
    public KZCity city;

    public String fullAddress;

    /**
     * Starts with empty country, state and city objects so later field access never meets a null
     * sub-object.
     */
    public KZAddress() {
        this.country = new KZCountry();
        this.state = new KZState();
        this.city = new KZCity();
    }

    /**
     * street, country, country.code and country.name are required; if any is missing, the
     * exception is caught and null is returned. state and city are optional, and when absent they
     * keep the empty objects from the constructor.
     */
    public static KZAddress getFromJonObject(JSONObject jsonObject){
        KZAddress kzAddress = null;
        try {
            kzAddress = new KZAddress();
            kzAddress.street = jsonObject.getString("street");

            kzAddress.country = new KZCountry();
            JSONObject country_obj = jsonObject.getJSONObject("country");
            kzAddress.country.code = country_obj.getString("code");
            kzAddress.country.name = country_obj.getString("name");

            if(jsonObject.has("state")){
                JSONObject state_obj = jsonObject.getJSONObject("state");
                kzAddress.state.code = state_obj.getString("code");
                kzAddress.state.name = state_obj.getString("name");
            }

            if(jsonObject.has("city")){
                JSONObject city_obj = jsonObject.getJSONObject("city");
                kzAddress.city.code = city_obj.getString("code");
                kzAddress.city.name = city_obj.getString("name");
            }

        }catch (Exception e){
            return null;
        }
        return kzAddress;
    }

    /**
     * Returns "" when country or its code is missing (a profile without an address keeps the
     * constructor's empty country). A "vn" country code gives street, city, state and country.
     * Any other code gives only street and country name.
     */
    public String getDisplayAddress(){
        if(this.country == null || this.country.code == null) return "";
        if(this.country.code.equalsIgnoreCase("vn")){
            // City, state and country go through getDisplayName, so in a Vietnamese locale each
            // may show its alt_name instead of its name.
            return this.street  + "," + this.city.getDisplayName() + "," + this.state.getDisplayName() +", " + this.country.getDisplayName();
        }else{
            return this.street + "," + this.country.name;
        }
    }
}
