/*
 * Shows the screen for writing a new feedback about an Item passed in the launching intent. It
 * picks one of two fragments by the feedback type extra and makes it the root fragment; with no
 * extras, no fragment is set.
 */
package vn.com.renvaro.jv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.fragments.feedback.FragSendFeedbackNewCs;
import vn.com.renvaro.jv.fragments.feedback.FragSendFeedbackNewDept;
import vn.com.renvaro.jv.models.Item;

public class ActivityFeedbackNew extends ActivityBaseRenvaro {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Only a type equal to FEEDBACK_NEW_CS selects the CS fragment; every other value
            // falls through to the department fragment, which gets the same Item.
            if (bundle.get(IntentHelper.KEY_FEEDBACK_NEW_TYPE).equals(IntentHelper.FEEDBACK_NEW_CS)) {
                setRootFragment(FragSendFeedbackNewCs.newInstance((Item) bundle.getSerializable(IntentHelper.KEY_FEEDBACK_ITEM)));
            } else {
                setRootFragment(FragSendFeedbackNewDept.newInstance((Item) bundle.getSerializable(IntentHelper.KEY_FEEDBACK_ITEM)));
            }
        }
    }

}
