/*
 * Lets the user pick the app language from a list. The choice is applied to the running resources
 * at once and saved when the screen pauses. The selection is held in the base-class field
 * seletedEntity. A click updates the resource locale and sends the locale with the Firebase
 * instance token to the server. On pause, a choice that differs from the saved language is stored,
 * and the app restarts at home or at the launch screen depending on login state.
 */
package vn.com.renvaro.jv.fragments.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.activities.ActivityRenvaro;
import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityHome;
import vn.com.renvaro.jv.fragments.FgRViewItemChooser;

public class FgLanguage extends FgRViewItemChooser<FgLanguage.LanguageEntity> {

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        setSwipeRefreshEnable(false);
        // Codes pair by index with the names in the string array, so the array must list languages
        // in this order and have no more than four entries.
        String[] arrCodes = {"vi", "en", "ko", "ja"};
        String[] arrName = getResources().getStringArray(R.array.arr_languages);
        for (int i = 0; i < arrName.length; i++) {
            LanguageEntity en = new LanguageEntity();
            en.code = arrCodes[i];
            en.name = arrName[i];
            listData.add(en);
        }
        // Preselects the entry that matches the saved language; if none matches, seletedEntity
        // keeps the value the base class gave it.
        for (LanguageEntity en : listData) {
            if (en.code.equalsIgnoreCase(AppSettings.getLanguage(getActivity()))) {
                seletedEntity = en;
                break;
            }
        }
        refreshData();
    }

    @Override
    public void onBindItem(View v, int pos, LanguageEntity entity) {
        super.onBindItem(v, pos, entity);
        setTextItem(v, entity.name);
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_language));
    }

    @Override
    public void onItemClick(int pos, RecyclerView.Adapter adapter) {
        super.onItemClick(pos, adapter);
        seletedEntity = listData.get(pos);
        adapter.notifyDataSetChanged();
        // Resources are updated only when the code differs from the current configuration; for
        // example, picking "en" while the configuration is already "en" skips this block.
        if (!((LanguageEntity) seletedEntity).code.equals(getActivity().getBaseContext().getResources().getConfiguration().locale.getLanguage())) {
            Locale myLocale = new Locale(((LanguageEntity) seletedEntity).code);
            // Also sets the JVM default locale, so formatting that uses Locale follows the choice.
            Locale.setDefault(myLocale);
            Configuration config = getActivity().getBaseContext().getResources().getConfiguration();
            config.locale = myLocale;
            getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
        }
        // Runs on every selection, even when the language did not change, so the server gets the
        // chosen locale. The response is ignored.
        AppSettings.currentLocale = ((LanguageEntity) seletedEntity).code;
        sendFirebaseToken();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Compares against the saved language, not the runtime one, so a language applied in
        // onItemClick is saved here; seletedEntity must be non-null by this point.
        if (!((LanguageEntity) seletedEntity).code.equals(AppSettings.getLanguage(getActivity()))) {
            AppSettings.currentLocale = ((LanguageEntity) seletedEntity).code;
            AppSettings.setLanguage(getActivity(), ((LanguageEntity) seletedEntity).code);

            if (AppSettings.hasLogin(getActivity())) {
                // A logged-in user gets the whole task cleared and restarts at home. Otherwise
                // only this activity finishes and the app reopens at ActivityRenvaro.
                getActivity().finishAffinity();
                startActivity(new Intent(getActivity(), ActivityHome.class));
            } else {
                getActivity().finish();
                startActivity(new Intent(getActivity(), ActivityRenvaro.class));
            }
        }
    }

    public void sendFirebaseToken() {
        // Fetches the current instance token asynchronously; the listener is bound to the
        // activity, so it is dropped if the activity stops first.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        // Sends the value AppSettings.currentLocale holds when the token arrives,
                        // not when the click happened.
                        apiInterface.sendFirebaseToken(AppSettings.currentLocale, newToken).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                });
    }

    class LanguageEntity {
        /**
         * code is the language code given to Locale, and name is the label shown in the row.
         */
        public String code, name;
    }
}
