/*
 * Models a state or province whose identity is its code, compared case-insensitively. It chooses a
 * display name by locale and parses a list from an API response. equals and hashCode are kept
 * consistent so states work as keys in hash sets and maps.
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

public class KZState extends KZBaseModel {
    public String code;

    /**
     * Matches on code, ignoring case. null, or any argument that is not a KZState, returns false.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof KZState))
            return false;
        KZState another = (KZState) object;
        if (another == null)
            return false;
        if (this.code == null)
            return another.code == null;
        if (this.code.equalsIgnoreCase(another.code))
            return true;
        return false;
    }

    /**
     * Matches the case-insensitive equals by folding the code before hashing, so "vn" and "VN"
     * hash alike; a null code hashes to 0, as equals treats two null codes as equal.
     */
    @Override
    public int hashCode() {
        if (this.code == null)
            return 0;
        return this.code.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * Under a Vietnamese locale alt_name wins unless it is empty. Any other locale always gets
     * name.
     */
    public String getDisplayName() {
        if (AppSettings.currentLocaleIsVN())
            if (TextUtils.isEmpty(this.alt_name))
                return this.name;
            else
                return this.alt_name;
        return this.name;
    }

    /**
     * Reads the "items" array and maps "iso" to code. A missing key or malformed JSON stops
     * parsing and returns the states read so far, possibly an empty list.
     */
    public static List<KZState> getListFromApiResponse(String response) {
        List<KZState> states = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                KZState state = new KZState();
                jsonObject = jsonArray.getJSONObject(i);
                state.name = jsonObject.getString("name");
                state.code = jsonObject.getString("iso");
                state.alt_name = jsonObject.getString("alt_name");
                states.add(state);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return states;
    }
}
