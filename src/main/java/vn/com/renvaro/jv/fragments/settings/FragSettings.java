/*
 * Drives the settings screen: shows the saved user's name and avatar and the app version, and
 * routes taps to profile, language, intro, help, version and activity-history screens. Logout and
 * profile taps are wired once in onViewLoaded, while the profile data and the other row listeners
 * are refreshed in onFragmentVisible each time the screen appears. Logout runs as a chain: a
 * confirm dialog, then a fetch of the Firebase instance token, then a backend call to delete that
 * token. Once the backend answers, the saved session is cleared and the login screen opens.
 */
package vn.com.renvaro.jv.fragments.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.activities.ActivityKz;
import vn.com.renvaro.jv.activities.ActivityLanguage;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.activities.ActivityProfile;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.utils.Utility;

public class FragSettings extends VFFragment {
    /**
     * These fields are filled by FragSettings_ViewBinding, so they must stay non-private.
     */
    @BindView(R.id.ivUserAvatar)
    ImageView ivUserAvatar;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.layout_intro)
    LinearLayout layout_intro;

    @BindView(R.id.layout_help)
    LinearLayout layout_help;

    @BindView(R.id.layout_version)
    LinearLayout layout_version;

    @BindView(R.id.layout_language)
    LinearLayout layout_language;

    /**
     * Reloaded from AppSettings each time the fragment becomes visible; null when no profile is
     * saved.
     */
    KZuser user;

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_settings;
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
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Re-reading on every visibility change means edits made on the profile screen appear on
        // return.
        user = AppSettings.getProfile(getContext());
        if (user != null) {
            ViewHelper.setText(rootView, R.id.tvUserName, user.getFullName());
            // The avatar is loaded only for a non-empty URL and is cropped to a circle; with an
            // empty URL the image view keeps its current content.
            if (!TextUtils.isEmpty(user.getAvatarUrl())) {
                GlideApp.with(getActivity()).load(user.getAvatarUrl())
                        .apply(RequestOptions.circleCropTransform())
                        .into(ivUserAvatar);
            }
        }


        tvVersion.setText(Utility.getAppVersionName(getActivity()));

        layout_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Intro, help and version each open ActivityKz with a fixed id constant and a
                // localized title.
                getVFActivity().pushActivity(ActivityKz.class, ActivityKz.ID_INTRO, getString(R.string.s_introduce));
            }
        });

        layout_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVFActivity().pushActivity(ActivityKz.class, ActivityKz.ID_HELP, getString(R.string.s_help));
            }
        });

        layout_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVFActivity().pushActivity(ActivityKz.class, ActivityKz.ID_VERSION, getString(R.string.s_version));
            }
        });

        gViewById(R.id.vMyActivities).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ActivityKz with id 0 and the FgHistory class name instead of a title.
                getVFActivity().pushActivity(ActivityKz.class, 0, FgHistory.class.getName());
            }
        });

        layout_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVFActivity().pushActivity(ActivityLanguage.class);
            }
        });
    }

    /**
     * Hands the parsed URL to any app that handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if none can.
     */
    public void viewUrl(String url) {
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
        launchBrowser.setData(Uri.parse(url));
        startActivity(launchBrowser);
    }

    private void logout() {
        // Only the confirm button's listener starts deleteToken.
        DialogHelper.showConfirm(getContext(), getString(R.string.s_logout_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteToken();
            }
        });
    }

    private void deleteToken() {
        // Passing the activity ties the listener to its lifecycle, so the callback is dropped once
        // that activity stops.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();
                // Sends the current locale and this device's token so the backend can remove it.
                apiInterface.deleteFirebaseToken(AppSettings.currentLocale, newToken).enqueue(new Callback<KzResponseModel>() {
                    @Override
                    public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                        // Any HTTP response, error codes included, ends the session locally: the
                        // login flag becomes false, the access token empty and the profile null,
                        // and then the login screen opens.
                        DialogHelper.hideLoading();
                        AppSettings.saveLoginSuccessful(getActivity(), false);
                        AppSettings.saveAccessToken(getActivity(), "");
                        AppSettings.saveProfile(getActivity(), null);
                        getVFActivity().startActivity(ActivityLogin.class, false);
                    }

                    @Override
                    public void onFailure(Call<KzResponseModel> call, Throwable t) {
                        DialogHelper.hideLoading();
                        // The fragment may already be detached when the failure arrives, so the
                        // toast is skipped if there is no activity; the saved session stays intact
                        // and the user remains logged in.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

}
