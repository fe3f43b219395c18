/*
 * Hosts the feedback form. It shows a new form when the launching intent's int parameter is 0, or
 * the form for that feedback id otherwise. It then asks for the storage-read and camera
 * permissions that are not yet granted. If the user denies any requested permission, an alert
 * explains why, and closing it finishes the activity.
 */
package vn.com.renvaro.customer.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.feedback.FgFeedback;
import vn.com.renvaro.jv.R;

public class ActivityFeeback extends ActivityBaseRenvaro {

    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * These permissions are checked each time the activity is created, and only the missing ones
     * are requested.
     */
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Filled by checkPermission and read in onRequestPermissionsResult, which compares the number
     * of results with its size.
     */
    List<String> listPermissionsNeeded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the form first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ViewHelper.getViewFromLayoutResId(this, R.layout.actionbar_details);
        setupActionBarView(R.layout.actionbar_details);
        int defaultParam = getDefaultIntParam();
        // 0 means no feedback id was passed, so an empty form is shown; ActivityFBDetails passes
        // the id of the feedback being continued.
        if (defaultParam == 0) {
            setRootFragment(new FgFeedback());
        } else {
            setRootFragment(FgFeedback.getIns(defaultParam));
        }
        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //check if all permissions are granted.
    @TargetApi(23)
    private boolean checkPermission() {
        // Returns false once a request has been sent; the answer arrives later in
        // onRequestPermissionsResult.
        listPermissionsNeeded = new ArrayList<>();

        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Results are checked only when there is one for each requested permission. An
                // empty array, which the platform returns when the request is interrupted, is only
                // logged.
                if (grantResults.length > 0 && grantResults.length == listPermissionsNeeded.size()) {
                    LogUtils.error("grant list > 0");
                    for (int result : grantResults) {
                        // Any denial shows an alert whose button finishes the activity. Only the
                        // first denial shows one; the loop stops there.
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            DialogHelper.showAlert(ActivityFeeback.this, getString(R.string.text_permission_description), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                            break;
                        }
                    }
                } else {
                    LogUtils.error("grant list < 0");
                }

                break;

        }
    }


}
