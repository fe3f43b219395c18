/*
 * Holds one state or province entry identified by a code. Entries are built either field by field
 * through setters or in bulk from a JSON API reply by getListFromApiResponse. Equality and hashing
 * depend on the code alone, compared without regard to case, so two entries with the same code but
 * different names count as equal in sets and lists. getDisplayName chooses between name and
 * alt_name according to the app locale.
 */
package vn.com.renvaro.jv.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;

public class KZState implements Serializable {
    @SerializedName("code")
    String code;

    @SerializedName("name")
    String name;

    @SerializedName("alt_name")
    String alt_name;

    /**
     * Never filled by getListFromApiResponse; it stays null unless a caller assigns it directly.
     */
    public String countryCode;

    /**
     * Expects a JSON object with an items array whose elements carry name and iso; iso becomes the
     * code, and alt_name stays null. Any failure, such as malformed text or a missing key, is
     * logged, and the entries parsed up to that point are returned, so the result is never null
     * but may be partial or empty.
     */
    public static List<KZState> getListFromApiResponse(String messageResponse) {
        List<KZState> listState = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(messageResponse);
            JSONArray items = object.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                KZState state = new KZState();
                JSONObject item = items.getJSONObject(i);
                state.name = item.getString("name");
                state.code = item.getString("iso");
                listState.add(state);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return listState;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAltName() {
        return alt_name;
    }

    public void setAltName(String altName) {
        this.alt_name = altName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KZState)) {
            return false;
        }
        KZState item = (KZState) obj;
        if (item == null) {
            return false;
        }
        // A null code matches only another null code; name and alt_name never take part in
        // equality.
        if (this.code == null) {
            return item.code == null;
        }
        if (this.code.equalsIgnoreCase(item.code)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: case is ignored per character, as equalsIgnoreCase does.
        int h = 0;
        if (this.code != null) {
            for (int i = 0; i < this.code.length(); i++) {
                // Example: the codes "ab" and "AB" both hash to 31*97+98 = 3105, and a null code
                // hashes to 0.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(this.code.charAt(i)));
            }
        }
        return h;
    }

    /**
     * When AppSettings.currentLocaleIsVN() is true, alt_name wins unless it is null or empty;
     * otherwise name is returned.
     */
    public String getDisplayName(){
        if (AppSettings.currentLocaleIsVN()){
            if (TextUtils.isEmpty(alt_name)){
                return name;
            }
            else{
                return alt_name;
            }
        }
        return name;
    }
}
