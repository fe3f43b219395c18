/*
 * Lets the user pick the app language from a fixed list and applies it. onViewLoaded builds the
 * list and preselects the saved language. Each tap updates the resource locale at once and sends
 * the Firebase token with the chosen locale. Leaving the screen by pause or back saves the choice
 * and restarts at ActivityHome for logged-in users, or at ActivityRenvaro otherwise. seletedEntity
 * is the state shared by all of these steps.
 */
package vn.com.renvaro.customer.fragments.settings;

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

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.activities.ActivityHome;
import vn.com.renvaro.customer.activities.ActivityRenvaro;
import vn.com.renvaro.customer.fragments.FgRViewItemChooser;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.networks.ApiUtils;

public class FgLanguage extends FgRViewItemChooser<FgLanguage.LanguageEntity> {

    /**
     * Assigned anew in sendFirebaseToken each time it runs, before the token request.
     */
    APIInterface apiInterface;
    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        // Swipe-to-refresh is turned off because the list is built locally.
        setSwipeRefreshEnable(false);
        // The codes pair with arr_languages by index. That resource must list its languages in
        // this same order and hold at most four entries, since a fifth would index past the end of
        // codes.
        String[] codes = new String[]{"vi", "en", "ko", "ja"};
        String[] langs = getResources().getStringArray(R.array.arr_languages);

        for (int i = 0; i < langs.length; i++) {
            LanguageEntity entity = new LanguageEntity();
            entity.code = codes[i];
            entity.name = langs[i];

            listData.add(entity);
        }
        for (LanguageEntity it : listData) {
            // Compared case-insensitively with the saved language. The first match becomes the
            // selection; if none matches, the selection is left as it was.
            if(it.code.equalsIgnoreCase(AppSettings.getLanguage(getActivity()))){
                seletedEntity = it;
                break;
            }
        }
        refreshData();
    }

    @Override
    public void onItemClick(int position, RecyclerView.Adapter adapter) {
        super.onItemClick(position, adapter);
        seletedEntity = listData.get(position);
        adapter.notifyDataSetChanged();
        // The locale is rewritten only when the chosen code differs from the current
        // configuration's language, for example when "ja" is tapped while the UI is in "en". The
        // default Locale and the base context's resource configuration both change, so new
        // resource lookups use the new language before any restart.
        if(!((LanguageEntity)seletedEntity).code.equals(getActivity().getBaseContext().getResources().getConfiguration().locale.getLanguage())) {
            Locale locale = new Locale(((LanguageEntity) seletedEntity).code);
            Locale.setDefault(locale);
            Configuration config = getActivity().getBaseContext().getResources().getConfiguration();
            config.locale = locale;
            getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
        }
        // Runs on every tap, including re-selecting the current language, so the server gets the
        // chosen locale.
        AppSettings.currentLocale = ((LanguageEntity) seletedEntity).code;
        sendFirebaseToken();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once the setting is saved the comparison becomes false, so a later pause after back does
        // not restart a second time. Logged-in users land on ActivityHome with a cleared task, and
        // others land on ActivityRenvaro.
        if(!((LanguageEntity)seletedEntity).code.equals(AppSettings.getLanguage(getActivity()))) {
            // Stored before the restart so the next screen reads the new language.
            AppSettings.setLanguage(getActivity(), ((LanguageEntity) seletedEntity).code);
            AppSettings.currentLocale = ((LanguageEntity) seletedEntity).code;
            if (AppSettings.hasLogin(getActivity())) {
                getVFActivity().startActivityClearTask(ActivityHome.class);
            } else{
                startActivity(new Intent(getActivity(), ActivityRenvaro.class));
                getActivity().finish();
            }
        }
    }

    @Override
    public boolean onBackPress() {
        // Same check as onPause, but it runs first on back. Unlike onPause, the logged-in path
        // calls finishAffinity to close this task's activities before starting ActivityHome, and
        // currentLocale is not updated here.
        if(!((LanguageEntity)seletedEntity).code.equals(AppSettings.getLanguage(getActivity()))) {
            AppSettings.setLanguage(getActivity(), ((LanguageEntity) seletedEntity).code);
            if (AppSettings.hasLogin(getActivity())) {
                getActivity().finishAffinity();
                getVFActivity().startActivityClearTask(ActivityHome.class);
            } else{
                startActivity(new Intent(getActivity(), ActivityRenvaro.class));
                getActivity().finish();
            }
        }
        // Returns false on every path, after any restart has been started.
        return false;
    }

    @Override
    public void onBindItem(View view, int position, LanguageEntity entity) {
        super.onBindItem(view, position, entity);
        setTextItem(view, entity.name);
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.ab_language));
    }
    /**
     * Pairs a language code with its display name from arr_languages.
     */
    class LanguageEntity {
        public String code;
        public String name;
    }

    public void sendFirebaseToken() {

        apiInterface = ApiUtils.getAPIService(getContext());

        // The success listener is tied to the activity, so Play services drops it when the
        // activity stops, and a token arriving after that is not sent.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {

                        String token = instanceIdResult.getToken();

                        // Sends AppSettings.currentLocale as it is when the token arrives, the
                        // language tapped last. The response is ignored.
                        apiInterface.sendFirebaseToken(AppSettings.currentLocale, token).enqueue(new Callback<String>() {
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
}
