/*
 * Builds the detail-style action bar from the actionbar_details layout, puts the given title in
 * it, and makes its left button trigger the host activity's back handling. One overload serves an
 * activity and installs the bar with setupActionBarViewFixed. The other serves a fragment and
 * installs it through the fragment's VFActivity with setupActionBarView.
 */
package vn.com.renvaro.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vn.com.renvaro.customer.activities.VFActivity;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.jv.R;

public class ActionBarHelper {
    public static void setupDetailActionBar(final VFActivity act, String actionBarTitle) {
        final ViewGroup actionBarLeftCustomContainer = (ViewGroup) ViewHelper.getViewFromLayoutResId(act, R.layout.actionbar_details);
        TextView tvActionBarText = (TextView) ViewHelper.findView(actionBarLeftCustomContainer, R.id.tvActionBarText);
        // The layout may lack a title view, in which case the title is simply not shown.
        if (tvActionBarText != null) {
            tvActionBarText.setText(actionBarTitle);
        }
        View buttonLeft = actionBarLeftCustomContainer.findViewById(R.id.buttonLeft);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });

        act.setupActionBarViewFixed(actionBarLeftCustomContainer);
    }

    public static void setupDetailActionBar(final VFFragment fg, String actionBarTitle) {
        final ViewGroup actionBarLeftCustomContainer = (ViewGroup) ViewHelper.getViewFromLayoutResId(fg.getActivity(), R.layout.actionbar_details);
        TextView tvActionBarText = (TextView) ViewHelper.findView(actionBarLeftCustomContainer, R.id.tvActionBarText);
        if (tvActionBarText != null) {
            tvActionBarText.setText(actionBarTitle);
        }
        View buttonLeft = actionBarLeftCustomContainer.findViewById(R.id.buttonLeft);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up when the button is clicked, not when the bar is built.
                fg.getActivity().onBackPressed();
            }
        });

        // Unlike the activity overload, this goes through setupActionBarView rather than the fixed
        // variant.
        fg.getVFActivity().setupActionBarView(actionBarLeftCustomContainer);
    }
}
