/*
 * Shows one feedback record, fetched by the id carried in the launching intent, together with the
 * actions the signed-in processor may take on it. onResume and a swipe-to-refresh both call
 * loadFBDetails. Its callback parses the same response body twice: into _feedback for the
 * displayed fields and into mFeedback for users, ranking and permissions. It then calls updateUI,
 * which fills the views and then wires btnDelete and btnMore from the processor's permission list.
 * Most actions start another screen carrying mFeedback, while approval and rating post straight to
 * the server and reload this screen on success.
 */
package vn.com.renvaro.jv.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.feedback.FragFeedbackBottomSheet;
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.feedback.KZFeedback;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.ui.FBLabelTextView;
import vn.com.renvaro.jv.ui.KzButton;
import vn.com.renvaro.jv.ui.KzFbCollectionView;
import vn.com.renvaro.jv.utils.ShowLog;
import vn.com.renvaro.jv.utils.Utility;
import vn.com.renvaro.jv.viewadapters.FeedbackAdapter;

public class ActivityFBDetails extends ActivityBaseRenvaro {

    /**
     * Id of the feedback to show. It is read from the intent extras in onCreate and again in
     * onNewIntent, and every loadFBDetails call requests this id.
     */
    private int _feedbackId;
    /**
     * Receives _feedback.listItems on each run of updateUI.
     */
    KzFbCollectionView _collectionView;
    /**
     * Parsed by ApiResponse.getFeedbackDetais from the detail response. It stays null until the
     * first 200 reply, and updateUI does nothing while it is null.
     */
    KZFeedback _feedback;
    /**
     * Its spinner is stopped by both response handlers of loadFBDetails, whichever way the load
     * was started.
     */
    SwipeRefreshLayout swipeLayout;
    /**
     * The same response body deserialised by Gson into Item. It supplies the user, company,
     * ranking and processor permissions, and it is the object put into the bundle for every action
     * screen and for the bottom sheet.
     */
    Item mFeedback;

