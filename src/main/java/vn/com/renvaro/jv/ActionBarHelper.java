package vn.com.renvaro.jv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vn.com.renvaro.jv.activities.VFActivity;

/**
 * Builds a title bar from R.layout.actionbar_details and installs it as the activity's bar. Its
 * left button goes back unless the caller gives its own listener.
 */
public class ActionBarHelper {
    public static void setupDetailActionBar(final VFActivity act, String actionBarTitle) {
        setupDetailActionBar(act, actionBarTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });
    }

    public static void setupDetailActionBar(VFActivity act, String actionBarTitle, View.OnClickListener leftListener) {
        ViewGroup actionBar = (ViewGroup) ViewHelper.getViewFromLayoutResId(act, R.layout.actionbar_details);
        TextView tvActionBarText = ViewHelper.findView(actionBar, R.id.tvActionBarText);
        if (tvActionBarText != null) {
            tvActionBarText.setText(actionBarTitle);
        }
        actionBar.findViewById(R.id.buttonLeft).setOnClickListener(leftListener);
        act.setupActionBarViewFixed(actionBar);
    }
}
