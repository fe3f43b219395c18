/*
 * Shows one feedback record fetched by id. The id comes from the launching intent; loadFBDetails
 * requests the record with the loading overlay shown, and updateUI fills the status, code,
 * content, date, attached items and child replies. When the record allows a follow-up, two buttons
 * appear: one opens ActivityFeeback for that id, the other opens a rating dialog whose submission
 * is sent by sendRatingFB. A successful rating reloads the record, and any error reply shows the
 * server's message.
 */
package vn.com.renvaro.customer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.dialogs.DialogRatingFeedBack;
import vn.com.renvaro.customer.models.KZFeedback;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.ui.FBLabelTextView;
import vn.com.renvaro.customer.ui.KzFbCollectionView;
import vn.com.renvaro.customer.viewadapters.FeedbackAdapter;
import vn.com.renvaro.jv.R;

public class ActivityFBDetails extends ActivityBaseRenvaro {

    KzFbCollectionView _collectionView;
    /**
     * Holds the last record parsed from the server. It is null until the first successful load,
     * and updateUI does nothing while it is null.
     */
    KZFeedback _feedback;
    private int _feedbackId;
    RecyclerView rvChilds;
    DialogRatingFeedBack dgFBRating;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_activity_feedback_detail);
        _collectionView = findViewById(R.id.vFbCollection);
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.s_fb_details));
        // getDefaultIntParam supplies the feedback id that every request on this screen uses.
        _feedbackId = getDefaultIntParam();

        rvChilds = findViewById(R.id.rvChilds);
        LinearLayoutManager _Manager = new LinearLayoutManager(this);
        _Manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChilds.setLayoutManager(_Manager);
        // Nested scrolling is turned off so the child list scrolls with the enclosing layout
        // rather than on its own.
        rvChilds.setNestedScrollingEnabled(false);
        loadFBDetails();

    }

    /**
     * When this instance receives a new intent, it repeats onCreate's view lookups and list setup,
     * without setContentView or the action bar, and then reloads for the id read again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        _collectionView = findViewById(R.id.vFbCollection);
        _feedbackId = getDefaultIntParam();
        rvChilds = findViewById(R.id.rvChilds);
        LinearLayoutManager _Manager = new LinearLayoutManager(this);
        _Manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChilds.setLayoutManager(_Manager);
        rvChilds.setNestedScrollingEnabled(false);
        loadFBDetails();
    }

    private void loadFBDetails() {
        showLoading();
        // Both callbacks hide the overlay before doing anything else, so it does not outlive the
        // request.
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).feedback_byId(_feedbackId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideLoading();
                if (response.code() == 200) {
                    LogUtils.error("result fb details :" + response.body());
                    _feedback = ApiResponse.getFeedbackDetais(response.body());
                    updateUI();
                } else {
                    // On a non-200 reply the server's error text is shown, and closing the alert
                    // leaves the screen, since there is no record to display.
                    DialogHelper.showAlert(ActivityFBDetails.this, ApiResponse.getErrorMessage(response.errorBody()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onBackPressed();
                        }
                    });
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideLoading();
                DialogHelper.showAlertNetworkFails(ActivityFBDetails.this);
            }
        });

    }

    public void updateUI() {
        if (_feedback == null) return;

        // allowNextFb gates both follow-up actions. The button listeners read _feedback when
        // tapped, so a later reload changes the id they use.
        if (_feedback.allowNextFb) {
            findViewById(R.id.v_extra_button).setVisibility(View.VISIBLE);
            findViewById(R.id.btFBContinue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a non-zero id, ActivityFeeback opens its form through FgFeedback.getIns
                    // for this feedback.
                    pushActivity(ActivityFeeback.class, _feedback.id);
                }
            });
            findViewById(R.id.btFBRating).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFBRatingDialog(_feedback.id, _feedback.code);
                }
            });
        } else {
            findViewById(R.id.v_extra_button).setVisibility(View.GONE);
        }

        ((FBLabelTextView) findViewById(R.id.tvFeedBackStatus)).setStatus(_feedback.statusCode, _feedback.status);
        ViewHelper.setText(this, R.id.tv_title, getString(R.string.s_feedback_code) + ": " + _feedback.code);
        // The content is rendered as HTML markup rather than shown as raw text.
        ViewHelper.setText(this, R.id.tv_content, Html.fromHtml(_feedback.content));
        ViewHelper.setText(this, R.id.tvFBDate, _feedback.getFeedbackDate());


        _collectionView.setFbItem(_feedback.listItems);


        // An empty child list hides the whole section. Otherwise each update sets a new adapter
        // that replaces any previous one.
        if (_feedback.childs.size() == 0) {
            findViewById(R.id.vFeedbackChild).setVisibility(View.GONE);
        } else {
            findViewById(R.id.vFeedbackChild).setVisibility(View.VISIBLE);
            FeedbackAdapter fAdapter = new FeedbackAdapter(_feedback.childs);
            rvChilds.setAdapter(fAdapter);
            LogUtils.error("child count:" + _feedback.childs.size());

        }


    }

    @Override
    public void showLoading() {
        // super inflates vLoading on first use; this override also attaches it to the vRoot frame,
        // and hideLoading detaches it from there the same way.
        super.showLoading();
        FrameLayout root = findViewById(R.id.vRoot);
        root.addView(vLoading);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        FrameLayout root = findViewById(R.id.vRoot);
        root.removeView(vLoading);
    }

    private void showFBRatingDialog(int id, String code) {
        LogUtils.error("show dialog...");
        dgFBRating = new DialogRatingFeedBack(this, code, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An invalid rating keeps the dialog open. Otherwise the request is queued and the
                // dialog closes; the outcome arrives later as a toast or an alert.
                if (!dgFBRating.validInput()) return;
                sendRatingFB(id, dgFBRating.Point, dgFBRating.Message);
                dgFBRating.dismiss();
            }
        });
        dgFBRating.show();
    }

    /**
     * Posts the chosen point and the optional message for the given feedback id, without showing
     * the loading overlay.
     */
    private void sendRatingFB(int id, int point, String msg) {
        LogUtils.error("rate point:" + point);
        RetrofitAPI service = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result reject :" + response.body());
                    DialogHelper.toast(ActivityFBDetails.this, ApiResponse.getMessage(response.body()));
                    // Reloading fetches the record again so its status and buttons reflect the new
                    // rating.
                    loadFBDetails();
                } else {
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(ActivityFBDetails.this, ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(ActivityFBDetails.this);
            }
        };

        // TextUtils.isEmpty is true for both null and "", so a blank message uses the two-argument
        // request, which sends no text.
        if (TextUtils.isEmpty(msg)) {
            service.feedback_rating(id, point).enqueue(callback);
        } else {
            service.feedback_rating(id, point, msg).enqueue(callback);
        }

    }
}
