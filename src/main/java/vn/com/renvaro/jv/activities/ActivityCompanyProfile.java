/*
 * Shows a company's profile as read-only rows. onCreate reads the company id from the launching
 * intent and, when it is present and not -1, getProfile fetches the company through apiInterface
 * in the current locale. On HTTP 200 the result is kept in mCompany, and parseDataToLayout
 * rebuilds the rows inside mCompanyLayout through addInput or addListInputReadOnly, adding one row
 * for each non-empty field. A 401 opens the login screen, and other failures show an alert.
 * Tapping the phone, website or email rows opens the dialer, a browser or a mail app, and each
 * row's value view is recorded in mapView under its title.
 */
package vn.com.renvaro.jv.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.models.KZCompany;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.ApiUtils;
import vn.com.renvaro.jv.utils.Utility;

public class ActivityCompanyProfile extends ActivityBaseRenvaro {

	@BindView(R.id.ivAvatar)
	ImageView imgAvatar;
	@BindView(R.id.v_company_input)
	LinearLayout mCompanyLayout;
	/**
	 * Value views of the rows, keyed by title; a later row with the same title replaces the
	 * earlier entry.
	 */
	Map<String, View> mapView = new HashMap<>();
	/**
	 * Last profile received with HTTP 200; it stays null until then, and while it is null
	 * parseDataToLayout does nothing.
	 */
	private KZCompany mCompany;
	/**
	 * Stays 0 unless the intent carries KEY_ID; getProfile sends whatever value it holds.
	 */
	private int mCompanyId;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are locked to portrait; tablets keep the default orientation behaviour.
		if (!Utility.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.view_company_profile);

		// Must run after setContentView so imgAvatar and mCompanyLayout can be found in the
		// inflated layout.
		ButterKnife.bind(this);

