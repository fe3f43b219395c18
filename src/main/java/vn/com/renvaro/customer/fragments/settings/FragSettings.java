/*
 * Settings screen that wires each row of its layout to open another activity, shows the app
 * version and handles logout. onViewLoaded registers all click handlers and the version text.
 * onResume rereads the profile from AppSettings on every resume, so the name and avatar are
 * current when the user returns from another screen. Logout asks for confirmation, then starts an
 * asynchronous request to remove the Firebase token on the server. It clears the saved login flag
 * and access token and restarts at ActivityRenvaro with the task cleared, without waiting for that
 * request.
 */
package vn.com.renvaro.customer.fragments.settings;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.activities.ActivityRenvaro;
import vn.com.renvaro.customer.activities.ActivityKz;
import vn.com.renvaro.customer.activities.ActivityLanguage;
import vn.com.renvaro.customer.activities.ActivityNews;
import vn.com.renvaro.customer.activities.ActivityProfile;
import vn.com.renvaro.customer.activities.ActivityRecruit;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.models.KZuser;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.utils.Utility;

public class FragSettings extends VFFragment {
    /**
     * Profile loaded from AppSettings in onResume and used for the name and avatar.
     */
    KZuser user;

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_settings;
    }

    @Override
    public void onViewLoaded() {
        stClickOnView(R.id.v_logout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        stClickOnView(R.id.v_profile, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVFActivity().pushActivity(ActivityProfile.class);
            }
        });
        stClickOnView(R.id.v_news, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVFActivity().pushActivity(ActivityNews.class);
            }
        });
        stClickOnView(R.id.v_recruits, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVFActivity().pushActivity(ActivityRecruit.class);
            }
        });
        stClickOnView(R.id.btLanguage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVFActivity().pushActivity(ActivityLanguage.class);
            }
        });
        stClickOnView(R.id.v_intro, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intro, help and version each open ActivityKz with their own id constant and a
                // title string.
                getVFActivity().pushActivity(ActivityKz.class, ActivityKz.ID_INTRO, getString(R.string.s_app_intro));
            }
        });
        stClickOnView(R.id.btHelp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVFActivity().pushActivity(ActivityKz.class, ActivityKz.ID_HELP, getString(R.string.s_help));
            }
        });
        stClickOnView(R.id.btHistory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History passes 0 as the id and FgHistory's class name in the slot the other
                // ActivityKz entries use for a title string.
                getVFActivity().pushActivity(ActivityKz.class, 0, FgHistory.class.getName());
            }
        });
        stClickOnView(R.id.btVersion, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVFActivity().pushActivity(ActivityKz.class, ActivityKz.ID_VERSION, getString(R.string.s_app_version));
            }
        });
        // Version text is set once here, unlike the profile fields refreshed in onResume.
        ViewHelper.setText(rootView, R.id.tvVersion, AppSettings.currentVersion);
    }

    @Override
    public void onResume() {
        super.onResume();
        user = AppSettings.getProfile(getContext());
        ViewHelper.setText(rootView, R.id.tvUserName, user.fullName);
        ImageView profileImage = gViewById(R.id.profile_image);
        // The avatar is loaded only when a URL exists, otherwise the ImageView keeps its current
        // image. A width parameter is appended with '&', which expects avatarUrl to already carry
        // a query part. If converting 50dp gives 100, the URL ends with &w=100.
        if (!TextUtils.isEmpty(user.avatarUrl)) {
            GlideApp.with(getActivity()).load(user.avatarUrl + "&w=" + Utility.convertDpToPx(50.0F, getActivity())).into(profileImage);
        }
    }

    private void logout() {
        // The listener passed to showConfirm holds all logout steps, so nothing changes until the
        // dialog calls it.
        DialogHelper.showConfirm(getContext(), getString(R.string.s_logout_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The token-removal request is started before the login flag and access
                        // token are cleared, and the restart below does not wait for its reply.
                        delete_token();
                        AppSettings.saveLoginSuccessful(getActivity(), false);
                        AppSettings.saveAccessToken(getActivity(), "");
                        // Clearing the task removes the existing activities, so the app restarts
                        // fresh at ActivityRenvaro.
                        getVFActivity().startActivityClearTask(ActivityRenvaro.class);
                    }
                });
    }

    private void delete_token() {
        // Without a stored Firebase token there is nothing to remove, so no request is sent.
        if (TextUtils.isEmpty(AppSettings.firebaseToken))
            return;
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).delete_firebase_token(AppSettings.firebaseToken).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.code() == 200) {
                    // Both outcomes are logged at error level; an unsuccessful status logs the
                    // parsed error message from the error body.
                    LogUtils.error("result logout :" + response.body());
                } else {
                    LogUtils.error("logout fails:" + ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A transport failure shows the network alert instead of logging.
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }
}
