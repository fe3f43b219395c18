/*
 * Home screen with buttons that open the feedback, login, news, recruitment and language screens,
 * and a flag image for the saved language. onViewLoaded wires each button through stClickOnView to
 * push its activity, and onResume reads the language setting every time the screen comes back, so
 * the flag follows a change made on the language screen.
 */
package vn.com.renvaro.customer.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import vn.com.renvaro.customer.activities.ActivityFeeback;
import vn.com.renvaro.customer.activities.ActivityNews;
import vn.com.renvaro.customer.activities.ActivityRecruit;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.activities.ActivityLanguage;
import vn.com.renvaro.jv.activities.ActivityLogin;

public class FragHome extends VFFragment {
	/**
	 * Filled in by FragHome_ViewBinding and used in onResume.
	 */
	@BindView(R.id.renvaro_activity_iv_lang) ImageView ivLang;
	
	@Override
	public int onGetRootLayoutId() {
		return R.layout.view_home;
	}
	
	@Override
	public void onViewLoaded() {
		stClickOnView(R.id.btFeedback, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getVFActivity().pushActivity(ActivityFeeback.class);
			}
		});

		stClickOnView(R.id.btLogin, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getVFActivity().pushActivity(ActivityLogin.class);
			}
		});

		stClickOnView(R.id.btNews, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getVFActivity().pushActivity(ActivityNews.class);
			}
		});

		stClickOnView(R.id.btRecruits, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getVFActivity().pushActivity(ActivityRecruit.class);
			}
		});

		stClickOnView(R.id.btLanguage, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getVFActivity().pushActivity(ActivityLanguage.class);
				// The current activity is finished after the language screen opens, so going back
				// from there does not return to it.
				getActivity().finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Update flag image
		String lang = AppSettings.getLanguage(getActivity());
		// A missing or empty setting leaves the current flag image unchanged.
		if(!StringUtils.isEmpty(lang)){
			switch (lang){
				case "vi":
					ivLang.setImageResource(R.drawable.ic_flag_vi);
					break;
				case "ko":
					ivLang.setImageResource(R.drawable.ic_flag_ko);
					break;
				case "ja":
					ivLang.setImageResource(R.drawable.ic_flag_jp);
					break;
				// Any other code, for example "fr", shows the English flag.
				default:
					ivLang.setImageResource(R.drawable.ic_flag_en);
					break;
			}
		}
	}
}
