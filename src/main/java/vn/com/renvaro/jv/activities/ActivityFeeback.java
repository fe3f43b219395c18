/*
 * Hosts the post-feedback screen. onCreate sets up the detail action bar, installs FgPostFeedback
 * as the root fragment and then asks for whichever of the storage-read and camera permissions are
 * not yet granted. onRequestPermissionsResult checks the answers and, if any was refused, shows an
 * alert whose button closes the activity.
 */
package vn.com.renvaro.jv.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.feedback.FgPostFeedback;

public class ActivityFeeback extends ActivityBaseRenvaro {
	/**
	 * Permissions found missing by the last checkPermission call; onRequestPermissionsResult
	 * compares its size with the number of results.
	 */
	List<String> listPermissionsNeeded;
	String[] permissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
	};
	private static final int PERMISSION_REQUEST_CODE = 101;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ViewHelper.getViewFromLayoutResId(this, R.layout.actionbar_details);
		setupActionBarView(R.layout.actionbar_details);
		getDefaultIntParam();
		setRootFragment(new FgPostFeedback());
		checkPermission();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermission() {
		// Requests only the permissions still missing, for example just CAMERA when storage read
		// is already granted, and returns true when nothing needs asking.
		listPermissionsNeeded = new ArrayList<>();

		for (String p : permissions) {
			int result = ContextCompat.checkSelfPermission(this, p);
			if (result != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(p);
			}
		}
		if (!listPermissionsNeeded.isEmpty()) {
			requestPermissions(listPermissionsNeeded.toArray(new String[0]), PERMISSION_REQUEST_CODE);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE: {
				// Results are acted on only when their count matches what was requested; an empty
				// array, as for an interrupted request, goes to the else branch and is only
				// logged.
				if (grantResults.length > 0 && grantResults.length == listPermissionsNeeded.size()) {
					LogUtils.error("grant list > 0");
					for (int grant_result : grantResults) {
						if (grant_result != PackageManager.PERMISSION_GRANTED) {
							// The screen cannot work without the permissions, so close it once the user is told
							DialogHelper.showAlert(this, getString(R.string.text_permission_description), new
									DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									});
							// Stops at the first refusal, so only one alert is shown even if both
							// permissions were refused.
							break;
						}
					}
				} else {
					LogUtils.error("grant list < 0");
				}
			}
		}
	}
}
