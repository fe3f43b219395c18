/*
 * Shows one booking in full and offers the actions the current user may take on it. onResume reads
 * the booking id from the fragment arguments and rebuilds the comment list and its adapter. It
 * then hides the root layout and starts two independent server calls: one fetches the booking and
 * passes it to parseDataToLayout, the other fills the comment list. parseDataToLayout fills the
 * sections from mBookingItem, wires the action buttons from the processor's permission list, and
 * shows the root layout again as its last step. A 401 from any call clears the saved login and
 * opens the login screen.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kofigyan.stateprogressbar.StateProgressBar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.activities.ActivityBooking;
import vn.com.renvaro.jv.activities.ActivityBookingReturnCustomer;
import vn.com.renvaro.jv.activities.ActivityCompanyProfile;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.activities.ActivityMediaSlider;
import vn.com.renvaro.jv.activities.ActivityUserProfile;
import vn.com.renvaro.jv.activities.VFActivity;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.Document;
import vn.com.renvaro.jv.models.KZBaseItem;
import vn.com.renvaro.jv.models.KzPaymentModel;
import vn.com.renvaro.jv.models.KzServiceItem;
import vn.com.renvaro.jv.models.List.KzCommmentList;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.models.Service.KzBookingChildItem;
import vn.com.renvaro.jv.models.Service.KzBookingChilds;
import vn.com.renvaro.jv.models.Service.KzCommentItemModel;
import vn.com.renvaro.jv.models.Service.KzOpt;
import vn.com.renvaro.jv.models.Service.KzRequirementModel;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.Utility;
import vn.com.renvaro.jv.viewadapters.CommentBookingAdapter;
import vn.com.renvaro.jv.viewadapters.FeedbackThumbnailAdapter;

/**
 * apiInterface and getVFActivity come from VFFragment. The BindView fields are injected by
 * ButterKnife from the layout named in onGetRootLayoutId. mBookingItem is the single source for
 * rendering and for the extras handed to the follow-up screens.
 */
public class FragBookingDetail extends VFFragment {

