/*
 * Lets the user cancel a feedback item with a written reason. The Item comes from the launching
 * intent under KEY_FEEDBACK_ITEM, and its code is shown above the text box when present. Tapping
 * send checks for text, shows a loading dialog and calls deleteFeedback with the item id, the
 * current locale and the reason. A 200 shows the server message, sets AppSettings.reloadFeedback
 * and closes the screen, while any other result shows a toast and keeps the screen open. Tapping
 * the background hides the keyboard.
 */
package vn.com.renvaro.jv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.models.KZDeptAsignResult;
import vn.com.renvaro.jv.networks.ApiUtils;
import vn.com.renvaro.jv.utils.Utility;

public class ActivityFeedbackCancel extends ActivityBaseRenvaro {

	@BindView(R.id.edtContent)
	EditText edtContent;
	@BindView(R.id.btnSend)
	Button btnSend;
	@BindView(R.id.tv_code)
	TextView tvCode;
	@BindView(R.id.layoutRoot)
	LinearLayout layoutRoot;

	/**
	 * Null when the intent carries no item, and in that case the send button does nothing.
	 */
	Item mFeedback;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_feedback_cancel);
		ButterKnife.bind(this);
		ActionBarHelper.setupDetailActionBar(this, getString(R.string.text_cancel_feedback));

		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(IntentHelper
				.KEY_FEEDBACK_ITEM)) {
			mFeedback = (Item) getIntent().getExtras().getSerializable(IntentHelper.KEY_FEEDBACK_ITEM);
		}

		if (mFeedback != null && !StringUtils.isEmpty(mFeedback.getCode())) {
			// The code is passed as the format argument of text_feedback_code.
			tvCode.setText(getString(R.string.text_feedback_code, mFeedback.getCode()));
		} else {
			tvCode.setVisibility(View.GONE);
		}


		apiInterface = ApiUtils.getAPIService(this);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Returns silently, with no message to the user, when there is no item to cancel.
			if(mFeedback==null)return;
				// Only a zero-length reason is rejected; a reason made only of spaces passes.
				if (TextUtils.isEmpty(edtContent.getText().toString())){
					DialogHelper.showAlert(ActivityFeedbackCancel.this, getResources().getString(R.string.text_enter_content));
					return;
				}

				DialogHelper.showLoading(ActivityFeedbackCancel.this);

				apiInterface.deleteFeedback(mFeedback.getId(), AppSettings.currentLocale, edtContent.getText().toString()).enqueue(new Callback<KZDeptAsignResult>() {
					@Override
					public void onResponse(Call<KZDeptAsignResult> call, Response<KZDeptAsignResult> response) {
						DialogHelper.hideLoading();
						if (response.code() == 200) {
							Toast.makeText(ActivityFeedbackCancel.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
							// Set before finish so that code reading this flag knows the feedback
							// data changed.
							AppSettings.reloadFeedback = true;
							finish();
						} else {
							LogUtils.debug("response code" + response.message());
							// Only the HTTP reason phrase is shown; the error body is not read.
							Toast.makeText(ActivityFeedbackCancel.this, response.message(), Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(Call<KZDeptAsignResult> call, Throwable e) {
						DialogHelper.hideLoading();
						Toast.makeText(ActivityFeedbackCancel.this, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

		// Tapping anywhere on the root layout outside the input dismisses the keyboard.
		layoutRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.hideInputKeyboard(ActivityFeedbackCancel.this);
			}
		});
	}
}
