/*
 * Static string helpers: UTF-8 text to Base64 with no line breaks, a blank check that treats null
 * and whitespace-only text as empty, and thousands-grouped number formatting that
 * getCurrencyString extends with a currency suffix or a no-money text for zero.
 */
package vn.com.renvaro.jv;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import vn.com.renvaro.jv.utils.Utility;

public class StringUtils {
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String stringBase64(String string) {
        byte[] data = string.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static boolean isEmpty(String string) {
        if (string == null) {
            return true;
        } else if (string.trim().isEmpty()){
            return true;
        }
        return false;
    }

    public static String getNumberString (long number) {
        DecimalFormat myFormatter = new DecimalFormat("###,###,###,###,###");
        String output = myFormatter.format(number);
        if (Utility.isVietnamese()) {
            // Pattern grouping gives 1234567 as 1,234,567; in Vietnamese this becomes 1.234.567.
            return output.replace(",", ".");
        }
        return output;
    }
    public static String getCurrencyString (Context mContext, long number) {
        // Zero returns only the no-money string, with no digits or currency suffix.
        if (number == 0) {
            return mContext.getString(R.string.text_no_money);
        }
        return getNumberString(number) + " " + mContext.getString(R.string.s_db_service_currency);
    }
}