    /**
     * The caller's bundle should carry the booking id as an int under IntentHelper.KEY_ID. Without
     * it, mBookingId stays -1 and getBookingDetail returns before making a request.
     */
    public static FragBookingDetail newInstance(Bundle args) {

        FragBookingDetail fragment = new FragBookingDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        // The base setup runs first, so this call only replaces the bar with the detail-style one
        // that carries the booking-detail title.
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.text_booking_detail_title));
    }

    @Override
    public int onGetRootLayoutId() {
        // Every id bound by the BindView fields below must exist in this layout, because
        // ButterKnife fails at bind time when a required view is missing.
        return R.layout.view_service_booking_detail;
    }

    /**
     * Nothing is loaded here. All fetching happens in onResume, so the screen reloads each time it
     * comes back to the foreground, for example after returning from an action screen.
     */
    @Override
    public void onViewLoaded() {

    }

    /**
     * Text size in sp for the TextViews built in code: payment lines, requirement lines and the
     * booking note row.
     */
    private int fontDefault = 14;
    /**
     * -1 means no id was supplied. getBookingDetail checks for this value and skips the request,
     * while getComment sends whatever value is stored here.
     */
    private int mBookingId = -1;
    /**
     * Set only by a 200 response in getBookingDetail. parseDataToLayout, every button listener and
     * the ranking dialogs read it, and it is the object serialized into the extras for the action
     * screens.
     */
    private KzServiceListItem mBookingItem;
    /**
     * Step names for the progress bar, cleared and refilled in parseDataToLayout before being
     * passed to the StateProgressBar as its descriptions.
     */
    ArrayList<String> mListStatus;
    /**
     * The adapter holds this same list object, so appending to it and calling notifyDataSetChanged
     * is all that is needed to show new comments.
     */
    ArrayList<KzCommentItemModel> listComment;
    CommentBookingAdapter mCommentAdapter;

    /**
     * Hidden at the start of onResume and shown only at the end of parseDataToLayout, so
     * half-filled sections are not visible while the request is pending.
     */
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.tv_service_amount)
    TextView tvServiceAmount;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.layout_elimination)
    LinearLayout layoutElimination;
    @BindView(R.id.tv_eliminate)
    TextView tvEliminate;
    @BindView(R.id.layout_payment)
    LinearLayout layoutPayment;
    @BindView(R.id.layout_payment_content)
    LinearLayout layoutPaymentContent;
    /**
     * Step indicator whose number of states equals the number of progress entries and whose
     * current state is the count of active ones.
     */
    @BindView(R.id.progress_booking)
    StateProgressBar mStateProgress;
    @BindView(R.id.layout_customer_rating)
    LinearLayout layout_customer_rating;
    @BindView(R.id.tv_rating_result)
    TextView tv_rating_result;
    @BindView(R.id.tv_rating_staff)
    TextView tv_rating_staff;
    @BindView(R.id.tv_rating_other_opinion)
    TextView tv_rating_other_opinion;

    @BindView(R.id.layout_cancelation)
    LinearLayout layout_cancelation;
    @BindView(R.id.tv_cancelation_for)
    TextView tv_cancelation_for;
    @BindView(R.id.tv_cancelation_fullname)
    TextView tv_cancelation_fullname;
    @BindView(R.id.layout_total_amount)
    LinearLayout layout_total_amount;
    /**
     * Holds btnQuote, btnCheck and btnMore. Which of them show depends on how many permission
     * strings the processor carries.
     */
    @BindView(R.id.layout_button)
    LinearLayout layoutButton;
    /**
     * Used as the only action button when the permission list has exactly one entry.
     */
    @BindView(R.id.btn_quote)
    Button btnQuote;
    /**
     * Used when two or more permissions exist: it shows the action of the first permission, and
     * btnMore opens the full list.
     */
    @BindView(R.id.btn_check)
    Button btnCheck;
    @BindView(R.id.btn_more)
    Button btnMore;
    @BindView(R.id.tv_date_expire)
    TextView tv_date_expire;
    @BindView(R.id.layout_tax)
    LinearLayout layout_tax;
    @BindView(R.id.tv_no_comment)
    TextView tv_no_comment;
    /**
     * Comment list. It is swapped with tv_no_comment depending on whether listComment has entries.
     */
    @BindView(R.id.rVComment)
    RecyclerView rVComment;
    @BindView(R.id.editComment)
    EditText editComment;
    @BindView(R.id.btSendComment)
    ImageView btSendComment;
    @BindView(R.id.layout_requirement)
    LinearLayout layout_requirement;
    @BindView(R.id.layout_requirement_content)
    LinearLayout layout_requirement_content;

    /**
     * Receives one inflated block per child booking, each listing its requirements and its
     * per-department rows.
     */
    @BindView(R.id.layout_service_list_child)
    LinearLayout layoutServiceListChild;

    @BindView(R.id.layout_service_amount)
    LinearLayout layout_service_amount;

    @Override
    public void onResume() {
        super.onResume();
        // The id is read on every resume, not just once. A missing bundle or key leaves the
        // previous value, which starts at -1.
        if (getArguments() != null) {
            if (getArguments().containsKey(IntentHelper.KEY_ID)) {
                mBookingId = getArguments().getInt(IntentHelper.KEY_ID);
            }
        }
        // A fresh list and adapter on each resume mean the comments from getComment start from
        // empty rather than being appended to those from an earlier visit.
        mListStatus = new ArrayList<>();
        listComment = new ArrayList<>();
        mCommentAdapter = new CommentBookingAdapter(listComment, getActivity());

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the RecyclerView size itself to the height of its rows instead of
        // taking a fixed size.
        layoutmanager.setAutoMeasureEnabled(true);
        rVComment.setLayoutManager(layoutmanager);
        rVComment.setAdapter(mCommentAdapter);

        // Stays hidden until parseDataToLayout finishes. If the detail call fails or returns a
        // non-200 code, the screen stays blank apart from the comment views.
        layoutRoot.setVisibility(View.GONE);

        // The two requests run concurrently and may finish in either order. They write to separate
        // views, so neither depends on the other's result.
        getBookingDetail();
        getComment();

        // A blank field is ignored. Otherwise the current mBookingId, the locale and the raw text
        // are posted, and the server's reply decides what is appended.
        btSendComment.setOnClickListener(v -> {
            if (editComment.getText().toString().isEmpty())
                return;

            apiInterface.postBookingComment(mBookingId, AppSettings.currentLocale, editComment.getText().toString())
                    .enqueue(new Callback<KzCommentItemModel>() {
                        @Override
                        public void onResponse(Call<KzCommentItemModel> call, Response<KzCommentItemModel> response) {
                            // On 200 the field is cleared and the keyboard is closed. The list is
                            // made visible before the new item is added, because it may still be
                            // hidden from an empty initial load.
                            if (response.code() == 200) {
                                editComment.setText("");
                                Utility.hideInputKeyboard(getActivity());
                                tv_no_comment.setVisibility(View.GONE);
                                rVComment.setVisibility(View.VISIBLE);
                                // The item appended is the object the server returned, not one
                                // built from the typed text, so its fields are whatever the server
                                // filled in.
                                listComment.add(response.body());
                                mCommentAdapter.notifyDataSetChanged();
                            } else {
                                // A 401 means the stored session was rejected. The login flag is
                                // set to false and the token is blanked before the login screen
                                // opens, so nothing on this screen keeps using the old
                                // credentials.
                                if (response.code() == 401) {
                                    AppSettings.saveLoginSuccessful(getActivity(), false);
                                    AppSettings.saveAccessToken(getActivity(), "");
                                    getVFActivity().startActivity(ActivityLogin.class, false);

                                } else {
                                    // For other codes, the error body is read once and passed
                                    // through Utility.getError, and the result is shown in an
                                    // alert. Any exception while reading or parsing is only
                                    // printed, so the user sees nothing in that case.
                                    try {
                                        String errorBody = response.errorBody().string();
                                        String mError = Utility.getError(errorBody);
                                        DialogHelper.showAlert(getContext(), mError);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<KzCommentItemModel> call, Throwable t) {
                            // A transport failure, such as no network, only shows the throwable's
                            // message as a short toast. The typed comment stays in the field, so
                            // it can be sent again.
                            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        });

    }

    /**
     * Loads the booking and renders it. The loading dialog shown here is hidden on both the
     * response path and the failure path.
     */
    public void getBookingDetail() {
        // No id means there is nothing to fetch. In that case no loading dialog is shown and
        // layoutRoot stays hidden.
        if (mBookingId == -1)
            return;

        DialogHelper.showLoading(getActivity());
        apiInterface.getBookingDetail(mBookingId, AppSettings.currentLocale).enqueue(new Callback<KzServiceListItem>() {
            @Override
            public void onResponse(Call<KzServiceListItem> call, Response<KzServiceListItem> response) {
                DialogHelper.hideLoading();
                // Only a 200 stores the body and renders it. Any other code leaves mBookingItem at
                // its previous value and does not call parseDataToLayout.
                if (response.code() == 200) {
                    mBookingItem = response.body();
                    parseDataToLayout();
                } else {
                    if (response.code() == 401) {
                        AppSettings.saveLoginSuccessful(getActivity(), false);
                        AppSettings.saveAccessToken(getActivity(), "");
                        getVFActivity().startActivity(ActivityLogin.class, false);

                    } else {
                        try {
                            String errorBody = response.errorBody().string();
                            String mError = Utility.getError(errorBody);
                            DialogHelper.showAlert(getContext(), mError);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<KzServiceListItem> call, Throwable t) {
                // The loading dialog is hidden before the toast, so a failed request does not
                // leave the blocking spinner on screen.
                DialogHelper.hideLoading();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the booking's existing comments into the shared list and switches between the
     * empty-state text and the list.
     */
    public void getComment() {
        apiInterface.getBookingComment(mBookingId, AppSettings.currentLocale).enqueue(new Callback<KzCommmentList>() {
            @Override
            public void onResponse(Call<KzCommmentList> call, Response<KzCommmentList> response) {
                if (response.code() == 200) {
                    // addAll appends to the list created in onResume. Since onResume builds a new
                    // list before calling this, each resume shows the server's comments once.
                    listComment.addAll(response.body().getItems());
                    mCommentAdapter.notifyDataSetChanged();
                    // Visibility is decided after the merge, so a comment posted before this
                    // response arrives also counts toward a non-empty list.
                    if (listComment.size() == 0) {
                        tv_no_comment.setVisibility(View.VISIBLE);
                        rVComment.setVisibility(View.GONE);
                    } else {
                        tv_no_comment.setVisibility(View.GONE);
                        rVComment.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (response.code() == 401) {
                        AppSettings.saveLoginSuccessful(getActivity(), false);
                        AppSettings.saveAccessToken(getActivity(), "");
                        getVFActivity().startActivity(ActivityLogin.class, false);

                    } else {
                        try {
                            String errorBody = response.errorBody().string();
                            String mError = Utility.getError(errorBody);
                            DialogHelper.showAlert(getContext(), mError);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<KzCommmentList> call, Throwable t) {
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Renders mBookingItem into the views in a fixed order and reveals layoutRoot only at the end.
     * Containers that receive code-built rows are cleared first, so calling this twice does not
     * duplicate rows.
     */
    public void parseDataToLayout() {
        // Guards against a 200 whose body did not deserialize. Returning here also skips the final
        // step that shows layoutRoot.
        if (mBookingItem == null) {
            return;
        }
        // A null processor hides the status chip. A processor with a null status leaves the chip
        // as the layout defines it.
        if (mBookingItem.getProcessors() != null) {
            if (mBookingItem.getProcessors().getStatus() != null) {
                tvStatus.setText(mBookingItem.getProcessors().getStatus().getName());
                // The server's color strings go through Color.parseColor, which accepts forms such
                // as #RRGGBB and throws IllegalArgumentException otherwise. MULTIPLY tints the
                // existing background drawable rather than replacing it.
                tvStatus.getBackground().setColorFilter(Color.parseColor(mBookingItem.getProcessors().getStatus().getColor()), PorterDuff.Mode.MULTIPLY);
                tvStatus.setTextColor(Color.parseColor(mBookingItem.getProcessors().getStatus().getTextColor()));
            }
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        if (mBookingItem.getUsers() != null) {
            // An id of 0 takes the plain branch: dark-blue regular text showing the email, or the
            // mobile when the email is empty. If both are empty, tvEmail keeps its previous
            // visibility.
            if (mBookingItem.getUsers().getId() == 0) {
                tvEmail.setTextColor(getResources().getColor(R.color.color_text_dark_blue));
                tvEmail.setTypeface(AppSettings.regularFont);
                if (!StringUtils.isEmpty(mBookingItem.getUsers().getEmail())) {
                    tvEmail.setText(mBookingItem.getUsers().getEmail());
                    tvEmail.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(mBookingItem.getUsers().getMobile())) {
                    tvEmail.setText(mBookingItem.getUsers().getMobile());
                    tvEmail.setVisibility(View.VISIBLE);
                }
            } else if (mBookingItem.getUsers().getId() > 0) {
                // A positive id builds a tappable line of full name, then " ▶ " and the company
                // name when each is present. Negative ids match neither branch and leave tvEmail
                // as it was.
                String root = "";
                String tag2 = "";
                String tag1 = "";
                if (!StringUtils.isEmpty(mBookingItem.getUsers().getFullName())) {
                    root += mBookingItem.getUsers().getFullName();
                    tag1 = mBookingItem.getUsers().getFullName();
                }
                if (mBookingItem.getUsers().getCompanies() != null) {
                    if (!StringUtils.isEmpty(mBookingItem.getUsers().getCompanies().getName())) {

                        root += " ▶ " + mBookingItem.getUsers().getCompanies().getName();
                        tag2 = mBookingItem.getUsers().getCompanies().getName();
                    }
                }

                // With full name "User" and company "Firm", root is "User ▶ Firm", so tag1 starts
                // at 0 and tag2 at 7. If a part is missing, its tag stays empty: indexOf("")
                // returns 0 and lastIndexOf("") returns the length, so that part gets a
                // zero-length span.
                SpannableString ss = new SpannableString(root);
                // User name span
                int startPosition1 = root.indexOf(tag1);

                // Company name span
                int startPosition2 = root.lastIndexOf(tag2);

                // Tapping the name opens the user profile with the user id. updateDrawState keeps
                // the text black with no underline, so the link looks like plain bold text.
                ClickableSpan clickableSpanUser = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        Intent iBooking = new Intent(getActivity(), ActivityUserProfile.class);
                        iBooking.putExtra(IntentHelper.KEY_ID, mBookingItem.getUsers().getId());
                        startActivity(iBooking);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        int color;
                        color = getActivity().getResources().getColor(R.color.black);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                };

                // Tapping the company opens the company profile with the company id, which is read
                // from mBookingItem at click time rather than captured when the span is built.
                ClickableSpan clickableSpanCompany = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        Intent iBooking = new Intent(getActivity(), ActivityCompanyProfile.class);
                        iBooking.putExtra(IntentHelper.KEY_ID, mBookingItem.getUsers().getCompanies().getId());
                        startActivity(iBooking);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        int color;
                        color = getResources().getColor(R.color.black);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                };


                // Each span covers exactly its tag's characters. The searches start from opposite
                // ends, so a name that contains the company text still gets its own span starting
                // at index 0.
                if (startPosition1 >= 0) {
                    ss.setSpan(clickableSpanUser, startPosition1, startPosition1 + tag1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (startPosition2 >= 0) {
                    ss.setSpan(clickableSpanCompany, startPosition2, startPosition2 + tag2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                // LinkMovementMethod is what routes touches to the ClickableSpans; setting spanned
                // text alone would not call their onClick. An empty root, meaning neither name nor
                // company, hides the view.
                if (!StringUtils.isEmpty(root)) {
                    tvEmail.setText(ss, TextView.BufferType.SPANNABLE);
                    tvEmail.setVisibility(View.VISIBLE);
                    tvEmail.setLinksClickable(true);
                    tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
                    tvEmail.setTypeface(AppSettings.boldFont, Typeface.BOLD);
                    tvEmail.setTextColor(getResources().getColor(R.color.black));

                } else {
                    tvEmail.setVisibility(View.GONE);
                }
            }

        } else {
            tvEmail.setVisibility(View.GONE);
        }
        // The booking code is formatted into the service-code string resource. An empty code hides
        // the row.
        if (!StringUtils.isEmpty(mBookingItem.getCode())) {
            tvCode.setVisibility(View.VISIBLE);
            tvCode.setText(getString(R.string.text_service_code_number, mBookingItem.getCode()));
        } else {
            tvCode.setVisibility(View.GONE);
        }

        // The expiry line needs a quotation with both a positive id and a positive expiry.
        // KZDateUtils builds the period text from the quotation date and the expiry.
        if (mBookingItem.getQuotation() != null && mBookingItem.getQuotation().getId() > 0 && mBookingItem.getQuotation().getExpiresAt() > 0) {
            tv_date_expire.setVisibility(View.VISIBLE);
            tv_date_expire.setText(getString(R.string.text_date_quotetion_expired_double_dot) + " " + KZDateUtils.getDateStringPeriod(mBookingItem.getQuotation().getDateAt(), mBookingItem.getQuotation().getExpiresAt()));
        } else {
            tv_date_expire.setVisibility(View.GONE);
        }

        // One row per registered service, rebuilt from scratch. A null list hides the section,
        // while an empty list shows it with no rows.
        if (mBookingItem.getServices() != null) {
            layoutContent.removeAllViews();
            layoutContent.setVisibility(View.VISIBLE);
            for (KzServiceItem model : mBookingItem.getServices()) {

                try {

                    // Inflated with a null parent, so the row's root layout attributes are dropped
                    // and addView assigns default LinearLayout params.
                    View view_item = LayoutInflater.from(getActivity()).inflate(R.layout.view_service_registerd, null);

                    TextView tvCode = (TextView) view_item.findViewById(R.id.tv_s_code);
                    // Name and code are written only when the code is non-empty. Otherwise the row
                    // keeps the text from the layout.
                    if (!StringUtils.isEmpty(model.getCode())) {
                        tvCode.setText("- " + model.getName() + " (" + model.getCode() + ")");
                    }

                    TextView tvAmount = (TextView) view_item.findViewById(R.id.tv_s_amount);
                    // Zero is shown as the no-money text instead of a formatted zero. Any other
                    // value goes through Utility.formatCurrency.
                    if(model.getAmount() == 0)
                        tvAmount.setText(getString(R.string.text_no_money));
                    else
                        tvAmount.setText(Utility.formatCurrency(model.getAmount()));

                    // When the booking hides its quotation, each row's price is hidden. Later in
                    // this method, the three summary rows are hidden as well.
                    if(mBookingItem.hideQuotation())
                        tvAmount.setVisibility(View.GONE);
                    else
                        tvAmount.setVisibility(View.VISIBLE);

                    layoutContent.addView(view_item);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            layoutContent.setVisibility(View.GONE);
        }

        // Each of the three figures falls back to the no-money text at zero. The total is reduced
        // with intValue before formatting, so a fractional total such as 1500.75 shows as 1500. A
        // null quotation leaves all three texts unchanged.
        if (mBookingItem.getQuotation() != null){
            if(mBookingItem.getQuotation().getAmount() != 0)
                tvServiceAmount.setText(Utility.formatCurrency(mBookingItem.getQuotation().getAmount()));
            else
                tvServiceAmount.setText(getString(R.string.text_no_money));

            if(mBookingItem.getQuotation().getVat() != 0)
                tvTax.setText(Utility.formatCurrency(mBookingItem.getQuotation().getVat()));
            else
                tvTax.setText(getString(R.string.text_no_money));

            if(mBookingItem.getQuotation().getTotalAmount().intValue() != 0)
                tvTotalAmount.setText(Utility.formatCurrency(mBookingItem.getQuotation().getTotalAmount().intValue()));
            else
                tvTotalAmount.setText(getString(R.string.text_no_money));
        }

        // Builds one "- name" line per excluded item. An empty list produces an empty string,
        // which hides the section the same way as null.
        if (mBookingItem.getEliminate() != null) {
            String sEliminate = "";
            for (KZBaseItem model : mBookingItem.getEliminate()) {
                sEliminate += "- " + model.getName() + "\n";
            }
            if (!TextUtils.isEmpty(sEliminate)) {
                tvEliminate.setText(sEliminate);
                layoutElimination.setVisibility(View.VISIBLE);
            } else {
                layoutElimination.setVisibility(View.GONE);
            }

        } else {
            layoutElimination.setVisibility(View.GONE);
        }
        // Cleared before the null check, so payment rows from an earlier render are removed even
        // when the new booking has no payment list.
        layoutPaymentContent.removeAllViews();

        if (mBookingItem.getPayment() != null) {
            layoutPayment.setVisibility(View.VISIBLE);
            layoutPaymentContent.setVisibility(View.VISIBLE);
            // Each payment becomes a code-built TextView styled with fontDefault. An entry with
            // empty content still adds a row, just without text.
            for (KzPaymentModel model : mBookingItem.getPayment()) {
                try {
                    TextView tvPayment = new TextView(getActivity());
                    tvPayment.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                    tvPayment.setTypeface(AppSettings.regularFont);
                    tvPayment.setTextColor(getResources().getColor(R.color.black));

                    if (!StringUtils.isEmpty(model.getContent())) {
                        tvPayment.setText("- " + model.getContent());
                    }
                    layoutPaymentContent.addView(tvPayment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } else {
            layoutPayment.setVisibility(View.GONE);
            layoutPaymentContent.setVisibility(View.GONE);
        }

        // The count of active steps becomes the current state. For example, five steps with the
        // first three active gives max 5 and current 3. Because active steps are counted rather
        // than located, an active step after an inactive one still raises the count.
        if (mBookingItem.getProgress() != null) {
            mListStatus.clear();
            int active = 0;
            if (mBookingItem.getProgress() != null) {
                for (int i = 0; i < mBookingItem.getProgress().size(); i++) {
                    if (mBookingItem.getProgress().get(i).isActive())
                        active++;
                    mListStatus.add(mBookingItem.getProgress().get(i).getName());
                }
            }
            // An empty progress list hides the bar instead of configuring it with zero states.
            if (mListStatus.size() > 0) {

                mStateProgress.setStateDescriptionTypeface(AppSettings.regularFont);
                mStateProgress.setMaxStateNumber(mListStatus.size());
                // The state number is the active count computed above. With no active steps it is
                // 0.
                mStateProgress.setCurrentStateNumber(active);
                mStateProgress.setStateDescriptionData(mListStatus);
                mStateProgress.setJustifyMultilineDescription(true);
                mStateProgress.setStateDescriptionSize(12);
                mStateProgress.setVisibility(View.VISIBLE);
            } else {
                mStateProgress.setVisibility(View.GONE);
            }
        } else {
            mStateProgress.setVisibility(View.GONE);
        }

        // The customer-rating block needs a ranking with a positive id. Its message is
        // dereferenced directly, so the server must send a non-null message in that case.
        if (mBookingItem.getRanking() != null) {
            if (mBookingItem.getRanking().getId() > 0) {
                layout_customer_rating.setVisibility(View.VISIBLE);
                if (mBookingItem.getRanking().getPoint() > 0) {
                    // getBookingRank turns points 1 to 5 into a label and returns an empty string
                    // for any other value, so a point of 7 shows the prefix followed by nothing.
                    tv_rating_result.setText(getString(R.string.text_result_double_dot) + " " + getBookingRank(mBookingItem.getRanking().getPoint()));
                } else {
                    tv_rating_result.setVisibility(View.GONE);
                }
                tv_rating_staff.setText(getString(R.string.text_return_by_with_double_dot) + " " + mBookingItem.getRanking().getFullName());
                if (!mBookingItem.getRanking().getMessage().isEmpty()) {
                    tv_rating_other_opinion.setText(getString(R.string.s_fb_details_rating_other) + " " + mBookingItem.getRanking().getMessage());
                } else {
                    tv_rating_other_opinion.setVisibility(View.GONE);
                }

            } else {
                layout_customer_rating.setVisibility(View.GONE);
            }
        } else {
            layout_customer_rating.setVisibility(View.GONE);
        }

        // Builds the cancellation text from the category and the message. With category "A,B" and
        // message "M", each comma becomes a line break, so the text is the category label, ":",
        // then A, B and M on separate lines. With an empty category, it is the message label, ": "
        // and M.
        if (mBookingItem.getCancelation() != null) {
            if (mBookingItem.getCancelation().getId() > 0) {

                String v = "";
                if (!mBookingItem.getCancelation().getCategory().isEmpty()) {
                    v = getString(R.string.text_cancelation_category) + ":\n" + mBookingItem.getCancelation().getCategory().replace(",", "\n");

                }

                if (!mBookingItem.getCancelation().getMessage().isEmpty()) {
                    if (TextUtils.isEmpty(v)) {
                        v += getString(R.string.text_cancelation_message) + ": ";
                    } else {
                        v += "\n";
                    }

                    v += mBookingItem.getCancelation().getMessage();
                }
                tv_cancelation_for.setText(v);

                // The name of whoever cancelled is always written, with no emptiness check. The
                // block becomes visible only for a positive cancellation id.
                tv_cancelation_fullname.setText(getString(R.string.text_cancelation_fullname) + ": " + mBookingItem.getCancelation().getFullName());
                layout_cancelation.setVisibility(View.VISIBLE);
            } else {
                layout_cancelation.setVisibility(View.GONE);
            }
        } else {
            layout_cancelation.setVisibility(View.GONE);
        }

        // hideQuotation hides the tax, total and service-amount rows together. These rows have no
        // show or hide of their own elsewhere in this method.
        if(mBookingItem.hideQuotation()){
            layout_tax.setVisibility(View.GONE);
            layout_total_amount.setVisibility(View.GONE);
            layout_service_amount.setVisibility(View.GONE);
        } else{
            layout_tax.setVisibility(View.VISIBLE);
            layout_total_amount.setVisibility(View.VISIBLE);
            layout_service_amount.setVisibility(View.VISIBLE);
        }

        // Margins for the note row of each child's requirements
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT

        );
        // 10dp on every side, converted to pixels for the current screen. This single params
        // object is assigned to each note row created below.
        params.setMargins(Utility.convertDpToPx(10, getActivity()), Utility.convertDpToPx(10, getActivity()), Utility.convertDpToPx(10, getActivity()), Utility.convertDpToPx(10, getActivity()));


        // Cleared before rebuilding, so returning to the screen does not stack the child blocks
        // twice.
        layoutServiceListChild.removeAllViews();

        // A null child list hides the whole container. A non-null list does not set it back to
        // visible, so it relies on the layout default.
        if (mBookingItem.getChilds() != null) {
            for (KzBookingChilds childs : mBookingItem.getChilds()) {
                View mView = getLayoutInflater().inflate(R.layout.view_booking_childs, null);
                TextView tvBookingCode = (TextView) mView.findViewById(R.id.tv_booking_code);
                TextView tvBookingName = (TextView) mView.findViewById(R.id.tv_booking_name);
                TextView tvBookingGov = (TextView) mView.findViewById(R.id.tv_booking_gov);
                LinearLayout layoutChildContent = (LinearLayout) mView.findViewById(R.id.layout_child_content);
                LinearLayout requirement_content = (LinearLayout) mView.findViewById(R.id.requirement_content);

                // Heading in the form "name (code)". For example, a name of "Permit" and a code of
                // "P1" give "Permit (P1)".
                tvBookingCode.setText(childs.getName() + " (" + childs.getCode() + ")");

                tvBookingName.setText(getString(R.string.text_customer_requirement));


                // A null requirement list hides both the heading and the list. A non-null list
                // shows both, even when the list is empty.
                requirement_content.removeAllViews();
                if (childs.getRequirements() == null) {
                    requirement_content.setVisibility(View.GONE);
                    tvBookingName.setVisibility(View.GONE);
                } else {
                    requirement_content.setVisibility(View.VISIBLE);
                    tvBookingName.setVisibility(View.VISIBLE);
                    // Each requirement becomes "- name: " followed by text chosen by its display
                    // type. The opts list supplies the values, and most types read only its first
                    // entry.
                    for (KzRequirementModel model : childs.getRequirements()) {
                        TextView tv = new TextView(getActivity());
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        tv.setTypeface(AppSettings.regularFont);
                        tv.setTextColor(getResources().getColor(R.color.black));
                        String v = "- " + model.getName() + ": ";
                        // The first option's value must be a decimal integer string for
                        // Long.parseLong. It is multiplied by 1000 before formatting, so
                        // "1600000000" is passed on as 1600000000000.
                        if (model.getDisplayType().equals("input_date")) {
                            v += KZDateUtils.getDateStringNoTime(Long.parseLong((model.getOpts().get(0)).getVal()) * 1000);
                            tv.setText(v);
                            requirement_content.addView(tv);

                        } else if (model.getDisplayType().equals("input_date_opts")) {
                            // The first and second options form a from–to pair joined by " - ".
                            // The null checks guard against null entries, not a short list, so
                            // both indexes must exist.
                            if (model.getOpts().get(0) != null)
                                v += KZDateUtils.getDateStringNoTime(Long.parseLong((model.getOpts().get(0)).getVal()) * 1000);
                            if (model.getOpts().get(1) != null)
                                v += " - " + KZDateUtils.getDateStringNoTime(Long.parseLong((model.getOpts().get(1)).getVal()) * 1000);

                            tv.setText(v);
                            requirement_content.addView(tv);

                        } else if (model.getDisplayType().equals("input_hour_opts")) {
                            // Hour values are appended as stored, without parsing. For example,
                            // "08:00" and "17:00" give "08:00 - 17:00".
                            if (model.getOpts().get(0) != null)
                                v += (model.getOpts().get(0)).getVal();
                            if (model.getOpts().get(1) != null)
                                v += " - " + (model.getOpts().get(1)).getVal();

                            tv.setText(v);
                            requirement_content.addView(tv);

                        } else if (model.getDisplayType().equals("radio") || model.getDisplayType().equals("select")) {

                            // Single-choice types show the chosen option's name, not its value, so
                            // the label is what the user picked.
                            if (model.getOpts().get(0) != null)
                                v += (model.getOpts().get(0)).getName();


                            tv.setText(v);
                            requirement_content.addView(tv);

                        } else if (model.getDisplayType().equals("checkbox") || model.getDisplayType().equals("select_multiple")) {
                            // Multi-choice types write the bare "- name: " line first, then add
                            // one checked-row view per option underneath it.
                            tv.setText(v);
                            requirement_content.addView(tv);
                            for (KzOpt opt : model.getOpts()) {
                                View vChecked = getLayoutInflater().inflate(R.layout.item_checkbox_checked, null);
                                TextView tvChecked = vChecked.findViewById(R.id.tv_checked);
                                tvChecked.setText(opt.getName());
                                requirement_content.addView(vChecked);
                            }
                        } else {
                            // Any other display type shows the first option's raw value with no
                            // formatting.
                            v += (model.getOpts().get(0)).getVal();
                            tv.setText(v);
                            requirement_content.addView(tv);
                        }
                    }

                    // The note belongs to the booking, not to the child, so it is appended inside
                    // every child that has a requirement list. With three such children it appears
                    // three times.
                    if (mBookingItem.getNoted() != null && !mBookingItem.getNoted().isEmpty()) {
                        TextView tvCreateBy = new TextView(getActivity());
                        tvCreateBy.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        tvCreateBy.setTypeface(AppSettings.regularFont);
                        tvCreateBy.setTextColor(getResources().getColor(R.color.black));
                        tvCreateBy.setLayoutParams(params);

                        tvCreateBy.setText("- " + getString(R.string.text_note) + " " + mBookingItem.getNoted());
                        requirement_content.addView(tvCreateBy);
                    }
                }

                // The receiving department line shows only for a non-empty department text.
                if (!StringUtils.isEmpty(childs.getGov())) {
                    tvBookingGov.setText(getString(R.string.text_received_dept) + " " + childs.getGov());
                    tvBookingGov.setVisibility(View.VISIBLE);
                } else {
                    tvBookingGov.setVisibility(View.GONE);
                }
                // One row per department entry of this child. Each row is styled on its own, and
                // rows hide their own sub-sections when the data is missing.
                layoutChildContent.removeAllViews();
                if (childs.getData() != null) {
                    for (KzBookingChildItem childServiceItem : childs.getData()) {
                        View mi = getLayoutInflater().inflate(R.layout.view_booking_childs_item, null);
                        TextView tvDept = mi.findViewById(R.id.tvDept);

                        // Dept name, staff name, task content, returned name and ranking message
                        // are dereferenced directly, so the server must send non-null objects and
                        // strings for them.
                        if (!childServiceItem.getDepts().getName().isEmpty()) {
                            tvDept.setText(childServiceItem.getDepts().getName());
                        }

                        TextView tvRequireContent = mi.findViewById(R.id.tv_require_content);
                        // The department's request text gets an upper-cased label prefix. An empty
                        // or missing request hides its whole block.
                        if (childServiceItem.getDepts().getRequirement() != null) {
                            if (!childServiceItem.getDepts().getRequirement().getContent().isEmpty()) {
                                tvRequireContent.setText(getString(R.string.text_request_with_double_dot).toUpperCase() + " " + childServiceItem.getDepts().getRequirement().getContent());
                                mi.findViewById(R.id.layout_require_content).setVisibility(View.VISIBLE);
                            } else {
                                mi.findViewById(R.id.layout_require_content).setVisibility(View.GONE);
                            }
                        } else {
                            mi.findViewById(R.id.layout_require_content).setVisibility(View.GONE);
                        }

                        TextView tvStaff = mi.findViewById(R.id.tv_staff);
                        // The receiving staff row shows only for a non-empty name. The task
                        // section further down checks the same name only for null.
                        if (!childServiceItem.getStaffs().getFullName().isEmpty()) {
                            tvStaff.setText(getString(R.string.text_select_staff) + " " + childServiceItem.getStaffs().getFullName());
                            mi.findViewById(R.id.layout_receive_staff).setVisibility(View.VISIBLE);
                        } else {
                            mi.findViewById(R.id.layout_receive_staff).setVisibility(View.GONE);
                        }

                        TextView tvDateReceive = mi.findViewById(R.id.tv_date_receive);
                        // A zero created time hides the receive-date block. A non-zero time is
                        // formatted by KZDateUtils.getDateTime.
                        if (childServiceItem.getCreatedAt() != 0) {
                            tvDateReceive.setText(getString(R.string.service_profiles_date_received) + " " + KZDateUtils.getDateTime(childServiceItem.getCreatedAt()));
                        } else {
                            mi.findViewById(R.id.layout_receive_date).setVisibility(View.GONE);
                        }

                        // A positive task id shows the handling section. Each field inside it is
                        // hidden separately when it is zero or empty.
                        if (childServiceItem.getTasks().getId() > 0) {
                            mi.findViewById(R.id.layout_handle).setVisibility(View.VISIBLE);
                            // The task requirement drives two rows, request text and date. A null
                            // requirement hides both at once.
                            if (childServiceItem.getTasks().getRequirement() != null) {
                                if (!childServiceItem.getTasks().getRequirement().getContent().isEmpty()) {
                                    ((TextView) mi.findViewById(R.id.tv_task_require)).setText(getString(R.string.text_request_with_double_dot) + " " + childServiceItem.getTasks().getRequirement().getContent());
                                } else {
                                    mi.findViewById(R.id.layout_task_require).setVisibility(View.GONE);
                                }
                                if (childServiceItem.getTasks().getRequirement().getDateAt() != 0) {
                                    ((TextView) mi.findViewById(R.id.tv_task_date_at)).setText(getString(R.string.text_task_date_at_with_double_dot) + " " + KZDateUtils.getDateTime(childServiceItem.getTasks().getRequirement().getDateAt()));

                                } else {
                                    mi.findViewById(R.id.layout_task_date_at).setVisibility(View.GONE);
                                }
                            } else {
                                mi.findViewById(R.id.layout_task_require).setVisibility(View.GONE);
                                mi.findViewById(R.id.layout_task_date_at).setVisibility(View.GONE);
                            }

                            // Only null hides this staff row, so an empty name still shows the row
                            // with just the label.
                            if (childServiceItem.getStaffs().getFullName() != null) {
                                ((TextView) mi.findViewById(R.id.tv_task_staff)).setText(getString(R.string.text_staff) + " " + childServiceItem.getStaffs().getFullName());
                            } else {
                                mi.findViewById(R.id.layout_task_staff).setVisibility(View.GONE);
                            }
                            // Expiry and return times are each hidden at zero. A non-zero value is
                            // formatted by KZDateUtils.getDateTime.
                            if (childServiceItem.getTasks().getExpiresAt() != 0) {
                                ((TextView) mi.findViewById(R.id.tv_task_expires_at)).setText(getString(R.string.text_task_expired_at_with_double_dot) + " " + KZDateUtils.getDateTime(childServiceItem.getTasks().getExpiresAt()));
                            } else {
                                mi.findViewById(R.id.layout_task_expires_at).setVisibility(View.GONE);
                            }
                            if(childServiceItem.getTasks().getReturnedAt() != 0) {
                                ((TextView) mi.findViewById(R.id.tv_task_returned_at)).setText(getString(R.string.service_profiles_date_return) + " " + KZDateUtils.getDateTime(childServiceItem.getTasks().getReturnedAt()));
                            } else {
                                mi.findViewById(R.id.layout_task_returned_at).setVisibility(View.GONE);
                            }

                            // An empty task note hides the note block. Otherwise the note is shown
                            // after the generic note label.
                            if (!childServiceItem.getTasks().getContent().isEmpty()) {
                                ((TextView) mi.findViewById(R.id.tv_task_content)).setText(getString(R.string.text_note) + " " + childServiceItem.getTasks().getContent());
                            } else {
                                mi.findViewById(R.id.layout_task_content).setVisibility(View.GONE);
                            }


                        } else {
                            mi.findViewById(R.id.layout_handle).setVisibility(View.GONE);
                        }

                        // A positive returned id shows the feedback block. The department's isCs
                        // flag picks the heading: 0 uses the return-result label plus the source
                        // department's name, 1 uses the customer-feedback text, and any other
                        // value keeps the heading from the layout.
                        if (childServiceItem.getReturned().getId() > 0) {
                            //Customer feedback
                            if(childServiceItem.getDepts().getIsCs() == 0) {
                                ((TextView) mi.findViewById(R.id.tv_return_label)).setText(getString(R.string.text_return_result) + " " + childServiceItem.getFrDepts().getName());
                            } else if(childServiceItem.getDepts().getIsCs() == 1) {
                                ((TextView) mi.findViewById(R.id.tv_return_label)).setText(getString(R.string.text_customer_feedback_full));
                            }

                            // TextUtils.isEmpty treats a null message like an empty one, so either
                            // case hides the content row.
                            if (!TextUtils.isEmpty(childServiceItem.getReturned().getMessage())) {
                                ((TextView) mi.findViewById(R.id.tv_return_content)).setText(getString(R.string.s_fb_details_return_content) + " " + childServiceItem.getReturned().getMessage());
                            } else {
                                mi.findViewById(R.id.layout_return_content).setVisibility(View.GONE);
                            }
                            if (childServiceItem.getReturned().getDate() != 0) {
                                ((TextView) mi.findViewById(R.id.tv_return_date)).setText(getString(R.string.s_date) + " " + KZDateUtils.getDateTime(childServiceItem.getReturned().getDate()));
                            } else {
                                mi.findViewById(R.id.layout_return_date).setVisibility(View.GONE);
                            }
                            if (!childServiceItem.getReturned().getFullName().isEmpty()) {
                                ((TextView) mi.findViewById(R.id.tv_return_staff)).setText(getString(R.string.s_fb_details_return_user) + " " + childServiceItem.getReturned().getFullName());

                            } else {
                                mi.findViewById(R.id.layout_return_staff).setVisibility(View.GONE);
                            }

                        } else {
                            mi.findViewById(R.id.layout_customer_feedback).setVisibility(View.GONE);
                        }

                        // A positive ranking id shows the ranking block. A point of -1 hides the
                        // point row, and any other point goes through getBookingRank, so 0 shows
                        // the label with an empty rank.
                        if (childServiceItem.getRanking().getId() > 0) {
                            //Ranking
                            if (childServiceItem.getRanking().getPoint() == -1) {
                                mi.findViewById(R.id.layout_ranking_point).setVisibility(View.GONE);
                            } else {
                                ((TextView) mi.findViewById(R.id.tv_ranking_point)).setText(getString(R.string.text_result_double_dot) + " " + getBookingRank(childServiceItem.getRanking().getPoint()));
                            }
                            if (!childServiceItem.getRanking().getMessage().isEmpty()) {
                                ((TextView) mi.findViewById(R.id.tv_ranking_message)).setText(getString(R.string.text_other_opinion) + ": " + childServiceItem.getRanking().getMessage());
                            } else {
                                mi.findViewById(R.id.layout_ranking_message).setVisibility(View.GONE);
                            }

                            if (!childServiceItem.getRanking().getFullName().isEmpty()) {
                                ((TextView) mi.findViewById(R.id.tv_ranking_staff)).setText(getString(R.string.s_fb_details_return_user) + " " + childServiceItem.getRanking().getFullName());

                            } else {
                                mi.findViewById(R.id.layout_ranking_staff).setVisibility(View.GONE);
                            }
                        } else {
                            mi.findViewById(R.id.layout_ranking).setVisibility(View.GONE);
                        }

                        //Layout Document

                        FrameLayout frameThumbnail = (FrameLayout) mi.findViewById(R.id.frame_thumbnail);
                        // Each department row gets its own thumbnail adapter. A single document is
                        // shown in imgThumb, while two or more are shown in rvThumbnail.
                        ImageView imgThumb = (ImageView) mi.findViewById(R.id.img_thumb);
                        RecyclerView rvThumbnail = (RecyclerView) mi.findViewById(R.id.rv_thumbnail);
                        FeedbackThumbnailAdapter adapter = new FeedbackThumbnailAdapter(getContext());
                        rvThumbnail.setAdapter(adapter);

                        // A null document list hides the frame. An empty list is not handled here,
                        // so the frame keeps its layout visibility.
                        if(childServiceItem.getDocuments() != null){
                            if(childServiceItem.getDocuments().size() > 0) {
                                frameThumbnail.setVisibility(View.VISIBLE);
                                if(childServiceItem.getDocuments().size() == 1) {
                                    rvThumbnail.setVisibility(View.GONE);
                                    imgThumb.setVisibility(View.VISIBLE);
                                    if(!StringUtils.isEmpty(childServiceItem.getDocuments().get(0).getFileUrl())) {
                                        // Video entries load through GlideApp with light-gray
                                        // placeholder and error drawables. A second Glide request
                                        // for the same URL serves as the thumbnail, and any
                                        // Throwable is printed, leaving the placeholder.
                                        if(childServiceItem.getDocuments().get(0).getFileVideo()) {
                                            try {
                                                RequestOptions options = new RequestOptions();
                                                options.placeholder(R.drawable.bg_light_gray);
                                                options.error(R.drawable.bg_light_gray);
                                                GlideApp.with(getActivity())
                                                        .load(childServiceItem.getDocuments().get(0).getFileUrl())
                                                        .apply(options)
                                                        .thumbnail(Glide.with(getActivity()).load(childServiceItem.getDocuments().get(0).getFileUrl()))
                                                        .into(imgThumb);

                                            } catch (Throwable tr) {
                                                tr.printStackTrace();
                                            }
                                        } else {
                                            // Images load straight into imgThumb with no
                                            // placeholder. An empty URL skips loading but still
                                            // attaches the click listener.
                                            GlideApp.with(getActivity())
                                                    .load(childServiceItem.getDocuments().get(0).getFileUrl())
                                                    .into(imgThumb);
                                        }
                                    }

                                    imgThumb.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The documents are copied into an ArrayList because
                                            // putSerializable needs a Serializable, and ArrayList
                                            // is one whatever List type the model returns.
                                            ArrayList<Document> documents = new ArrayList<>(childServiceItem.getDocuments().size());
                                            documents.addAll(childServiceItem.getDocuments());
                                            Intent iSlider = new Intent(getActivity(), ActivityMediaSlider.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable(IntentHelper.KEY_DOCUMENT_LIST_DATA, documents);
                                            iSlider.putExtras(bundle);
                                            startActivity(iSlider);
                                        }
                                    });

                                } else {
                                    // For two or more documents, the single image is hidden and
                                    // the whole list goes to the adapter for the horizontal
                                    // thumbnails.
                                    rvThumbnail.setVisibility(View.VISIBLE);
                                    imgThumb.setVisibility(View.GONE);
                                    adapter.setData(childServiceItem.getDocuments());
                                }
                            }
                        } else {
                            frameThumbnail.setVisibility(View.GONE);
                        }
                        // The row is added before its params are read. A view inflated with a null
                        // parent has no params until addView gives it default LinearLayout ones,
                        // which is what makes the cast work.
                        layoutChildContent.addView(mi);

                        LinearLayout.LayoutParams l = (LinearLayout.LayoutParams)mi.getLayoutParams();
                        // Adds a 5dp gap above each department row and leaves the other margins at
                        // zero.
                        l.setMargins(0, Utility.convertDpToPx(5, getActivity()), 0, 0);
                        mi.setLayoutParams(l);
                    }
                }

                layoutServiceListChild.addView(mView);
            }
        } else {
            layoutServiceListChild.setVisibility(View.GONE);
        }

        // A null processor leaves the button bar as it was. A null permission list hides it.
        // Otherwise the number of permissions decides which buttons appear.
        if (mBookingItem.getProcessors() != null) {
            if (mBookingItem.getProcessors().getPerms() != null) {
                layoutButton.setVisibility(View.VISIBLE);
                if (mBookingItem.getProcessors().getPerms().size() > 1) {
                    // With two or more permissions, only the first one gets a dedicated button.
                    // The others are reached through btnMore.
                    String perm1 = mBookingItem.getProcessors().getPerms().get(0);
                    btnQuote.setVisibility(View.GONE);
                    btnCheck.setVisibility(View.VISIBLE);
                    btnMore.setVisibility(View.VISIBLE);

                    // The bottom sheet receives the booking and the full permission list. The cast
                    // requires the host activity to be an AppCompatActivity, whose support
                    // fragment manager shows it.
                    btnMore.setOnClickListener(v -> {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                bundle.putStringArrayList(IntentHelper.KEY_PERM, mBookingItem.getProcessors().getPerms());
                                FragBookingBottomSheet dialogFragment = FragBookingBottomSheet.newInstance(bundle);
                                dialogFragment.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), "booking_dialog");

                            }
                    );

                    if (perm1.equals("cancel")) {
                        // Cancel goes to ActivityBooking with the booking put directly as a
                        // Serializable extra and the type string "booking_cancel".
                        btnCheck.setText(getString(R.string.text_cancel));
                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBookingCancel = new Intent(getActivity(), ActivityBooking.class);
                                iBookingCancel.putExtra(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBookingCancel.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_cancel");
                                startActivity(iBookingCancel);
                            }
                        });
                    } else if (perm1.equals("quotation")) {
                        // The multi-permission quote sends only the serialized booking and the
                        // type string "booking_quote" through a Bundle, without the id and code
                        // that the single-permission path adds.
                        btnCheck.setText(getString(R.string.text_quote_price));
                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                bundle.putString(IntentHelper.KEY_BOOKING_TYPE, "booking_quote");
                                iBooking.putExtras(bundle);
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("sales_kit")) {
                        // The document check also passes the booking id as an int, next to the
                        // serialized booking and the type string "sales_kit".
                        btnCheck.setText(getString(R.string.text_check_paper));
                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                bundle.putInt(IntentHelper.KEY_ID, mBookingItem.getId());
                                bundle.putString(IntentHelper.KEY_BOOKING_TYPE, "sales_kit");
                                iBooking.putExtras(bundle);
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("approved")) {
                        // Approval opens the ranking dialog. A valid submission posts the point
                        // and message to approvedBooking with the processor's process and task
                        // ids.
                        btnCheck.setText(getString(R.string.text_approve));
                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                LayoutInflater layoutInflater = ((VFActivity) getActivity()).getLayoutInflater();
                                View dialogView = layoutInflater.inflate(R.layout.view_dialog_ranking, null);
                                dialogBuilder.setView(dialogView);

                                TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                                tv_title.setText(getString(R.string.s_fb_details_rating));
                                TextView tv_booking_code = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                                TextView tv_service_code = (TextView) dialogView.findViewById(R.id.tv_service_code);
                                TextView tv_dept = (TextView) dialogView.findViewById(R.id.tv_dept);

                                tv_booking_code.setText(getString(R.string.text_booking_code_no, mBookingItem.getCode()));
                                // The service-code line reads the first service, so the booking
                                // must have at least one service when this dialog opens. The three
                                // header texts are filled in and then hidden just below.
                                tv_service_code.setText(getString(R.string.text_service_code, mBookingItem.getServices().get(0).getCode()));
                                tv_dept.setText(getString(R.string.dept_no, mBookingItem.getProcessors().getFrDepts().getName()));
                                TextView labelRating = (TextView) dialogView.findViewById(R.id.label_rating);


                                tv_booking_code.setVisibility(View.GONE);
                                tv_service_code.setVisibility(View.GONE);
                                tv_dept.setVisibility(View.GONE);

                                // The prompt depends on the source department. A positive id with
                                // ranking allowed names the department, an id of 0 names the
                                // processor's staff member, and any other case keeps the layout's
                                // label.
                                if(mBookingItem.getProcessors().getFrDepts().getId() > 0 && mBookingItem.getProcessors().isAllowRanking()) {
                                    labelRating.setText(getString(R.string.text_booking_approve_ques) + " " + mBookingItem.getProcessors().getFrDepts().getName());
                                } else if(mBookingItem.getProcessors().getFrDepts().getId() == 0) {
                                    labelRating.setText(getString(R.string.text_booking_approve_ques_1, mBookingItem.getProcessors().getStaffs().getFullName()));
                                }

                                EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);
                                RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);
                                Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                                Button btnSend = (Button) dialogView.findViewById(R.id.btn_send);

                                // The dialog is shown before its buttons get listeners. The
                                // listeners are attached straight after show, before any tap can
                                // reach them.
                                final AlertDialog b = dialogBuilder.create();

                                b.show();

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        b.cancel();
                                    }
                                });

                                btnSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Sending needs both non-blank text and a selected radio
                                        // button. If either is missing, the tap is ignored and the
                                        // dialog stays open.
                                        if (edt_ranking.getText().toString().trim().isEmpty())
                                            return;

                                        int mPoint = 0;
                                        int selectRadio = rg_ranking.getCheckedRadioButtonId();
                                        if (selectRadio == -1) {
                                            return;
                                        } else {
                                            // The five radio ids map to points 5 down to 1.
                                            // Choosing "good", for example, sends 4, which
                                            // getBookingRank later shows as the good label.
                                            switch (selectRadio) {
                                                case R.id.very_good:
                                                    mPoint = 5;
                                                    break;
                                                case R.id.good:
                                                    mPoint = 4;
                                                    break;
                                                case R.id.avg:
                                                    mPoint = 3;
                                                    break;
                                                case R.id.bad:
                                                    mPoint = 2;
                                                    break;
                                                case R.id.very_bad:
                                                    mPoint = 1;
                                                    break;
                                            }
                                        }

                                        // The message is sent untrimmed, so leading and trailing
                                        // spaces the user typed are kept.
                                        String mRate = edt_ranking.getText().toString();

                                        // The dialog is closed before the request starts, and the
                                        // loading dialog covers the wait instead.
                                        b.dismiss();

                                        DialogHelper.showLoading(getActivity());
                                        apiInterface.approvedBooking(mBookingItem.getId(), AppSettings.currentLocale, mBookingItem.getProcessors().getProcessId(), mBookingItem.getProcessors().getTaskId(), mPoint, mRate).enqueue(new Callback<KzResponseModel>() {
                                            @Override
                                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                DialogHelper.hideLoading();
                                                // On 200 the toast shows the HTTP reason text from
                                                // response.message(), and btnCheck is hidden so the
                                                // approval cannot be sent again from this screen.
                                                if (response.code() == 200) {
                                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                                    btnCheck.setVisibility(View.GONE);
                                                } else {
                                                    if (response.code() == 401) {
                                                        AppSettings.saveLoginSuccessful(getActivity(), false);
                                                        AppSettings.saveAccessToken(getActivity(), "");
                                                        ((VFActivity) getActivity()).startActivity(ActivityLogin.class, false);

                                                    } else {
                                                        try {
                                                            String errorBody = response.errorBody().string();
                                                            String mError = Utility.getError(errorBody);
                                                            DialogHelper.showAlert(getActivity(), mError);
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                DialogHelper.hideLoading();
                                                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                });
                            }
                        });


                    } else if (perm1.equals("fb_booking")) {
                        // Customer feedback opens ActivityBookingReturnCustomer instead of
                        // ActivityBooking, with only the serialized booking and no type string.
                        btnCheck.setText(getString(R.string.text_customer_feedback));
                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(getActivity(), ActivityBookingReturnCustomer.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                i.putExtras(bundle);
                                startActivity(i);
                            }
                        });
                    } else if (perm1.equals("assign_dept")) {
                        // Department assignment sends the booking, process and task ids plus the
                        // serialized booking. The type string "asign_booking" is passed exactly as
                        // written.
                        btnCheck.setText(getString(R.string.move));
                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                iBooking.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                                iBooking.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                iBooking.putExtra(IntentHelper.KEY_TASK_ID, mBookingItem.getProcessors().getTaskId());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBooking.putExtras(bundle);
                                iBooking.putExtra(IntentHelper.KEY_BOOKING_TYPE, "asign_booking");
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("assign_staff")) {
                        // Staff assignment carries the same ids as department assignment and
                        // differs only in the type string "booking_transfer_staff".
                        btnCheck.setText(getString(R.string.asign));
                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                iBooking.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                                iBooking.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                iBooking.putExtra(IntentHelper.KEY_TASK_ID, mBookingItem.getProcessors().getTaskId());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBooking.putExtras(bundle);
                                iBooking.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_transfer_staff");
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("check_processed")) {
                        // The multi-permission check sends only the serialized booking. The
                        // single-permission branch also adds the booking, process and task ids.
                        btnCheck.setText(getString(R.string.check));
                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBooking.putExtras(bundle);
                                iBooking.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_check_process");
                                startActivity(iBooking);
                            }
                        });


                    } else if (perm1.equals("transfer_dept")) {
                        // Department transfer uses the same move label as department assignment,
                        // and the type string "booking_transfer_dept" tells the two apart.
                        btnCheck.setText(getString(R.string.move));
                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBooking.putExtras(bundle);
                                iBooking.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_transfer_dept");
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("return")) {
                        // Return adds the process id to the serialized booking under the type
                        // string "booking_return".
                        btnCheck.setText(getString(R.string.text_return_result));
                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBooking.putExtras(bundle);
                                iBooking.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                iBooking.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_return");
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("rating")) {
                        // Rating uses the same dialog layout and point mapping as approval, but
                        // the header texts stay visible and the request goes to ratingBooking.
                        btnCheck.setText(getString(R.string.text_raking));
                        btnCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                LayoutInflater layoutInflater = ((VFActivity) getActivity()).getLayoutInflater();
                                View dialogView = layoutInflater.inflate(R.layout.view_dialog_ranking, null);
                                dialogBuilder.setView(dialogView);

                                TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                                tv_title.setText(getString(R.string.s_fb_details_rating));
                                TextView tv_booking_code = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                                TextView tv_service_code = (TextView) dialogView.findViewById(R.id.tv_service_code);
                                TextView tv_dept = (TextView) dialogView.findViewById(R.id.tv_dept);

                                tv_booking_code.setText(getString(R.string.text_booking_code_no, mBookingItem.getCode()));
                                tv_service_code.setText(getString(R.string.text_service_code, mBookingItem.getServices().get(0).getCode()));
                                tv_dept.setText(getString(R.string.dept_no, mBookingItem.getProcessors().getFrDepts().getName()));

                                EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);
                                RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);
                                Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                                Button btnSend = (Button) dialogView.findViewById(R.id.btn_send);

                                final AlertDialog b = dialogBuilder.create();

                                b.show();

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        b.cancel();
                                    }
                                });

                                btnSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (edt_ranking.getText().toString().trim().isEmpty())
                                            return;

                                        int mPoint = 0;
                                        int selectRadio = rg_ranking.getCheckedRadioButtonId();
                                        if (selectRadio == -1) {
                                            return;
                                        } else {
                                            switch (selectRadio) {
                                                case R.id.very_good:
                                                    mPoint = 5;
                                                    break;
                                                case R.id.good:
                                                    mPoint = 4;
                                                    break;
                                                case R.id.avg:
                                                    mPoint = 3;
                                                    break;
                                                case R.id.bad:
                                                    mPoint = 2;
                                                    break;
                                                case R.id.very_bad:
                                                    mPoint = 1;
                                                    break;
                                            }
                                        }

                                        String mRate = edt_ranking.getText().toString();

                                        b.dismiss();

                                        DialogHelper.showLoading(getActivity());
                                        // Same request shape as approval: booking id, locale,
                                        // process id, task id, point 1 to 5, and the raw message.
                                        apiInterface.ratingBooking(mBookingItem.getId(), AppSettings.currentLocale, mBookingItem.getProcessors().getProcessId(), mBookingItem.getProcessors().getTaskId(), mPoint, mRate).enqueue(new Callback<KzResponseModel>() {
                                            @Override
                                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                DialogHelper.hideLoading();
                                                if (response.code() == 200) {
                                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                                    btnCheck.setVisibility(View.GONE);
                                                } else {
                                                    if (response.code() == 401) {
                                                        AppSettings.saveLoginSuccessful(getActivity(), false);
                                                        AppSettings.saveAccessToken(getActivity(), "");
                                                        ((VFActivity) getActivity()).startActivity(ActivityLogin.class, false);

                                                    } else {
                                                        try {
                                                            String errorBody = response.errorBody().string();
                                                            String mError = Utility.getError(errorBody);
                                                            DialogHelper.showAlert(getActivity(), mError);
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                DialogHelper.hideLoading();
                                                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                });

                            }
                        });

                    } else if (perm1.equals("payment")) {
                        // Payment sends the serialized booking with the type string "payment". A
                        // first permission that matches none of these strings leaves btnCheck
                        // visible with its previous text and listener.
                        btnCheck.setText(getString(R.string.text_btn_payment));
                        btnCheck.setOnClickListener(v -> {
                            Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                            bundle.putString(IntentHelper.KEY_BOOKING_TYPE, "payment");
                            iBooking.putExtras(bundle);
                            startActivity(iBooking);
                        });
                    }

                } else if (mBookingItem.getProcessors().getPerms().size() == 1) {
                    // With exactly one permission, btnQuote is the only visible button and takes
                    // that permission's action.
                    btnCheck.setVisibility(View.GONE);
                    btnQuote.setVisibility(View.VISIBLE);
                    btnMore.setVisibility(View.GONE);
                    String perm1 = mBookingItem.getProcessors().getPerms().get(0);
                    if (perm1.equals("cancel")) {
                        btnQuote.setText(getString(R.string.text_cancel));
                        btnQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBookingCancel = new Intent(getActivity(), ActivityBooking.class);
                                iBookingCancel.putExtra(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBookingCancel.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_cancel");
                                startActivity(iBookingCancel);
                            }
                        });
                    } else if (perm1.equals("quotation")) {
                        // Same labels as the multi-permission branch, applied to btnQuote. The
                        // quote action here uses putExtra directly instead of building a Bundle.
                        btnQuote.setText(getString(R.string.text_quote_price));
                        btnQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The single-permission quote passes the booking id and code
                                // along with the serialized booking that FragBookingQuota reads.
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                iBooking.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                                iBooking.putExtra(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBooking.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_quote");
                                iBooking.putExtra(IntentHelper.KEY_CODE, mBookingItem.getCode());
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("sales_kit")) {
                        btnQuote.setText(getString(R.string.text_check_paper));
                        btnQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                bundle.putInt(IntentHelper.KEY_ID, mBookingItem.getId());
                                bundle.putString(IntentHelper.KEY_BOOKING_TYPE, "sales_kit");
                                iBooking.putExtras(bundle);
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("approved")) {
                        // The single-permission approval dialog keeps the booking, service and
                        // department texts visible and does not set the prompt label, unlike its
                        // multi-permission counterpart.
                        btnQuote.setText(getString(R.string.text_approve));
                        btnQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                LayoutInflater layoutInflater = ((VFActivity) getActivity()).getLayoutInflater();
                                View dialogView = layoutInflater.inflate(R.layout.view_dialog_ranking, null);
                                dialogBuilder.setView(dialogView);

                                TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                                tv_title.setText(getString(R.string.s_fb_details_rating));
                                TextView tv_booking_code = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                                TextView tv_service_code = (TextView) dialogView.findViewById(R.id.tv_service_code);
                                TextView tv_dept = (TextView) dialogView.findViewById(R.id.tv_dept);

                                tv_booking_code.setText(getString(R.string.text_booking_code_no, mBookingItem.getCode()));
                                tv_service_code.setText(getString(R.string.text_service_code, mBookingItem.getServices().get(0).getCode()));
                                tv_dept.setText(getString(R.string.dept_no, mBookingItem.getProcessors().getFrDepts().getName()));

                                EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);
                                RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);
                                Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                                Button btnSend = (Button) dialogView.findViewById(R.id.btn_send);

                                final AlertDialog b = dialogBuilder.create();

                                b.show();

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        b.cancel();
                                    }
                                });

                                btnSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (edt_ranking.getText().toString().trim().isEmpty())
                                            return;

                                        int mPoint = 0;
                                        int selectRadio = rg_ranking.getCheckedRadioButtonId();
                                        if (selectRadio == -1) {
                                            return;
                                        } else {
                                            switch (selectRadio) {
                                                case R.id.very_good:
                                                    mPoint = 5;
                                                    break;
                                                case R.id.good:
                                                    mPoint = 4;
                                                    break;
                                                case R.id.avg:
                                                    mPoint = 3;
                                                    break;
                                                case R.id.bad:
                                                    mPoint = 2;
                                                    break;
                                                case R.id.very_bad:
                                                    mPoint = 1;
                                                    break;
                                            }
                                        }

                                        String mRate = edt_ranking.getText().toString();

                                        b.dismiss();

                                        DialogHelper.showLoading(getActivity());
                                        apiInterface.approvedBooking(mBookingItem.getId(), AppSettings.currentLocale, mBookingItem.getProcessors().getProcessId(), mBookingItem.getProcessors().getTaskId(), mPoint, mRate).enqueue(new Callback<KzResponseModel>() {
                                            @Override
                                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                DialogHelper.hideLoading();
                                                if (response.code() == 200) {
                                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                                    // A successful approval hides btnQuote, which was
                                                    // the only visible action, so the bar shows no
                                                    // buttons until the next render.
                                                    btnQuote.setVisibility(View.GONE);
                                                } else {
                                                    if (response.code() == 401) {
                                                        AppSettings.saveLoginSuccessful(getActivity(), false);
                                                        AppSettings.saveAccessToken(getActivity(), "");
                                                        ((VFActivity) getActivity()).startActivity(ActivityLogin.class, false);

                                                    } else {
                                                        try {
                                                            String errorBody = response.errorBody().string();
                                                            String mError = Utility.getError(errorBody);
                                                            DialogHelper.showAlert(getActivity(), mError);
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                DialogHelper.hideLoading();
                                                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                });
                            }
                        });


                    } else if (perm1.equals("fb_booking")) {
                        btnQuote.setText(getString(R.string.text_customer_feedback));
                        btnQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(getActivity(), ActivityBookingReturnCustomer.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                i.putExtras(bundle);
                                startActivity(i);
                            }
                        });
                    } else if (perm1.equals("assign_dept")) {
                        btnQuote.setText(getString(R.string.move));
                        btnQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                iBooking.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                                iBooking.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                iBooking.putExtra(IntentHelper.KEY_TASK_ID, mBookingItem.getProcessors().getTaskId());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBooking.putExtras(bundle);
                                iBooking.putExtra(IntentHelper.KEY_BOOKING_TYPE, "asign_booking");
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("assign_staff")) {
                        btnQuote.setText(getString(R.string.asign));
                        btnQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                iBooking.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                                iBooking.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                iBooking.putExtra(IntentHelper.KEY_TASK_ID, mBookingItem.getProcessors().getTaskId());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBooking.putExtras(bundle);
                                iBooking.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_transfer_staff");
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("check_processed")) {
                        // The single-permission check sends the booking, process and task ids,
                        // which the multi-permission version of this action does not.
                        btnQuote.setText(getString(R.string.check));
                        btnQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                iBooking.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                                iBooking.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                iBooking.putExtra(IntentHelper.KEY_TASK_ID, mBookingItem.getProcessors().getTaskId());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBooking.putExtras(bundle);
                                iBooking.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_check_process");
                                startActivity(iBooking);
                            }
                        });


                    } else if (perm1.equals("transfer_dept")) {
                        btnQuote.setText(getString(R.string.move));
                        btnQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBooking.putExtras(bundle);
                                iBooking.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_transfer_dept");
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("return")) {
                        btnQuote.setText(getString(R.string.text_return_result));
                        btnQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iBooking = new Intent(getActivity(), ActivityBooking.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                iBooking.putExtras(bundle);
                                iBooking.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                iBooking.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_return");
                                startActivity(iBooking);
                            }
                        });
                    } else if (perm1.equals("rating")) {
                        // The single-permission rating behaves like the multi-permission one and
                        // hides btnQuote on success instead of btnCheck.
                        btnQuote.setText(getString(R.string.text_raking));
                        btnQuote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                LayoutInflater layoutInflater = ((VFActivity) getActivity()).getLayoutInflater();
                                View dialogView = layoutInflater.inflate(R.layout.view_dialog_ranking, null);
                                dialogBuilder.setView(dialogView);

                                TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                                tv_title.setText(getString(R.string.s_fb_details_rating));
                                TextView tv_booking_code = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                                TextView tv_service_code = (TextView) dialogView.findViewById(R.id.tv_service_code);
                                TextView tv_dept = (TextView) dialogView.findViewById(R.id.tv_dept);

                                tv_booking_code.setText(getString(R.string.text_booking_code_no, mBookingItem.getCode()));
                                tv_service_code.setText(getString(R.string.text_service_code, mBookingItem.getServices().get(0).getCode()));
                                tv_dept.setText(getString(R.string.dept_no, mBookingItem.getProcessors().getFrDepts().getName()));

                                EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);
                                RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);
                                Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                                Button btnSend = (Button) dialogView.findViewById(R.id.btn_send);

                                final AlertDialog b = dialogBuilder.create();

                                b.show();

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        b.cancel();
                                    }
                                });

                                btnSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (edt_ranking.getText().toString().trim().isEmpty())
                                            return;

                                        int mPoint = 0;
                                        int selectRadio = rg_ranking.getCheckedRadioButtonId();
                                        if (selectRadio == -1) {
                                            return;
                                        } else {
                                            switch (selectRadio) {
                                                case R.id.very_good:
                                                    mPoint = 5;
                                                    break;
                                                case R.id.good:
                                                    mPoint = 4;
                                                    break;
                                                case R.id.avg:
                                                    mPoint = 3;
                                                    break;
                                                case R.id.bad:
                                                    mPoint = 2;
                                                    break;
                                                case R.id.very_bad:
                                                    mPoint = 1;
                                                    break;
                                            }
                                        }

                                        String mRate = edt_ranking.getText().toString();

                                        b.dismiss();

                                        DialogHelper.showLoading(getActivity());
                                        apiInterface.ratingBooking(mBookingItem.getId(), AppSettings.currentLocale, mBookingItem.getProcessors().getProcessId(), mBookingItem.getProcessors().getTaskId(), mPoint, mRate).enqueue(new Callback<KzResponseModel>() {
                                            @Override
                                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                DialogHelper.hideLoading();
                                                if (response.code() == 200) {
                                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                                    btnQuote.setVisibility(View.GONE);
                                                } else {
                                                    if (response.code() == 401) {
                                                        AppSettings.saveLoginSuccessful(getActivity(), false);
                                                        AppSettings.saveAccessToken(getActivity(), "");
                                                        ((VFActivity) getActivity()).startActivity(ActivityLogin.class, false);

                                                    } else {
                                                        try {
                                                            String errorBody = response.errorBody().string();
                                                            String mError = Utility.getError(errorBody);
                                                            DialogHelper.showAlert(getActivity(), mError);
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                DialogHelper.hideLoading();
                                                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                });

                            }
                        });

                    }
                } else {
                    // An empty permission list hides the whole button bar.
                    layoutButton.setVisibility(View.GONE);
                }
            } else {
                layoutButton.setVisibility(View.GONE);
            }
        }

        // Shown last, so the user sees the screen only after every section above has been filled.
        layoutRoot.setVisibility(View.VISIBLE);

    }

    /**
     * Maps points 1 to 5, from very bad to very good, onto their string resources. Any other
     * value, such as 0 or -1, returns an empty string.
     */
    public String getBookingRank(int rank) {
        String result = "";
        if (rank == 1) {
            result = getString(R.string.text_ranking_very_bad);
        } else if (rank == 2) {
            result = getString(R.string.text_ranking_bad);
        } else if (rank == 3) {
            result = getString(R.string.text_ranking_avg);
        } else if (rank == 4) {
            result = getString(R.string.text_ranking_good);
        } else if (rank == 5) {
            result = getString(R.string.text_ranking_very_good);
        }
        return result;
    }
}
