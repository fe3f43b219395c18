/*
 * Each helper looks a view up by id, inside a parent view or in an activity's whole content, and
 * reads or writes it in one call. The lookups are not checked, so an id that is missing gives a
 * NullPointerException in the setters and getters, and a view of another type gives a
 * ClassCastException.
 */
package vn.com.renvaro.jv;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Shortcuts for inflating layouts and reading or writing the views inside them.
 */
public class ViewHelper {

    /**
     * Inflated with no parent, so the layout root's own layout params are dropped and the view
     * stays detached until the caller adds it somewhere.
     */
    public static View getViewFromLayoutResId(Context context, int layoutResId) {
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    /**
     * T is inferred from the assignment target, so callers need no cast, and a wrong type fails
     * only at that assignment.
     */
    public static <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static <T extends View> T findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static void setText(View parent, int id, CharSequence text) {
        TextView tv = parent.findViewById(id);
        tv.setText(text);
    }

    public static void setText(Activity activity, int id, CharSequence text) {
        TextView tv = activity.findViewById(id);
        tv.setText(text);
    }

    /**
     * Shows the text as HTML; a null text clears the view.
     */
    public static void setTextHtm(View parent, int id, String html) {
        // Html.fromHtml turns the markup into styled text before it is set.
        TextView tv = parent.findViewById(id);
        tv.setText(html == null ? "" : Html.fromHtml(html));
    }

    public static String getText(View parent, int id) {
        TextView tv = parent.findViewById(id);
        return tv.getText().toString();
    }

    public static String getText(Activity activity, int id) {
        TextView tv = activity.findViewById(id);
        return tv.getText().toString();
    }

    public static void setViewVisible(View parent, int id, int visibility) {
        parent.findViewById(id).setVisibility(visibility);
    }

    /**
     * Does nothing for a null context or view. The view only supplies its window token, and the
     * flag 0 asks for the keyboard to be hidden with no extra conditions.
     */
    public static void closeKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
