/*
 * Home screen fragment that inflates view_home and passes a click listener to stClickOnView for
 * each of five button ids: feedback, login, news, recruits and language.
 */
package vn.com.renvaro.jv.fragments;

import android.view.View;

import vn.com.renvaro.jv.R;

public class FragHome extends VFFragment {
    @Override
    public void onViewLoaded() {
        stClickOnView(R.id.btFeedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        stClickOnView(R.id.btLogin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        stClickOnView(R.id.btNews, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        stClickOnView(R.id.btRecruits, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        stClickOnView(R.id.btLanguage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The button ids used in onViewLoaded must exist in this layout.
     */
    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_home;
    }
}
