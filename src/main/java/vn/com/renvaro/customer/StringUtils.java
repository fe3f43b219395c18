/*
 * Formats whole numbers with thousands grouping, uses dots as separators when the app locale is
 * Vietnamese, and appends a currency label; it also Base64-encodes strings.
 */
package vn.com.renvaro.customer;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.text.DecimalFormat;

import vn.com.renvaro.jv.R;

public class StringUtils {
    public static String stringBase64(String original) {
        // Base64.DEFAULT breaks the output into lines and ends it with a newline, unlike the
        // NO_WRAP used in AppSettings.
        return Base64.encodeToString(original.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
    }
    public static String getNumberString(int amount) {
        // Under a locale whose grouping separator is a comma, 1234567 becomes "1,234,567", and in
        // Vietnamese mode "1.234.567".
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String result = formatter.format(amount);
        if(AppSettings.currentLocaleIsVN()) {
            result = result.replace(",", ".");
        }
        return result;
    }
    public static String getNumberString(long amount) {
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String result = formatter.format(amount);
        if(AppSettings.currentLocaleIsVN()) {
            result = result.replace(",", ".");
        }
        return result;
    }
    public static String getCurrencyString(Context context, long amount) {
        // Zero is shown as "__" followed by the currency label, not as "0".
        if(amount == 0){
            return "__" + context.getString(R.string.s_db_service_currency);
        }
        return getNumberString(amount) + " " + context.getString(R.string.s_db_service_currency);
    }
}