    /**
     * List of child feedback entries. It gets a new FeedbackAdapter on each load that has
     * children.
     */
    RecyclerView rvChilds;
    /**
     * With two or more permissions, btnDelete carries the action of the first one and btnMore
     * opens the bottom sheet with the whole list. With exactly one permission, btnDelete is hidden
     * and btnMore carries that single action itself.
     */
    KzButton btnDelete, btnMore;
    /**
     * Hidden in onCreate and shown at the end of updateUI, so the unfilled layout is never seen
     * before a successful load.
     */
    LinearLayout layoutRoot;
    /**
     * Holds the two action buttons. updateUI hides it when the permission list is empty.
     */
    LinearLayout layoutButton;
    /**
     * Shown only when the feedback has a ranking with a positive id.
     */
    LinearLayout layoutRanking;
    private int mUserId;
    /**
     * Set once a transfer_dept branch of updateUI has started the new-feedback screen. Because
     * onResume reloads each time this screen comes back, the flag stops that screen from being
     * opened again on every reload. onNewIntent clears it for a newly delivered feedback.
     */
    private boolean mTransferOpened;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);

        ActionBarHelper.setupDetailActionBar(this, getString(R.string.s_fb_details));
        _collectionView = (KzFbCollectionView)findViewById(R.id.vFbCollection);

        // getBundleParam comes from the base class. The id it returns is kept for loadFBDetails,
        // which first runs from onResume right after creation.
        _feedbackId = getBundleParam(IntentHelper.KEY_FEEDBACK_ID);
        rvChilds = (RecyclerView) findViewById(R.id.rvChilds);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChilds.setLayoutManager(mLayoutManager);
        // Turns off nested scrolling for the child list, so it does not take part in nested scroll
        // handling with its parent views.
        rvChilds.setNestedScrollingEnabled(false);

        btnDelete = (KzButton) findViewById(R.id.btn_delete);
        btnMore = (KzButton) findViewById(R.id.btn_more);
        layoutRoot = (LinearLayout) findViewById(R.id.layoutRoot);
        layoutRoot.setVisibility(View.GONE);

        layoutButton = (LinearLayout) findViewById(R.id.layout_bottom);
        layoutRanking = (LinearLayout) findViewById(R.id.layout_customer_rating);
        swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        // A pull to refresh reloads without the loading dialog, because the swipe spinner already
        // shows progress. Both response handlers stop that spinner.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            public void onRefresh(){
                loadFBDetails(false);
            }
        });
        // Profile id of the signed-in user, read from the saved profile when the activity is
        // created.
        mUserId = AppSettings.getProfile(this).getId();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an intent is delivered to this existing instance. Only the id and the transfer
        // flag change here. Android always calls onResume after onNewIntent, so the reload there
        // fetches the new id.
        super.onNewIntent(intent);
        _feedbackId = getBundleParam(IntentHelper.KEY_FEEDBACK_ID);
        // Cleared so that a transfer_dept permission on the newly delivered feedback can open its
        // screen once.
        mTransferOpened = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the loading dialog on every resume. This includes the return from any
        // action screen started in updateUI, so changes made there show up here.
        loadFBDetails(true);
    }

    /**
     * Fetches the feedback for _feedbackId asynchronously and hands the result to updateUI.
     * showLoading is true for onResume and for the reloads after an approval or rating. It is
     * false for the swipe, which shows its own spinner.
     */
    private void loadFBDetails(boolean showLoading) {
        if (showLoading)
            DialogHelper.showLoading(this);

        RetrofitAPI apiService;
        // The service is built from the string client, so the detail call returns the raw body as
        // a String that is parsed by hand in onResponse.
        apiService = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);

        Call<String> call = apiService.feedback_byId(_feedbackId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> responses) {
                // Both the loading dialog and the swipe spinner are cleared on every reply,
                // whichever of the two this load actually showed.
                DialogHelper.hideLoading();
                swipeLayout.setRefreshing(false);
                // Only exactly 200 counts as success. Any other status, including other 2xx codes,
                // leads to the error alert and leaves the previous data on screen.
                if (responses.code() == 200) {
                    LogUtils.error("result fb details :" + responses.body());
                    // The body is parsed twice: into KZFeedback for the displayed fields, and by
                    // Gson into Item for users, ranking and permissions. updateUI reads both
                    // objects, so they must come from the same body.
                    _feedback = ApiResponse.getFeedbackDetais(responses.body());
                    Gson gson = new Gson();
                    mFeedback = gson.fromJson(responses.body(), Item.class);
                    updateUI();
                } else {
                    // The alert text is taken from the error body by ApiResponse.getErrorMessage.
                    DialogHelper.showAlert(ActivityFBDetails.this, ApiResponse.getErrorMessage(responses.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.hideLoading();
                swipeLayout.setRefreshing(false);
                // Runs when no HTTP response arrived at all, for example on a connection failure.
                // Only a generic network alert is shown.
                DialogHelper.showAlertNetworkFails(ActivityFBDetails.this);
            }
        });

    }

    /**
     * Maps a ranking point to its label. A point of 0 gives the NG text, and any other value,
     * negative ones included, gives the good text. For example, a point of 4 gives the good text.
     */
    public String getCustomerRanking(int rank) {
        if (rank == 0)
            return getString(R.string.feedback_ranking_ng);
        else
            return getString(R.string.feedback_ranking_good);
    }

    /**
     * Fills the views from _feedback and mFeedback, then configures the action buttons from the
     * permission list. It runs from the load callback on the main thread. When parsing produced no
     * feedback, it returns before the root layout is shown.
     */
    public void updateUI() {
        if (_feedback == null)
            return;
        // All display steps share one try block. An exception in any of them skips the remaining
        // display steps, but the permission and button setup after the catch still runs.
        try {
            FBLabelTextView tvFeedBackStatus = (FBLabelTextView) findViewById(R.id.tvFeedBackStatus);

            tvFeedBackStatus.setStatus(_feedback.statusCode, _feedback.status, _feedback.statusColor);

            // The title is the feedback code formatted into the text_feedback_code string.
            ViewHelper.setText(this, R.id.tv_title, getString(R.string.text_feedback_code, _feedback.code));

            // Content is HTML and is rendered with Html.fromHtml. When it is null, the text view
            // keeps whatever it already showed.
            if (_feedback.content != null)
                ViewHelper.setText(this, R.id.tv_content, Html.fromHtml(_feedback.content));
            ViewHelper.setText(this, R.id.tvFBDate, _feedback.getFeedbackDate());
            // The customer line is only touched when _feedback has customer info, but its text
            // comes from mFeedback.getUsers(). A user id of 0 and a positive id take different
            // paths, and a negative id leaves the view unchanged.
            if (_feedback.getCustomerInfo() != null) {
                TextView textView = (TextView) findViewById(R.id.tvCustomerInfo);
                // A user id of 0 shows plain contact text in regular dark blue: the email when it
                // is not empty, otherwise the mobile number. With neither, the text and visibility
                // are left as they were.
                if (mFeedback.getUsers().getId() == 0) {
                    textView.setTextColor(getResources().getColor(R.color.color_text_dark_blue));
                    textView.setTypeface(AppSettings.regularFont);
                    if (!StringUtils.isEmpty(mFeedback.getUsers().getEmail())) {
                        textView.setText(mFeedback.getUsers().getEmail());
                        textView.setVisibility(View.VISIBLE);
                    } else if (!StringUtils.isEmpty(mFeedback.getUsers().getMobile())) {
                        textView.setText(mFeedback.getUsers().getMobile());
                        textView.setVisibility(View.VISIBLE);
                    }
                } else if (mFeedback.getUsers().getId() > 0) {
                    // A positive user id builds one line from the full name and, when the company
                    // has a name, that name after a separator arrow. Each part becomes a link.
                    String user_name = "";
                    String store_name = "";
                    String final_name = "";

                    if (!StringUtils.isEmpty(mFeedback.getUsers().getFullName())) {
                        user_name = user_name + mFeedback.getUsers().getFullName();
                        final_name = mFeedback.getUsers().getFullName();
                    }
                    if (mFeedback.getUsers().getCompanies() != null) {
                        if (!StringUtils.isEmpty(mFeedback.getUsers().getCompanies().getName())) {
                            user_name = user_name + " \u25b6 " + mFeedback.getUsers().getCompanies().getName();
                            store_name = mFeedback.getUsers().getCompanies().getName();
                        }
                    }

                    // For example, full name Kim and company Shop give user_name "Kim ▶ Shop", ten
                    // characters long. If a part is empty, searching for the empty string returns
                    // 0 or the string length, so that part's span covers no characters.
                    Spannable spannableContent = new SpannableString(user_name);
                    // The user part is searched from the start and the company part from the end,
                    // where it always sits. With the example above, posUser is 0 and
                    // posCompany is 6, and each span covers the length of its own part.
                    int posUser = user_name.indexOf(final_name);
                    int posCompany = user_name.lastIndexOf(store_name);

                    // Tapping the name opens the user's profile with the user id.
                    ClickableSpan clickableUser = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ActivityFBDetails.this, ActivityUserProfile.class);
                            intent.putExtra(IntentHelper.KEY_ID, mFeedback.getUsers().getId());
                            startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.black));
                            ds.setUnderlineText(false);
                        }
                    };
                    // Tapping the company part opens the company profile with the company id.
                    ClickableSpan clickableCompany = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ActivityFBDetails.this, ActivityCompanyProfile.class);
                            intent.putExtra(IntentHelper.KEY_ID, mFeedback.getUsers().getCompanies().getId());
                            startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.black));
                            ds.setUnderlineText(false);
                        }
                    };

                    // A span is set only when its part was found. SPAN_EXCLUSIVE_EXCLUSIVE keeps
                    // each span from growing when text is inserted at its edges.
                    if (posUser >= 0)
                        spannableContent.setSpan(clickableUser, posUser, posUser + final_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (posCompany >= 0)
                        spannableContent.setSpan(clickableCompany, posCompany, posCompany + store_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // When there is neither a name nor a company, the string is empty and the view
                    // is hidden.
                    if (!StringUtils.isEmpty(user_name)) {
                        textView.setText(spannableContent, TextView.BufferType.SPANNABLE);
                        textView.setVisibility(View.VISIBLE);
                        textView.setLinksClickable(true);
                        // LinkMovementMethod routes touches on the text to the ClickableSpans.
                        // Without it the spans would draw but would not respond to taps.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());

                        textView.setTypeface(AppSettings.boldFont, Typeface.BOLD);
                        textView.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
            // The item list is handed to the collection view on every load.
            _collectionView.setFbItem(_feedback.listItems);

            // The rating block needs a non-null ranking with a positive id. Otherwise it is
            // hidden, which also clears it after a reload that no longer has a ranking.
            if (mFeedback.getRanking() != null) {
                if (mFeedback.getRanking().getId() > 0) {
                    layoutRanking.setVisibility(View.VISIBLE);
                    // For example, a point of 0 shows the result label followed by the NG text,
                    // then the staff name and the other-opinion message on their own lines.
                    ViewHelper.setText(this, R.id.tv_rating_result, getString(R.string.text_result_double_dot) + " " + getCustomerRanking(mFeedback.getRanking().getPoint()));
                    ViewHelper.setText(this, R.id.tv_rating_staff, getString(R.string.text_return_by_with_double_dot) + " " + mFeedback.getRanking().getFullName());
                    ViewHelper.setText(this, R.id.tv_rating_other_opinion, getString(R.string.s_fb_details_rating_other) + " " + mFeedback.getRanking().getMessage());
                } else {
                    layoutRanking.setVisibility(View.GONE);
                }
            } else {
                layoutRanking.setVisibility(View.GONE);
            }
            // With no children the child section is hidden. Otherwise a new adapter is built over
            // the list, replacing the one from the previous load.
            if (_feedback.childs.size() == 0) {
                findViewById(R.id.vFeedbackChild).setVisibility(View.GONE);
            } else {
                findViewById(R.id.vFeedbackChild).setVisibility(View.VISIBLE);
                FeedbackAdapter adapter = new FeedbackAdapter(this, _feedback.childs);
                rvChilds.setAdapter(adapter);
                ShowLog.showLogDebug("child count:", _feedback.childs.size() + "");
            }
        } catch (Exception e) {
            // Exceptions are only printed. The screen keeps what was set before the step that
            // failed.
            e.printStackTrace();
        }
        //kiểm tra quyền hiện có của fb
        if (mFeedback.getProcessors().getPerms() != null) {
            if (mFeedback.getProcessors().getPerms().size() > 1) {
                // Only the first permission drives btnDelete. The full list reaches the bottom
                // sheet through btnMore.
                final String perm_name = mFeedback.getProcessors().getPerms().get(0);
                btnDelete.setVisibility(View.VISIBLE);
                btnMore.setVisibility(View.VISIBLE);
                layoutButton.setVisibility(View.VISIBLE);
                // The bottom sheet receives the feedback and the whole permission list, first
                // entry included.
                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putSerializable(IntentHelper.KEY_FEEDBACK_DATA, mFeedback);
                        args.putStringArrayList(IntentHelper.KEY_PERM, mFeedback.getProcessors().getPerms());
                        FragFeedbackBottomSheet.newInstance(args).show(getSupportFragmentManager(), "feedback_dialog");
                    }
                });
                // Each branch sets btnDelete's text and click action for one permission name.
                // setOnClickListener replaces the listener from an earlier load, so a reload with
                // a different first permission rewires the button.
                if (perm_name.equals("confirmation")) {
                    btnDelete.setText(getString(R.string.text_button_verify));
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirmation opens the verify screen with the feedback in the
                            // bundle.
                            Intent verifi = new Intent(ActivityFBDetails.this, ActivityFeebackVerify.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            verifi.putExtras(bundle);
                            startActivity(verifi);

                        }
                    });
                } else if (perm_name.equals("assign_dept")) {
                    btnDelete.setText(R.string.move);
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Moving opens the new-feedback screen. A task id of 0 selects the CS
                            // type and a positive id the department type. A negative task id puts
                            // no type in the bundle.
                            Intent dept = new Intent(ActivityFBDetails.this, ActivityFeedbackNew.class);
                            Bundle bundle = new Bundle();
                            if (mFeedback.getTaskId() == 0)
                                bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_CS);
                            else if (mFeedback.getTaskId() > 0)
                                bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            dept.putExtras(bundle);
                            startActivity(dept);
                        }
                    });
                } else if (perm_name.equals("cancel")) {
                    btnDelete.setText(R.string.text_cancel);
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling is done on a separate screen that receives the feedback.
                            Intent cancel = new Intent(ActivityFBDetails.this, ActivityFeedbackCancel.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            cancel.putExtras(bundle);
                            startActivity(cancel);
                        }
                    });
                } else if (perm_name.equals("return_fb")) {
                    btnDelete.setText(R.string.text_customer_feedback);
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // return_fb opens the customer-feedback return screen with the
                            // feedback.
                            Intent returnfb = new Intent(ActivityFBDetails.this, ActivityFeedbackReturn.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            returnfb.putExtras(bundle);
                            startActivity(returnfb);
                        }
                    });
                } else if (perm_name.equals("approved")) {
                    btnDelete.setText(R.string.text_approve);
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the processor allows ranking, approval first asks for a rank in
                            // a dialog. Otherwise it is posted straight away with a null rank.
                            if (mFeedback.getProcessors().isAllowRanking()) {
                                // The dialog reuses the ranking layout: the booking, service and
                                // department lines and the message field are hidden, the send
                                // button is relabelled as approve, and the label shows
                                // getFrDepts().getName().
                                android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(ActivityFBDetails.this);
                                LayoutInflater inflater = ActivityFBDetails.this.getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.view_dialog_ranking, null);
                                dialogBuilder.setView(dialogView);

                                ((TextView) dialogView.findViewById(R.id.tv_title)).setText(getString(R.string.text_booking_approve_title) + " " + mFeedback.getCode());

                                TextView tvBookingCode = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                                TextView tvServiceCode = (TextView) dialogView.findViewById(R.id.tv_service_code);
                                TextView tvDept = (TextView) dialogView.findViewById(R.id.tv_dept);


                                TextView labelAproved = (TextView) dialogView.findViewById(R.id.label_rating);
                                labelAproved.setText(getString(R.string.text_feedback_rating_approve_dept) + " " + mFeedback.getProcessors().getFrDepts().getName());
                                tvBookingCode.setVisibility(View.GONE);
                                tvServiceCode.setVisibility(View.GONE);
                                tvDept.setVisibility(View.GONE);

                                final EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);

                                edt_ranking.setVisibility(View.GONE);
                                final RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);
                                Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                                Button btnSend = (Button) dialogView.findViewById(R.id.btn_send);

                                btnSend.setText(getString(R.string.text_approve));

                                // The dialog is shown before the button listeners are attached.
                                // The listeners are set on the same inflated views, so they take
                                // effect anyway.
                                final android.app.AlertDialog alertDialog = dialogBuilder.create();
                                alertDialog.show();

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Cancel closes the dialog without sending anything.
                                        alertDialog.cancel();
                                    }
                                });

                                btnSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Maps the checked radio button to a rank, from 5 for
                                        // very_good down to 1 for very_bad. For example, checking
                                        // avg sends 3.
                                        int rank = 0;
                                        int selectedId = rg_ranking.getCheckedRadioButtonId();
                                        switch (selectedId) {
                                            case R.id.very_good:
                                                rank = 5;
                                                break;
                                            case R.id.good:
                                                rank = 4;
                                                break;
                                            case R.id.avg:
                                                rank = 3;
                                                break;
                                            case R.id.bad:
                                                rank = 2;
                                                break;
                                            case R.id.very_bad:
                                                rank = 1;
                                                break;
                                            default:
                                                break;
                                        }

                                        // getCheckedRadioButtonId returns -1 when nothing is
                                        // checked. The tap is then ignored and the dialog stays
                                        // open until a rank is picked.
                                        if (selectedId == -1) {
                                            return;
                                        }

                                        // The dialog is closed before the request, and the loading
                                        // dialog covers the wait.
                                        alertDialog.dismiss();
                                        DialogHelper.showLoading(ActivityFBDetails.this);
                                        // apiInterface comes from the base class. The approval
                                        // carries the feedback id, the current locale, the
                                        // processor's process and task ids, and the chosen rank.
                                        apiInterface.postFeedbackApproved(mFeedback.getId(),
                                                AppSettings.currentLocale,
                                                mFeedback.getProcessors().getProcessId(),
                                                mFeedback.getProcessors().getTaskId(),
                                                rank).enqueue(new Callback<KzResponseModel>() {
                                            @Override
                                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel>
                                                    responses) {
                                                DialogHelper.hideLoading();
                                                if (responses.code() == 200) {
                                                    // responses.message() is the HTTP status message of
                                                    // the reply, shown as a toast.
                                                    Toast.makeText(ActivityFBDetails.this, responses.message(), Toast.LENGTH_SHORT).show();
                                                    // Raises the shared reloadFeedback flag, then
                                                    // reloads this screen, which rebuilds both buttons
                                                    // from the new permission list.
                                                    AppSettings.reloadFeedback = true;
                                                    loadFBDetails(true);
                                                } else if (responses.code() == 401) {
                                                    // A 401 clears the saved login state and token and
                                                    // opens the login screen.
                                                    AppSettings.saveLoginSuccessful(ActivityFBDetails.this, false);
                                                    AppSettings.saveAccessToken(ActivityFBDetails.this, "");
                                                    startActivity(ActivityLogin.class, false);
                                                } else {
                                                    try {
                                                        // Reading errorBody() can throw, so the read sits in
                                                        // a try block. Utility.getError turns the body into
                                                        // the alert text.
                                                        String error = Utility.getError(responses.errorBody().string());
                                                        DialogHelper.showAlert(ActivityFBDetails.this, error);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                DialogHelper.hideLoading();
                                                // On a transport failure the throwable's message is
                                                // shown in a toast. The dialog is already dismissed,
                                                // so retrying means tapping the button again.
                                                Toast.makeText(ActivityFBDetails.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                ShowLog.showLogError("<<== DevTag ==>>", t.getMessage());

                                            }
                                        });
                                    }
                                });
                            } else {
                                // Without ranking, the approval is sent directly from the button
                                // tap, with null in place of the rank.
                                DialogHelper.showLoading(ActivityFBDetails.this);
                                apiInterface.postFeedbackApproved(mFeedback.getId(),
                                        AppSettings.currentLocale, mFeedback.getProcessors().getProcessId(), mFeedback.getProcessors().getTaskId(), null).enqueue(new Callback<KzResponseModel>() {
                                    @Override
                                    public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel>
                                            responses) {
                                        DialogHelper.hideLoading();
                                        if (responses.code() == 200) {
                                            Toast.makeText(ActivityFBDetails.this, responses.message(), Toast.LENGTH_SHORT).show();
                                            AppSettings.reloadFeedback = true;

                                            // Same success path as the ranked approval: raise the
                                            // shared flag, then reload.
                                            loadFBDetails(true);
                                        } else if (responses.code() == 401) {
                                            AppSettings.saveLoginSuccessful(ActivityFBDetails.this, false);
                                            AppSettings.saveAccessToken(ActivityFBDetails.this, "");
                                            startActivity(ActivityLogin.class, false);
                                        } else {
                                            try {
                                                String error = Utility.getError(responses.errorBody().string());
                                                DialogHelper.showAlert(ActivityFBDetails.this, error);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                        DialogHelper.hideLoading();
                                        Toast.makeText(ActivityFBDetails.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                                    }
                                });

                            }
                        }
                    });
                } else if (perm_name.equals("assign_staff")) {
                    // Assigning staff always opens the new-feedback screen in department mode,
                    // whatever the task id.
                    btnDelete.setText(getString(R.string.asign));
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent asign = new Intent(ActivityFBDetails.this, ActivityFeedbackNew.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            asign.putExtras(bundle);
                            startActivity(asign);

                        }
                    });
                } else if (perm_name.equals("return")) {
                    btnDelete.setText(R.string.text_return_result);
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // return opens the department return screen with the feedback.
                            Intent returnint = new Intent(ActivityFBDetails.this, ActivityFeedbackReturnDept.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            returnint.putExtras(bundle);
                            startActivity(returnint);
                        }
                    });
                } else if (perm_name.equals("transfer_dept")) {
                    // Unlike the other branches, this one starts the new-feedback screen straight
                    // away during updateUI instead of on a click. Only the first load whose first
                    // permission is transfer_dept opens that screen.
                    btnDelete.setVisibility(View.GONE);
                    Intent reIt = new Intent(this, ActivityFeedbackNew.class);
                    Bundle bundle = new Bundle();
                    // The type rule is the same as for assign_dept: a task id of 0 gives CS, a
                    // positive id gives the department type.
                    if (mFeedback.getTaskId() == 0)
                        bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_CS);
                    else if (mFeedback.getTaskId() > 0)
                        bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                    bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                    reIt.putExtras(bundle);
                    if (!mTransferOpened) {
                        mTransferOpened = true;
                        startActivity(reIt);
                    }

                } else if (perm_name.equals("check_processed")) {
                    btnDelete.setText(R.string.check);
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // check_processed opens the check screen with the feedback.
                            Intent check = new Intent(ActivityFBDetails.this, ActivityFeebackCheck.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            check.putExtras(bundle);
                            startActivity(check);
                        }
                    });
                } else if (perm_name.equals("rating")) {
                    // Rating always goes through the dialog. Unlike approval, it shows the
                    // feedback code line and keeps the message field visible.
                    btnDelete.setText(R.string.text_rating);
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(ActivityFBDetails.this);
                            LayoutInflater inflater = ActivityFBDetails.this.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.view_dialog_ranking, null);
                            dialogBuilder.setView(dialogView);

                            ((TextView) dialogView.findViewById(R.id.tv_title)).setText(getString(R.string.s_fb_details_rating));

                            TextView tvBookingCode = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                            TextView tvServiceCode = (TextView) dialogView.findViewById(R.id.tv_service_code);
                            TextView tvDept = (TextView) dialogView.findViewById(R.id.tv_dept);

                            tvBookingCode.setText(getString(R.string.text_feedback_code, mFeedback.getCode()));
                            tvServiceCode.setVisibility(View.GONE);
                            tvDept.setVisibility(View.GONE);

                            final EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);
                            final RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);
                            Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                            Button btnSend = (Button) dialogView.findViewById(R.id.btn_send);

                            final android.app.AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.cancel();
                                }
                            });

                            btnSend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Send needs a non-blank message first and then a checked
                                    // rank. If either is missing, the tap is ignored and the
                                    // dialog stays open.
                                    if (edt_ranking.getText().toString().trim().isEmpty()) {
                                        return;
                                    }
                                    int rank = 0;
                                    int selectedId = rg_ranking.getCheckedRadioButtonId();
                                    switch (selectedId) {
                                        case R.id.very_good:
                                            rank = 5;
                                            break;
                                        case R.id.good:
                                            rank = 4;
                                            break;
                                        case R.id.avg:
                                            rank = 3;
                                            break;
                                        case R.id.bad:
                                            rank = 2;
                                            break;
                                        case R.id.very_bad:
                                            rank = 1;
                                            break;
                                    }

                                    if (selectedId == -1) {
                                        return;
                                    }

                                    // The message is sent as typed. Trimming was used only for the
                                    // emptiness check.
                                    String message = edt_ranking.getText().toString();

                                    alertDialog.dismiss();
                                    DialogHelper.showLoading(ActivityFBDetails.this);
                                    // The rating request carries the rank and the message, along
                                    // with the same ids the approval uses.
                                    apiInterface.postFeedbackRating(mFeedback.getId(),
                                            AppSettings.currentLocale,
                                            mFeedback.getProcessors().getProcessId(),
                                            mFeedback.getProcessors().getTaskId(),
                                            rank, message).enqueue(new Callback<KzResponseModel>() {
                                        @Override
                                        public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel>
                                                responses) {
                                            DialogHelper.hideLoading();
                                            if (responses.code() == 200) {
                                                Toast.makeText(ActivityFBDetails.this, responses.message(), Toast.LENGTH_SHORT).show();
                                                // btnDelete is hidden straight away, so it cannot be
                                                // tapped again before the reload rebuilds the
                                                // buttons.
                                                btnDelete.setVisibility(View.GONE);
                                                AppSettings.reloadFeedback = true;
                                                loadFBDetails(true);
                                            } else if (responses.code() == 401) {
                                                AppSettings.saveLoginSuccessful(ActivityFBDetails.this, false);
                                                AppSettings.saveAccessToken(ActivityFBDetails.this, "");
                                                startActivity(ActivityLogin.class, false);
                                            } else {
                                                try {
                                                    String error = Utility.getError(responses.errorBody().string());
                                                    DialogHelper.showAlert(ActivityFBDetails.this, error);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                            DialogHelper.hideLoading();
                                            Toast.makeText(ActivityFBDetails.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                                        }
                                    });

                                }
                            });


                        }
                    });
                } else {
                    // An unrecognised first permission hides btnDelete, while btnMore and the
                    // bottom sheet stay available.
                    btnDelete.setVisibility(View.GONE);
                }

            } else if (mFeedback.getProcessors().getPerms().size() == 1) {
                btnDelete.setVisibility(View.GONE);
                btnMore.setVisibility(View.VISIBLE);
                layoutButton.setVisibility(View.VISIBLE);
                final String perm_name = mFeedback.getProcessors().getPerms().get(0);
                if (perm_name.equals("confirmation")) {
                    btnMore.setText(getString(R.string.text_button_verify));
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same verify screen as the two-button case, opened from btnMore.
                            Intent verifi = new Intent(ActivityFBDetails.this, ActivityFeebackVerify.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            verifi.putExtras(bundle);
                            startActivity(verifi);

                        }
                    });
                } else if (perm_name.equals("assign_dept")) {
                    btnMore.setText(R.string.move);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent dept = new Intent(ActivityFBDetails.this, ActivityFeedbackNew.class);
                            Bundle bundle = new Bundle();
                            // Same task id rule as above: 0 gives CS, positive gives department,
                            // negative gives no type.
                            if (mFeedback.getTaskId() == 0)
                                bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_CS);
                            else if (mFeedback.getTaskId() > 0)
                                bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);

                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            dept.putExtras(bundle);
                            startActivity(dept);
                        }
                    });
                } else if (perm_name.equals("cancel")) {
                    btnMore.setText(R.string.text_cancel);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling opens the cancel screen with the feedback.
                            Intent cancel = new Intent(ActivityFBDetails.this, ActivityFeedbackCancel.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            cancel.putExtras(bundle);
                            startActivity(cancel);
                        }
                    });
                } else if (perm_name.equals("return_fb")) {
                    btnMore.setText(R.string.text_customer_feedback);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent returnfb = new Intent(ActivityFBDetails.this, ActivityFeedbackReturn.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            returnfb.putExtras(bundle);
                            startActivity(returnfb);
                        }
                    });
                } else if (perm_name.equals("approved")) {
                    btnMore.setText(R.string.text_approve);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same choice as above: a ranking dialog when ranking is allowed,
                            // otherwise an immediate approval with a null rank.
                            if (mFeedback.getProcessors().isAllowRanking()) {
                                android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(ActivityFBDetails.this);
                                LayoutInflater inflater = ActivityFBDetails.this.getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.view_dialog_ranking, null);
                                dialogBuilder.setView(dialogView);

                                ((TextView) dialogView.findViewById(R.id.tv_title)).setText(getString(R.string.text_booking_approve_title) + " " + mFeedback.getCode());

                                TextView tvBookingCode = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                                TextView tvServiceCode = (TextView) dialogView.findViewById(R.id.tv_service_code);
                                TextView tvDept = (TextView) dialogView.findViewById(R.id.tv_dept);


                                TextView labelAproved = (TextView) dialogView.findViewById(R.id.label_rating);
                                // The label again shows getFrDepts().getName() after the
                                // approve-department text, and the message field is hidden.
                                labelAproved.setText(getString(R.string.text_feedback_rating_approve_dept) + " " + mFeedback.getProcessors().getFrDepts().getName());

                                tvBookingCode.setVisibility(View.GONE);
                                tvServiceCode.setVisibility(View.GONE);
                                tvDept.setVisibility(View.GONE);

                                final EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);

                                edt_ranking.setVisibility(View.GONE);
                                final RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);
                                Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                                Button btnSend = (Button) dialogView.findViewById(R.id.btn_send);

                                btnSend.setText(getString(R.string.text_approve));

                                final android.app.AlertDialog alertDialog = dialogBuilder.create();
                                alertDialog.show();

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.cancel();
                                    }
                                });

                                btnSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Rank mapping as in the two-button case: very_good 5,
                                        // good 4, avg 3, bad 2, very_bad 1. With nothing checked,
                                        // the tap is ignored.
                                        int rank = 0;
                                        int selectedId = rg_ranking.getCheckedRadioButtonId();
                                        switch (selectedId) {
                                            case R.id.very_good:
                                                rank = 5;
                                                break;
                                            case R.id.good:
                                                rank = 4;
                                                break;
                                            case R.id.avg:
                                                rank = 3;
                                                break;
                                            case R.id.bad:
                                                rank = 2;
                                                break;
                                            case R.id.very_bad:
                                                rank = 1;
                                                break;
                                            default:
                                                break;
                                        }

                                        if (selectedId == -1) {
                                            return;
                                        }

                                        alertDialog.dismiss();
                                        DialogHelper.showLoading(ActivityFBDetails.this);
                                        apiInterface.postFeedbackApproved(mFeedback.getId(),
                                                AppSettings.currentLocale,
                                                mFeedback.getProcessors().getProcessId(),
                                                mFeedback.getProcessors().getTaskId(),
                                                rank).enqueue(new Callback<KzResponseModel>() {
                                            @Override
                                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel>
                                                    responses) {
                                                DialogHelper.hideLoading();
                                                if (responses.code() == 200) {
                                                    Toast.makeText(ActivityFBDetails.this, responses.message(), Toast.LENGTH_SHORT).show();
                                                    AppSettings.reloadFeedback = true;
                                                    // Unlike the two-button approval, this success path
                                                    // also hides btnMore before reloading, so it cannot
                                                    // be tapped again before the reload.
                                                    btnMore.setVisibility(View.GONE);
                                                    loadFBDetails(true);
                                                } else if (responses.code() == 401) {
                                                    AppSettings.saveLoginSuccessful(ActivityFBDetails.this, false);
                                                    AppSettings.saveAccessToken(ActivityFBDetails.this, "");
                                                    startActivity(ActivityLogin.class, false);
                                                } else {
                                                    try {
                                                        String error = Utility.getError(responses.errorBody().string());
                                                        DialogHelper.showAlert(ActivityFBDetails.this, error);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                DialogHelper.hideLoading();
                                                Toast.makeText(ActivityFBDetails.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                ShowLog.showLogError("<<== DevTag ==>>", t.getMessage());

                                            }
                                        });
                                    }
                                });
                            } else {
                                // The immediate approval sends null as the rank and reloads on
                                // success, like the two-button version.
                                DialogHelper.showLoading(ActivityFBDetails.this);
                                apiInterface.postFeedbackApproved(mFeedback.getId(),
                                        AppSettings.currentLocale, mFeedback.getProcessors().getProcessId(), mFeedback.getProcessors().getTaskId(), null).enqueue(new Callback<KzResponseModel>() {
                                    @Override
                                    public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel>
                                            responses) {
                                        DialogHelper.hideLoading();
                                        if (responses.code() == 200) {
                                            Toast.makeText(ActivityFBDetails.this, responses.message(), Toast.LENGTH_SHORT).show();
                                            AppSettings.reloadFeedback = true;

                                            loadFBDetails(true);
                                        } else if (responses.code() == 401) {
                                            AppSettings.saveLoginSuccessful(ActivityFBDetails.this, false);
                                            AppSettings.saveAccessToken(ActivityFBDetails.this, "");
                                            startActivity(ActivityLogin.class, false);
                                        } else {
                                            try {
                                                String error = Utility.getError(responses.errorBody().string());
                                                DialogHelper.showAlert(ActivityFBDetails.this, error);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                        DialogHelper.hideLoading();
                                        Toast.makeText(ActivityFBDetails.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                                    }
                                });

                            }
                        }
                    });
                } else if (perm_name.equals("assign_staff")) {
                    btnMore.setText(getString(R.string.asign));
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Department mode is fixed here too, whatever the task id.
                            Intent asign = new Intent(ActivityFBDetails.this, ActivityFeedbackNew.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            asign.putExtras(bundle);
                            startActivity(asign);

                        }
                    });
                } else if (perm_name.equals("return")) {
                    btnMore.setText(R.string.text_return_result);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The department return screen opens from btnMore.
                            Intent returnint = new Intent(ActivityFBDetails.this, ActivityFeedbackReturnDept.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            returnint.putExtras(bundle);
                            startActivity(returnint);
                        }
                    });
                } else if (perm_name.equals("transfer_dept")) {
                    // With transfer_dept as the only permission, btnMore is hidden as well, so the
                    // bar shows no button. The new-feedback screen opens on the first load,
                    // guarded by the same mTransferOpened flag.
                    btnMore.setVisibility(View.GONE);
                    Intent reIt = new Intent(this, ActivityFeedbackNew.class);
                    Bundle bundle = new Bundle();
                    if (mFeedback.getTaskId() == 0)
                        bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_CS);
                    else if (mFeedback.getTaskId() > 0)
                        bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                    bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                    reIt.putExtras(bundle);
                    // The intent is built on every load, but the flag lets only the first one
                    // start the screen until onNewIntent clears it.
                    if (!mTransferOpened) {
                        mTransferOpened = true;
                        startActivity(reIt);
                    }

                } else if (perm_name.equals("check_processed")) {
                    btnMore.setText(R.string.check);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // check_processed opens the check screen from btnMore.
                            Intent check = new Intent(ActivityFBDetails.this, ActivityFeebackCheck.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                            check.putExtras(bundle);
                            startActivity(check);
                        }
                    });
                } else if (perm_name.equals("rating")) {
                    btnMore.setText(R.string.text_rating);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The rating dialog works as in the two-button case: a non-blank
                            // message and a checked rank are both required.
                            android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(ActivityFBDetails.this);
                            LayoutInflater inflater = ActivityFBDetails.this.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.view_dialog_ranking, null);
                            dialogBuilder.setView(dialogView);

                            ((TextView) dialogView.findViewById(R.id.tv_title)).setText(getString(R.string.s_fb_details_rating));

                            TextView tvBookingCode = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                            TextView tvServiceCode = (TextView) dialogView.findViewById(R.id.tv_service_code);
                            TextView tvDept = (TextView) dialogView.findViewById(R.id.tv_dept);

                            tvBookingCode.setText(getString(R.string.text_feedback_code, mFeedback.getCode()));
                            tvServiceCode.setVisibility(View.GONE);
                            tvDept.setVisibility(View.GONE);

                            final EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);
                            final RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);
                            Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                            Button btnSend = (Button) dialogView.findViewById(R.id.btn_send);

                            final android.app.AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.cancel();
                                }
                            });

                            btnSend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (edt_ranking.getText().toString().trim().isEmpty()) {
                                        return;
                                    }
                                    int rank = 0;
                                    int selectedId = rg_ranking.getCheckedRadioButtonId();
                                    switch (selectedId) {
                                        case R.id.very_good:
                                            rank = 5;
                                            break;
                                        case R.id.good:
                                            rank = 4;
                                            break;
                                        case R.id.avg:
                                            rank = 3;
                                            break;
                                        case R.id.bad:
                                            rank = 2;
                                            break;
                                        case R.id.very_bad:
                                            rank = 1;
                                            break;
                                    }

                                    if (selectedId == -1) {
                                        return;
                                    }

                                    String message = edt_ranking.getText().toString();

                                    alertDialog.dismiss();
                                    DialogHelper.showLoading(ActivityFBDetails.this);
                                    // Same rating request as above: rank and untrimmed message,
                                    // plus the process and task ids.
                                    apiInterface.postFeedbackRating(mFeedback.getId(),
                                            AppSettings.currentLocale,
                                            mFeedback.getProcessors().getProcessId(),
                                            mFeedback.getProcessors().getTaskId(),
                                            rank, message).enqueue(new Callback<KzResponseModel>() {
                                        @Override
                                        public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel>
                                                responses) {
                                            DialogHelper.hideLoading();
                                            if (responses.code() == 200) {
                                                Toast.makeText(ActivityFBDetails.this, responses.message(), Toast.LENGTH_SHORT).show();
                                                // btnMore is hidden at once, so the rating cannot be
                                                // tapped again before the reload rewires the button.
                                                btnMore.setVisibility(View.GONE);
                                                AppSettings.reloadFeedback = true;
                                                loadFBDetails(true);
                                            } else if (responses.code() == 401) {
                                                AppSettings.saveLoginSuccessful(ActivityFBDetails.this, false);
                                                AppSettings.saveAccessToken(ActivityFBDetails.this, "");
                                                startActivity(ActivityLogin.class, false);
                                            } else {
                                                try {
                                                    String error = Utility.getError(responses.errorBody().string());
                                                    DialogHelper.showAlert(ActivityFBDetails.this, error);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                            DialogHelper.hideLoading();
                                            Toast.makeText(ActivityFBDetails.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                                        }
                                    });

                                }
                            });


                        }
                    });
                } else {
                    // An unrecognised single permission hides btnMore, which leaves the bar with
                    // no visible button.
                    btnMore.setVisibility(View.GONE);
                }
            } else {

                // An empty permission list hides the whole button bar.
                layoutButton.setVisibility(View.GONE);
            }
        }

        // Shown only after the buttons are set up, so the first screen the user sees already has
        // its actions. Nothing in this code hides it again on later reloads.
        layoutRoot.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any loading dialog still shown by a pending request, so it does not stay up after
        // the activity is gone.
        DialogHelper.hideLoading();
    }

}
