/*
 * Hides the keyboard and hosts FragSendFeedbackTransferDepartment built from the feedback Item
 * passed under KEY_FEEDBACK_ITEM; when the intent has no extras, no fragment is set.
 */
package vn.com.renvaro.jv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.fragments.feedback.FragSendFeedbackTransferDepartment;
import vn.com.renvaro.jv.models.Item;

public class ActivityFeebackTransferDept extends ActivityBaseRenvaro {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		if(getIntent().getExtras()!=null)
			setRootFragment(FragSendFeedbackTransferDepartment.newInstance((Item) getIntent().getExtras().getSerializable(IntentHelper.KEY_FEEDBACK_ITEM)));
	}
}
