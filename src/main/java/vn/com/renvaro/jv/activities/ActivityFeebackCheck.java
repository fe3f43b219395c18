package vn.com.renvaro.jv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.fragments.feedback.FragFeedbackCheck;
import vn.com.renvaro.jv.models.Item;

/**
 * Hosts the feedback check fragment for the item passed in the intent. Without extras, no fragment
 * is set.
 */
public class ActivityFeebackCheck extends ActivityBaseRenvaro {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		if (getIntent().getExtras() != null) {
			setRootFragment(FragFeedbackCheck.newInstance((Item) getIntent().getExtras().getSerializable(IntentHelper
					.KEY_FEEDBACK_ITEM)));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The cast below assumes the container holds a FragFeedbackCheck whenever code 101 comes
		// back.
		Fragment frmSlide = getSupportFragmentManager().findFragmentById(R.id.frFragmentcontainer);
		// Results for request code 101 are handled by the hosted fragment
		if (requestCode == 101) {
			((FragFeedbackCheck) frmSlide).onActivityResult(requestCode, resultCode, data);
		}
		// Runs for every request code, including 101.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
