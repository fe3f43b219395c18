package vn.com.renvaro.customer.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;

/**
 * A city with a code and a name, parsed in bulk from an API response. It picks a locale-dependent
 * display name. Equality and hashing go only by code, ignoring case, so cities work as keys in
 * sets and maps.
 */
public class KZCity extends KZBaseModel{

    /**
     * This field hides KZBaseModel.code; code that reads code through a KZBaseModel reference sees
     * the base field instead.
     */
    public String code;

    /**
     * Each item needs name, code and alt_name. On the first failure the error is logged and only
     * the cities parsed before it are returned. An unreadable response gives an empty list, never
     * null.
     */
    public static List<KZCity> getListFromApiResponse(String jsonData){
        List<KZCity> list = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray data_array  = jsonObject.getJSONArray("items");
            for(int i=0; i < data_array.length();++i){
                KZCity city = new KZCity();
                JSONObject item = data_array.getJSONObject(i);
                city.name = item.getString("name");
                city.code = item.getString("code");
                city.alt_name = item.getString("alt_name");
                list.add(city);
            }
        }catch (Exception e){
            LogUtils.error(e);
        }
        return list;
    }


    /**
     * In a Vietnamese locale, alt_name is preferred and name is used when alt_name is null or
     * empty. Other locales always get name.
     */
    public String getDisplayName(){
        if(AppSettings.currentLocaleIsVN()){
            if(TextUtils.isEmpty(this.alt_name)) return this.name;
            return this.alt_name;
        }
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof KZCity)) return false;
        KZCity city = (KZCity)obj;
        if(city == null) return false;
        // Two cities with null codes count as equal.
        if(this.code == null) return city.code == null;
        if(this.code.equalsIgnoreCase(city.code)) return true;
        return false;
    }

    @Override
    public int hashCode() {
        if(this.code == null) return 0;
        // The code is upper-cased and then lower-cased in the root locale, so codes equal under
        // equalsIgnoreCase hash alike; e.g. "HN" and "hn" both hash "hn".
        return this.code.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }
}
