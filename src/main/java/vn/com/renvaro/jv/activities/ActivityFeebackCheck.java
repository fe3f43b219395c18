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
		// The cast below assumes the container holds a FragFeedbackCheck whenever
		// REQUEST_CHECK_SETTINGS comes back.
		Fragment frmSlide = getSupportFragmentManager().findFragmentById(R.id.frFragmentcontainer);
		// Results for REQUEST_CHECK_SETTINGS are handled by the hosted fragment
		if (requestCode == FragFeedbackCheck.REQUEST_CHECK_SETTINGS) {
			((FragFeedbackCheck) frmSlide).onActivityResult(requestCode, resultCode, data);
		}
		// Runs for every request code, including REQUEST_CHECK_SETTINGS.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
