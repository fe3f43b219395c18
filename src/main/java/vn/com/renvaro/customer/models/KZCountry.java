/*
 * A country with an ISO two-letter code, a name and an alternative name, parsed in bulk from an
 * API response. getDisplayName chooses the name shown for the current locale. Equality and hashing
 * go only by code, ignoring case, so countries work as set and map keys.
 */
package vn.com.renvaro.customer.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;

public class KZCountry extends KZBaseModel {


    /**
     * These fields hide KZBaseModel.code and alt_name; code that reads them through a KZBaseModel
     * reference sees the base fields instead.
     */
    public String code;
    public String alt_name;

    /**
     * code comes from the item's "iso_a2" key. If any item lacks name, iso_a2 or alt_name, the
     * error is logged and only earlier countries are returned.
     */
    public static List<KZCountry> getListFromApiResponse(String jsonData){
        List<KZCountry> list = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray data_array  = jsonObject.getJSONArray("items");
                for(int i=0; i < data_array.length();++i){
                        KZCountry country = new KZCountry();
                        JSONObject item = data_array.getJSONObject(i);
                        country.name = item.getString("name");
                        country.code = item.getString("iso_a2");
                        country.alt_name = item.getString("alt_name");
                        list.add(country);
                    }
        }catch (Exception e){
            LogUtils.error(e);
        }
        return list;
    }


    public String getDisplayName(){
        if(AppSettings.currentLocaleIsVN()){
            // An alt_name holding the literal text "null" counts as absent, like an empty one, so
            // name is shown instead.
            if(TextUtils.isEmpty(this.alt_name) || this.alt_name.equalsIgnoreCase("null")) return this.name;
            return this.alt_name;
        }
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof KZCountry)) return false;
        KZCountry country = (KZCountry) obj;
        if(country == null) return false;
        // Two countries with null codes count as equal.
        if(this.code == null) return country.code == null;
        if(this.code.equalsIgnoreCase(country.code)) return true;
        return false;
    }

    @Override
    public int hashCode() {
        if(this.code == null) return 0;
        // Upper-then-lower casing in the root locale keeps the hash consistent with
        // equalsIgnoreCase; e.g. "VN" and "vn" both hash "vn".
        return this.code.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }
}