		// getProfile calls apiInterface, so it has to be set before the fetch below.
		apiInterface = ApiUtils.getAPIService(this);
		ActionBarHelper.setupDetailActionBar(this, getString(R.string.text_company_profile));
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(IntentHelper.KEY_ID)) {
			// getIntExtra also returns -1 when the extra is present but is not an int, so that
			// case skips the fetch too.
			mCompanyId = getIntent().getIntExtra(IntentHelper.KEY_ID, -1);
			// Without a usable id no request is made and the rows stay empty.
			if (mCompanyId != -1) {
				getProfile();
			}
		}
	}

	/**
	 * Fetches the profile asynchronously; the loading dialog shown here is hidden in both
	 * onResponse and onFailure, so every outcome closes it.
	 */
	public void getProfile() {

		DialogHelper.showLoading(this);
		apiInterface.getCompanyProfile(mCompanyId, AppSettings.currentLocale).enqueue(new Callback<KZCompany>() {
			@Override
			public void onResponse(Call<KZCompany> call, Response<KZCompany> response) {
				DialogHelper.hideLoading();
				// Only 200 counts as success; any other code, including other 2xx codes, goes to
				// the branches below.
				if (response.code() == 200) {
					mCompany = response.body();
					parseDataToLayout();
				} else if (response.code() == 401) {
					// A 401 opens the login screen instead of showing an alert.
					startActivity(ActivityLogin.class, false);
				} else {
					LogUtils.debug("Response Fails!:");
					// The server's error text is tried first; if reading or parsing the error body
					// throws, the HTTP reason phrase is used instead, so a 500 might show
					// "Internal Server Error[500]".
					try {
						String messageError = ApiResponse.getErrorMessage(response.errorBody().string());
						DialogHelper.showAlert(ActivityCompanyProfile.this, messageError + "[" + response
								.code() + "]");
					} catch (Exception e) {
						DialogHelper.showAlert(ActivityCompanyProfile.this, response.message() + "[" + response
								.code() + "]");
					}
				}
			}

			@Override
			public void onFailure(Call<KZCompany> call, Throwable t) {
				// Runs when no HTTP response arrived at all, such as on a network error; the
				// exception message is shown as is.
				DialogHelper.hideLoading();
				DialogHelper.showAlert(ActivityCompanyProfile.this, t.getMessage());
			}
		});
	}

	/**
	 * Rebuilds every row from mCompany. Rows appear in the order of the checks below, and a field
	 * that StringUtils.isEmpty rejects gets no row.
	 */
	public void parseDataToLayout() {
		if (mCompany == null) {
			return;
		}

		if (!StringUtils.isEmpty(mCompany.getLogoUrl())) {
			try {
				// The height parameter is appended with '&', so the logo URL is expected to
				// already contain a query string; its value is Utility.dp2px of 80.
				URL url = new URL(mCompany.getLogoUrl() + "&h=" + Utility.dp2px(this, 80));
				GlideApp.with(this).load(url).into(imgAvatar);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		// Clearing first stops a repeated call from stacking duplicate rows.
		mCompanyLayout.removeAllViews();
		// The full-name row comes from the stores object, so both that object and its name must be
		// present.
		if (mCompany.getStores() != null && !StringUtils.isEmpty(mCompany.getStores().getName())) {
			addInput(mCompanyLayout, getString(R.string.s_fullname), mCompany.getStores().getName());
		}
		if (!StringUtils.isEmpty(mCompany.getShortName())) {
			addInput(mCompanyLayout, getString(R.string.text_label_short_name), mCompany.getShortName());
		}
		if (!StringUtils.isEmpty(mCompany.getTradeName())) {
			addInput(mCompanyLayout, getString(R.string.text_label_trade_name), mCompany.getTradeName());
		}
		if (!StringUtils.isEmpty(mCompany.getLegalRepresentative())) {
			addInput(mCompanyLayout, getString(R.string.text_label_presenter), mCompany.getLegalRepresentative());
		}
		if (!StringUtils.isEmpty(mCompany.getTaxNo())) {
			addInput(mCompanyLayout, getString(R.string.text_label_tax_no), mCompany.getTaxNo());
		}
		if (mCompany.getAddress() != null) {
			// The Vietnamese locale shows only the alternate full address; if that is empty, no
			// address row appears even when the full address exists.
			if (AppSettings.currentLocale.equals("vi")) {
				if (!StringUtils.isEmpty(mCompany.getAddress().getAltFull())) {
					addInput(mCompanyLayout, getString(R.string.s_address), mCompany.getAddress().getAltFull());
				}

			} else if (!StringUtils.isEmpty(mCompany.getAddress().getFull())) {
				addInput(mCompanyLayout, getString(R.string.s_address), mCompany.getAddress().getFull());
			}
		}

		if (!StringUtils.isEmpty(mCompany.getTel())) {
			// The listener reads mCompany.getTel() at tap time; ACTION_DIAL only fills in the
			// dialer and places no call.
			addInput(mCompanyLayout, getString(R.string.phone_number), mCompany.getTel(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + mCompany.getTel()));
					startActivity(intent);
				}
			});
		}

		if (!StringUtils.isEmpty(mCompany.getFax())) {
			addInput(mCompanyLayout, getString(R.string.text_label_fax_no), mCompany.getFax());
		}

		if (!StringUtils.isEmpty(mCompany.getAuthorizedCapital())) {
			addInput(mCompanyLayout, getString(R.string.text_label_authorized_capital), mCompany
					.getAuthorizedCapital());
		}

		if (!StringUtils.isEmpty(mCompany.getWebsite_url())) {
			addInput(mCompanyLayout, getString(R.string.text_label_website), mCompany.getWebsite_url(), new View
					.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(mCompany.getWebsite_url());
					if (uri.getScheme() == null) {
						uri = Uri.parse("http://" + mCompany.getWebsite_url());
					}
					intent.setData(uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						DialogHelper.showAlert(ActivityCompanyProfile.this, e.getMessage());
					}
				}
			});
		}

		if (mCompany.getEmails() != null) {
			// Each address gets its own tappable line; the listener learns which one was tapped
			// from the view tag.
			addListInputReadOnly(mCompanyLayout, getString(R.string.emaill), mCompany.getEmails(), new View
					.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the address string exactly as received, set for each line in
					// addListInputReadOnly.
					String email = (String) v.getTag();
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
					intent.putExtra(Intent.EXTRA_SUBJECT, "");
					intent.putExtra(Intent.EXTRA_TEXT, "");
					startActivity(intent);
				}
			});
		}

	}

	/**
	 * Adds a plain read-only row: it sets the title and value, hides the right-hand button and
	 * records the value TextView in mapView under the title.
	 */
	public void addInput(final ViewGroup parentView, String title, String value) {
		final View v = ViewHelper.getViewFromLayoutResId(this, R.layout.v_input);
		ViewHelper.setText(v, R.id.tvInputTile, title);
		ViewHelper.setText(v, R.id.tvInputValue, value);
		v.findViewById(R.id.v_rightButton).setVisibility(View.GONE);
		mapView.put(title, ViewHelper.findView(v, R.id.tvInputValue));
		ViewHelper.findView(v, R.id.v_rightButton).setVisibility(View.GONE);
		parentView.addView(v);
	}

	/**
	 * Builds the same row as the three-argument addInput, but sets the listener on the whole row,
	 * so a tap anywhere on it triggers the action.
	 */
	public void addInput(final ViewGroup parentView, String title, String value, View.OnClickListener
			onClickListener) {
		final View v = ViewHelper.getViewFromLayoutResId(this, R.layout.v_input);
		ViewHelper.setText(v, R.id.tvInputTile, title);
		ViewHelper.setText(v, R.id.tvInputValue, value);
		v.findViewById(R.id.v_rightButton).setVisibility(View.GONE);
		mapView.put(title, ViewHelper.findView(v, R.id.tvInputValue));
		ViewHelper.findView(v, R.id.v_rightButton).setVisibility(View.GONE);
		v.setOnClickListener(onClickListener);
		parentView.addView(v);
	}

	/**
	 * Builds one titled row holding a vertical stack of TextViews, one for each value. Each line
	 * is tagged with its own value so that one shared listener can tell them apart. An empty list
	 * gives a title with no entries.
	 */
	public void addListInputReadOnly(final ViewGroup parentView, String title, ArrayList<String> values,
			View.OnClickListener onClickListener) {
		final View v = ViewHelper.getViewFromLayoutResId(this, R.layout.v_input_list);
		ViewHelper.setText(v, R.id.tvInputTile, title);
		LinearLayout layoutList = (LinearLayout) v.findViewById(R.id.layoutList);
		layoutList.removeAllViews();
		final float scale = getResources().getDisplayMetrics().density;
		// Converts 5 dp to pixels, rounding to the nearest pixel: at density 2.0 the value is
		// 10.5, truncated to 10, and at density 1.5 it is 8.
		int margin = (int) ((5) * scale + 0.5f);

		// Every line shares this one LayoutParams instance, so changing it later would affect all
		// of them.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams
				.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, margin, 0, 0);
		for (String value : values) {
			TextView tvEmail = new TextView(this);
			tvEmail.setText(value);
			tvEmail.setTag(value);
			tvEmail.setOnClickListener(onClickListener);
			tvEmail.setTypeface(AppSettings.regularFont);
			// setTextSize(float) uses sp units, so the size follows the user's font scale.
			tvEmail.setTextSize(18);
			tvEmail.setLayoutParams(layoutParams);
			layoutList.addView(tvEmail);
		}
		mapView.put(title, ViewHelper.findView(v, R.id.tvInputValue));
		ViewHelper.findView(v, R.id.v_rightButton).setVisibility(View.GONE);
		parentView.addView(v);
	}
}
