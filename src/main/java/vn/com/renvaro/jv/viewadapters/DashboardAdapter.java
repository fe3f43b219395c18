/*
 * Feeds a RecyclerView of dashboard rows from one list of KzDashboardBase items, where the runtime
 * class of each item picks the row: header, service booking, survey, feedback entry, or a null
 * entry that shows a loading spinner. getItemViewType maps each item to a view-type constant,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills that
 * holder from the same item. With the RecyclerView constructor, a scroll listener sets isLoading
 * and calls the load-more listener near the end of the list; the owner then appends with setData
 * and calls setLoaded before another page can be asked for. Survey rows can post a skip request
 * through apiInterface, which must be set first, and remove that survey from the list when the
 * server answers 200.
 */
package vn.com.renvaro.jv.viewadapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.customer.activities.ActivitySurvey;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.activities.ActivityBookingDetail;
import vn.com.renvaro.jv.activities.ActivityCompanyProfile;
import vn.com.renvaro.jv.activities.ActivityFBDetails;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.activities.ActivityMediaSlider;
import vn.com.renvaro.jv.activities.ActivityUserProfile;
import vn.com.renvaro.jv.activities.VFActivity;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.models.DashboardHeaderModel;
import vn.com.renvaro.jv.models.Document;
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.models.KZBaseItem;
import vn.com.renvaro.jv.models.KzDashboardBase;
import vn.com.renvaro.jv.models.KzPaymentModel;
import vn.com.renvaro.jv.models.KzServiceItem;
import vn.com.renvaro.jv.models.KzSurveyItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.models.Service.KzOpt;
import vn.com.renvaro.jv.models.Service.KzRequirementModel;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.ui.KzButton;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.Utility;

/**
 * Keeps one mutable list shared by every row type. Adapter positions map straight to indexes in
 * listData, so each change to the list is followed by a notify call to keep RecyclerView in step.
 */
public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called once each time the scroll listener crosses the threshold while isLoading is false. It
     * may be null; the threshold crossing still sets isLoading in that case.
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Load-more gate. The scroll listener sets it to true when it fires, and only setLoaded clears
     * it, so the listener fires once per page until the owner reports that the page has been
     * handled.
     */
    private boolean isLoading;

    private Context mContext;
    private List<KzDashboardBase> listData;
    /**
     * Scratch values refreshed from the layout manager on every scroll event and read only inside
     * the scroll listener.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * View-type constants returned by getItemViewType and matched in onCreateViewHolder. The two
     * methods must stay in step, because any value not matched there reaches the RuntimeException
     * at the end of onCreateViewHolder.
     */
    private final int TYPE_HEADER  = 0;
    private final int TYPE_ITEM_SERVICE = 1;
    private final int TYPE_ITEM_SURVEY = 2;
    private final int TYPE_ITEM_FEEDBACK = 3;
    private final int VIEW_TYPE_LOADING = 4;

    /**
     * Text size in sp for the TextViews built in code for payment, requirement and note lines, so
     * they match the inflated rows.
     */
    private int fontDefault = 14;
    /**
     * Number of rows from the end at which loading starts. Example: with 45 rows and index 25 as
     * the last visible one, 45 <= 25 + 20 holds, so the next page is requested.
     */
    private int visibleThreshold = 20;
    /**
     * Used only by the survey skip action inside onBindViewHolder. It is set through
     * setApiInterface and not by either constructor.
     */
    APIInterface apiInterface;
    private int mUserId;
    /**
     * Builds the adapter without a scroll listener, so scrolling never triggers load-more for this
     * instance and rows arrive only through setData.
     */
    public DashboardAdapter(Context mContext, int userId) {
        this.mUserId = userId;
        this.mContext = mContext;
        listData = new ArrayList<>();
    }

    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is cast here and
     * captured by the scroll listener; any other manager type throws ClassCastException at this
     * point.
     */
    public DashboardAdapter(RecyclerView recyclerView, Context mContext, final int userId) {

        this.mContext = mContext;
        listData = new ArrayList<>();
        this.mUserId = userId;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The count comes from the layout manager rather than from listData, so it
                // includes a null loading row if one has been added to the list.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Fires on any scroll, in either direction, once the last visible index is within
                // visibleThreshold of the end and no load is pending.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadmore();
                    }
                    // Set even when no listener is attached, so later scrolls stay quiet until
                    // setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Only drops the listener; isLoading keeps its current value.
     */
    public void removeOnLoadMoreListener() {
        if (this.onLoadMoreListener != null) {
            this.onLoadMoreListener = null;
        }
    }

    /**
     * Appends rather than replaces, so each new page lands after the rows already shown; call
     * clearData first for a full refresh. The list argument must not be null, since addAll reads
     * it directly.
     */
    public void setData(List<KzDashboardBase> list) {
        if (listData == null) listData = new ArrayList<>();
        listData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place and redraws. isLoading is left unchanged, so a pending load state
     * outlives a clear until setLoaded is called.
     */
    public void clearData() {
        if (listData != null) listData.clear();
        notifyDataSetChanged();
    }
    /**
     * Must be called before a user confirms skipping a survey, because the dialog callback calls
     * apiInterface directly.
     */
    public void setApiInterface(APIInterface apiInterface){
        this.apiInterface = apiInterface;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout with attachToRoot set to false, because
        // RecyclerView attaches the row view itself.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM_SERVICE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_service_pending, parent, false);
            return new ServiceHolder(view);
        } else if (viewType == TYPE_ITEM_SURVEY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_survey, parent, false);
            return new SurveyHoder(view);
        } else if (viewType == TYPE_ITEM_FEEDBACK) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_feedback_new, parent, false);
            return new FeedbackHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(view);
        }
        // Reached for the -1 that getItemViewType returns for an item of any class it does not
        // list.
        throw new RuntimeException("No match for " + viewType + ".");
    }

    /**
     * The owner calls this once a requested page has been handled, re-arming the scroll trigger
     * for the next page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder type was chosen from this same item by getItemViewType, so each cast below
        // matches the item's class; a null item only reaches the loading branch, which does not
        // read it.
        final KzDashboardBase base = listData.get(position);
        if (holder instanceof HeaderViewHolder) {
            // An empty name or a zero icon leaves that view untouched, keeping the layout's or the
            // holder's current text and image.
            DashboardHeaderModel header = (DashboardHeaderModel) base;
            if (!TextUtils.isEmpty(header.getName())) {
                ((HeaderViewHolder) holder).headerTitle.setText(header.getName());
            }
            if (header.getIcon() != 0) {
                ((HeaderViewHolder) holder).ivIcon.setImageResource(header.getIcon());
            }
        } else if (holder instanceof ServiceHolder) {
            final KzServiceListItem document = (KzServiceListItem) base;
            ServiceHolder ho = (ServiceHolder) holder;
            // Contact line rules: a user with id 0 is shown by email, else by mobile, in regular
            // dark-blue text; a user with a positive id gets a bold black line of name and
            // company, each a tappable link.
            if (document.getUsers() != null) {
                if (document.getUsers().getId() == 0) {
                    ho.tvEmail.setTextColor(mContext.getResources().getColor(R.color.color_text_dark_blue));
                    ho.tvEmail.setTypeface(AppSettings.regularFont);
                    if (!StringUtils.isEmpty(document.getUsers().getEmail())) {
                        ho.tvEmail.setText(document.getUsers().getEmail());
                        ho.tvEmail.setVisibility(View.VISIBLE);
                    } else if (!StringUtils.isEmpty(document.getUsers().getMobile())) {
                        ho.tvEmail.setText(document.getUsers().getMobile());
                        ho.tvEmail.setVisibility(View.VISIBLE);
                    } else {
                        ho.tvEmail.setVisibility(View.GONE);
                    }

                } else if (document.getUsers().getId() > 0) {
                    // full_text is the full name, then a separator and the company name, each part
                    // added only if non-empty. Example: name "An" and company "Acme" give a
                    // 9-character line, with the user span over 0..2 and the company span over
                    // 5..9.
                    String full_text = "";
                    String user_string = "";
                    String company_string = "";
                    if (!StringUtils.isEmpty(document.getUsers().getFullName())) {
                        full_text = full_text + document.getUsers().getFullName();
                        user_string = document.getUsers().getFullName();
                    }
                    if (document.getUsers().getCompanies() != null && !StringUtils.isEmpty(document.getUsers().getCompanies().getName())) {
                        full_text = full_text + " \u25B6 " + document.getUsers().getCompanies().getName();
                        company_string = document.getUsers().getCompanies().getName();
                    }

                    final SpannableString mSpannableString = new SpannableString(full_text);
                    // The span positions are found by searching the built text. lastIndexOf keeps
                    // the company span on the trailing company text even when the same words also
                    // occur in the person's name.
                    final int user_start_position = full_text.indexOf(user_string);
                    final int company_start_position = full_text.lastIndexOf(company_string);
                    // A tap opens the user's profile with the user id. updateDrawState keeps the
                    // link black and not underlined, so it looks like the rest of the line.
                    ClickableSpan user_name_click = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(mContext, ActivityUserProfile.class);
                            intent.putExtra(IntentHelper.KEY_ID, document.getUsers().getId());
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(mContext.getResources().getColor(R.color.black));
                            ds.setUnderlineText(false);
                        }
                    };
                    // A tap opens the company profile with the company id, read from the same
                    // users object when the tap happens.
                    ClickableSpan company_name_click = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(mContext, ActivityCompanyProfile.class);
                            intent.putExtra(IntentHelper.KEY_ID, document.getUsers().getCompanies().getId());
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(mContext.getResources().getColor(R.color.black));
                            ds.setUnderlineText(false);
                        }
                    };


                    if (user_start_position >= 0) {
                        mSpannableString.setSpan(user_name_click, user_start_position, user_start_position + user_string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (company_start_position >= 0) {
                        mSpannableString.setSpan(company_name_click, company_start_position, company_start_position + company_string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // LinkMovementMethod is what sends taps to the ClickableSpans; without it the
                    // spans draw but do not respond. The text colour is set here because the
                    // dark-blue branch may have changed it on a reused holder.
                    if (!StringUtils.isEmpty(full_text)) {
                        ho.tvEmail.setText(mSpannableString, TextView.BufferType.SPANNABLE);
                        ho.tvEmail.setVisibility(View.VISIBLE);
                        ho.tvEmail.setLinksClickable(true);
                        ho.tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
                        ho.tvEmail.setTypeface(AppSettings.boldFont, Typeface.BOLD);
                        ho.tvEmail.setTextColor(mContext.getResources().getColor(R.color.black));

                    } else {
                        ho.tvEmail.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no users object, the contact line is hidden.
                ho.tvEmail.setVisibility(View.GONE);
            }
            // A non-empty booking code is shown through a format string and opens the booking
            // detail screen with the booking id when tapped.
            if (!StringUtils.isEmpty(document.getCode())) {
                ho.tvCode.setVisibility(View.VISIBLE);
                ho.tvCode.setText(mContext.getString(R.string.text_service_code, document.getCode()));
                ho.tvCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivityBookingDetail.class);
                        intent.putExtra(IntentHelper.KEY_ID, document.getId());
                        intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_detail");
                        mContext.startActivity(intent);
                    }
                });
            } else {
                ho.tvCode.setVisibility(View.GONE);
            }
            // hideQuotation hides the three money rows here and each service's amount below. A
            // null quotation later hides the same three rows again, overriding the visible setting
            // made in the else branch.
            if (document.hideQuotation()) {
                ho.layout_tax.setVisibility(View.GONE);
                ho.layout_total_amount.setVisibility(View.GONE);
                ho.layout_service_amount.setVisibility(View.GONE);
            } else {
                ho.layout_tax.setVisibility(View.VISIBLE);
                ho.layout_total_amount.setVisibility(View.VISIBLE);
                ho.layout_service_amount.setVisibility(View.VISIBLE);
            }

            // A created time of 0 is treated as absent and hides the date line.
            if (document.getCreatedAt() != 0) {
                ho.tvDatetime.setText(mContext.getString(R.string.date) + " " + KZDateUtils.getDateTime(document.getCreatedAt()));
                ho.tvDatetime.setVisibility(View.VISIBLE);
            } else {
                ho.tvDatetime.setVisibility(View.GONE);
            }

            // The expiry line needs a quotation with a positive id and a non-zero expiry. Its text
            // goes through Html.fromHtml, so markup in the string resource renders.
            if (document.getQuotation() != null && document.getQuotation().getId() > 0 && document.getQuotation().getExpiresAt() != 0) {
                ho.tv_date_expire.setVisibility(View.VISIBLE);
                ho.tv_date_expire.setText(Html.fromHtml(mContext.getString(R.string.text_date_quotetion_expired_double_dot) + " " + KZDateUtils.getDateStringPeriod(document.getQuotation().getDateAt(), document.getQuotation().getExpiresAt())));

            } else {
                ho.tv_date_expire.setVisibility(View.GONE);
            }
            // Status starts hidden so that a reused holder shows none unless this row has a
            // status.
            ho.tvStatus.setVisibility(View.GONE);
            if (document.getProcessors() != null) {
                if (document.getProcessors().getStatus() != null ) {
                    ho.tvStatus.setVisibility(View.VISIBLE);
                    ho.tvStatus.setText(document.getProcessors().getStatus().getName());
                    // Text and background colours come from the status as colour strings for
                    // Color.parseColor. The background is mutated so the MULTIPLY filter changes
                    // only this view's copy of the drawable, not other views that share it.
                    ho.tvStatus.setTextColor(Color.parseColor(document.getProcessors().getStatus().getTextColor()));
                    ho.tvStatus.setBackgroundResource(R.drawable.bg_status);
                    ho.tvStatus.getBackground().mutate().setColorFilter(Color.parseColor(document.getProcessors().getStatus().getColor()), PorterDuff.Mode.MULTIPLY);
                }
            }
            if (document.getServices() != null) {
                // Service lines are rebuilt from scratch each bind because the holder may still
                // carry lines from the row it showed before.
                ho.layout_content.removeAllViews();
                ho.layout_content.setVisibility(View.VISIBLE);
                for (KzServiceItem item : document.getServices()) {
                    try {
                        // Inflated with a null parent, so the root layout parameters from the XML
                        // are not applied and addView supplies defaults.
                        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_service_registerd, null);
                        TextView tv_s_code =  mView.findViewById(R.id.tv_s_code);
                        // The name line is filled only when the service has a code; otherwise the
                        // layout's default text stays.
                        if (!StringUtils.isEmpty(item.getCode())) {
                            tv_s_code.setText("- " + item.getName() + " (" + item.getCode() + ")");
                        }
                        TextView tv_s_amount =  mView.findViewById(R.id.tv_s_amount);
                        // A zero amount shows the no-money string instead of a formatted 0, and
                        // the amount itself is hidden when the quotation is hidden.
                        if (item.getAmount() == 0) {
                            tv_s_amount.setText(mContext.getString(R.string.text_no_money));
                        } else {
                            tv_s_amount.setText(Utility.formatCurrency(item.getAmount()));
                        }
                        if (document.hideQuotation()) {
                            tv_s_amount.setVisibility(View.GONE);
                        } else {
                            tv_s_amount.setVisibility(View.VISIBLE);
                        }
                        ho.layout_content.addView(mView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ho.layout_content.setVisibility(View.GONE);
            }
            // Each money field shows the no-money string at zero. getTotalAmount is read through
            // intValue, so any fractional part is dropped before the zero test and the formatting.
            if (document.getQuotation() != null) {
                if (document.getQuotation().getAmount() != 0) {
                    ho.tv_service_amount.setText(Utility.formatCurrency(document.getQuotation().getAmount()));
                } else {
                    ho.tv_service_amount.setText(mContext.getString(R.string.text_no_money));
                }
                if (document.getQuotation().getVat() != 0) {
                    ho.tv_tax.setText(Utility.formatCurrency(document.getQuotation().getVat()));
                } else {
                    ho.tv_tax.setText(mContext.getString(R.string.text_no_money));
                }
                if (document.getQuotation().getTotalAmount().intValue() != 0) {
                    ho.tv_total_amount.setText(Utility.formatCurrency(document.getQuotation().getTotalAmount().intValue()));
                } else {
                    ho.tv_total_amount.setText(mContext.getString(R.string.text_no_money));
                }
            } else {
                ho.layout_tax.setVisibility(View.GONE);
                ho.layout_total_amount.setVisibility(View.GONE);
                ho.layout_service_amount.setVisibility(View.GONE);
            }
            // Eliminated items are joined one per line, each with a dash prefix. Example: items A
            // and B give "- A", a newline, then "- B". An empty list leaves the string empty and
            // hides the section.
            if (document.getEliminate() != null) {
                String eliminate_string = "";
                for (KZBaseItem item : document.getEliminate()) {
                    if (!eliminate_string.isEmpty()) {
                        eliminate_string = eliminate_string + "\n";
                    }
                    eliminate_string = eliminate_string + "- " + item.getName();
                }
                if (!TextUtils.isEmpty(eliminate_string)) {
                    ho.tv_eliminate.setText(eliminate_string);
                    ho.layout_elimination.setVisibility(View.VISIBLE);
                } else {
                    ho.layout_elimination.setVisibility(View.GONE);
                }
            } else {
                ho.layout_elimination.setVisibility(View.GONE);
            }
            // The payment section shows whenever the list is non-null, even if it is empty. Each
            // entry becomes a TextView built in code; an entry with blank content adds an empty
            // line.
            if (document.getPayment() != null) {
                ho.layout_payment.setVisibility(View.VISIBLE);
                ho.layout_payment_content.removeAllViews();
                for (KzPaymentModel item : document.getPayment()) {
                    try {
                        TextView tvPayment= new TextView(mContext);
                        tvPayment.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        tvPayment.setTypeface(AppSettings.regularFont);
                        tvPayment.setTextColor(mContext.getResources().getColor(R.color.black));
                        if (!StringUtils.isEmpty(item.getContent())) {
                            tvPayment.setText("- " + item.getContent());
                        }
                        ho.layout_payment_content.addView(tvPayment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ho.layout_payment.setVisibility(View.GONE);
            }
            // The requirements section shows only for a non-empty list, and its content is cleared
            // first so a reused holder does not keep old lines.
            if (document.getRequirements() != null) {
                if (document.getRequirements().size() > 0) {
                    ho.layout_requirement.setVisibility(View.VISIBLE);
                    ho.layout_requirement_content.removeAllViews();
                    // Each requirement renders as "- name: " followed by values chosen by its
                    // display type.
                    for (KzRequirementModel opt : document.getRequirements()) {
                        TextView tvCondition= new TextView(mContext);
                        tvCondition.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        tvCondition.setTypeface(AppSettings.regularFont);
                        tvCondition.setTextColor(mContext.getResources().getColor(R.color.black));
                        String condition = "";
                        condition = "- " + opt.getName() + ": ";
                        // input_date keeps seconds as a string in the first opt, multiplied by
                        // 1000 for milliseconds. Example: "86400" becomes 86400000 ms, one day
                        // after the epoch, shown as a date without time.
                        if (opt.getDisplayType().equals("input_date")) {
                            condition += KZDateUtils.getDateStringNoTime(Long.valueOf(opt.getOpts().get(0).getVal()) * 1000);
                            tvCondition.setText(condition);
                            ho.layout_requirement_content.addView(tvCondition);
                        } else if (opt.getDisplayType().equals("input_date_opts")) {
                            if (opt.getOpts().get(0) != null) {
                                condition += KZDateUtils.getDateStringNoTime(Long.parseLong(opt.getOpts().get(0).getVal())*1000);
                            }
                            if (opt.getOpts().get(1) != null) {
                                condition += " - " + KZDateUtils.getDateStringNoTime(Long.parseLong(opt.getOpts().get(1).getVal())*1000);
                            }
                            tvCondition.setText(condition);
                            ho.layout_requirement_content.addView(tvCondition);
                        } else if (opt.getDisplayType().equals("input_hour_opts")) {
                            if (opt.getOpts().get(0) != null) {
                                condition += opt.getOpts().get(0).getVal();
                            }
                            if (opt.getOpts().get(1) != null) {
                                condition += " - " + opt.getOpts().get(1).getVal();
                            }
                            tvCondition.setText(condition);
                            ho.layout_requirement_content.addView(tvCondition);
                        } else if (opt.getDisplayType().equals("radio") || opt.getDisplayType().equals("select")) {
                            if (opt.getOpts().get(0) != null) {
                                condition += opt.getOpts().get(0).getName();
                            }
                            tvCondition.setText(condition);
                            ho.layout_requirement_content.addView(tvCondition);
                        } else if (opt.getDisplayType().equals("checkbox") || opt.getDisplayType().equals("select_multiple")) {
                            tvCondition.setText(condition);
                            ho.layout_requirement_content.addView(tvCondition);
                            for (KzOpt op : opt.getOpts()) {

                                View mView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_checkbox_checked, null);
                                TextView tv_checked = mView.findViewById(R.id.tv_checked);
                                tv_checked.setText(op.getName());
                                ho.layout_requirement_content.addView(mView);
                            }
                        } else {
                            // Any other display type shows the raw value of the first opt after
                            // the heading.
                            condition += opt.getOpts().get(0).getVal();
                            tvCondition.setText(condition);
                            ho.layout_requirement_content.addView(tvCondition);
                        }
                    }
                    // The note is added inside the requirements section, so it shows only when
                    // there is at least one requirement.
                    if (document.getNoted() != null) {
                        if (!document.getNoted().isEmpty()) {
                            TextView tvNoted= new TextView(mContext);
                            tvNoted.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                            tvNoted.setTypeface(AppSettings.regularFont);
                            tvNoted.setTextColor(mContext.getResources().getColor(R.color.black));
                            tvNoted.setText("- " + mContext.getString(R.string.text_note) + " " +document.getNoted());
                            ho.layout_requirement_content.addView(tvNoted);
                        }
                    }
                } else {
                    ho.layout_requirement.setVisibility(View.GONE);
                }
            } else {
                ho.layout_requirement.setVisibility(View.GONE);
            }
            // Service rows hide the quote and check actions and show only the detail button, which
            // opens the same booking screen as tapping the code.
            ho.btn_quote.setVisibility(View.GONE);
            ho.btn_check.setVisibility(View.GONE);
            ho.layoutButton.setVisibility(View.GONE);
            ho.btnDetail.setVisibility(View.VISIBLE);
            ho.btnDetail.setText(mContext.getString(R.string.text_feedback_detail));
            ho.btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityBookingDetail.class);
                    intent.putExtra(IntentHelper.KEY_ID, document.getId());
                    intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_detail");
                    mContext.startActivity(intent);
                }
            });

        } else if (holder instanceof SurveyHoder) {
            final KzSurveyItem document = (KzSurveyItem) base;
            SurveyHoder hoder = (SurveyHoder) holder;
            // Title and description are rendered as HTML; empty values leave the views as they
            // were.
            if (!TextUtils.isEmpty(document.getTitle())) {
                hoder.tvTitle.setText(Html.fromHtml(document.getTitle()));
            }
            if (!TextUtils.isEmpty(document.getDescription())) {
                hoder.tvContent.setText(Html.fromHtml(document.getDescription()));
            }
            // Builds the period line from the start and end times, skipping each one that is 0.
            // Example: both set gives the duration label, start, " - ", end; only an end gives " -
            // " and the end with no label; neither hides the line.
            String time = "";
            if (document.getStartsAt() != 0) {
                time += mContext.getString(R.string.text_duration) + ": " + KZDateUtils.getDateString(document.getStartsAt());
            }
            if (document.getEndsAt() != 0) {
                time += " - " + KZDateUtils.getDateString(document.getEndsAt());
            }
            if (!TextUtils.isEmpty(time)) {
                hoder.tvTime.setVisibility(View.VISIBLE);
                hoder.tvTime.setText(time);
            } else {
                hoder.tvTime.setVisibility(View.GONE);
            }
            // Stores the adapter position as the row view's tag.
            hoder.itemView.setTag(position);
            // Skip flow: confirm in a dialog, show a loading indicator, then post the skip with
            // the survey id and current locale.
            hoder.btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showConfirmDialog(mContext, mContext.getString(R.string.text_cancel_survey_message), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Every callback path below hides this loading indicator first, on
                            // success, error and failure alike.
                            DialogHelper.showLoading(mContext);
                            apiInterface.postSkipSurvey(document.getId(), AppSettings.currentLocale).enqueue(new Callback<KzResponseModel>() {
                                @Override
                                public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                    DialogHelper.hideLoading();
                                    // On 200 the survey object is removed from listData by object
                                    // match rather than by the bound position, which may have
                                    // shifted since binding, and the whole list is redrawn.
                                    if (response.code() == 200) {
                                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                        listData.remove(document);
                                        notifyDataSetChanged();
                                    } else if (response.code() == 401) {
                                        AppSettings.saveLoginSuccessful(mContext, false);
                                        AppSettings.saveAccessToken(mContext, "");
                                        ((VFActivity) mContext).startActivity(ActivityLogin.class, false);
                                    } else {
                                        // Other codes expect a JSON error body with a "message"
                                        // field. Any read or parse failure is logged and the
                                        // response message is shown in a toast.
                                        try {
                                            String json = response.errorBody().string();
                                            LogUtils.debug("<<-=-=-= ERROR RESPONSE =-=-=->> " + json);
                                            JSONObject jsonObj = new JSONObject(json);
                                            String message = jsonObj.getString("message");
                                            DialogHelper.showAlert(mContext, message);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                    DialogHelper.hideLoading();
                                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            });
            // Opens the survey screen with the survey id, narrowed to int, and its title; mContext
            // must be a VFActivity.
            hoder.btnDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VFActivity) mContext).pushActivity(ActivitySurvey.class, document.getId().intValue(), document.getTitle());
                }
            });
        } else if (holder instanceof FeedbackHolder) {
            // Feedback rows must carry a users object and a processors object, since both are read
            // directly below.
            final Item mFeedback = (Item) base;
            FeedbackHolder ho = (FeedbackHolder) holder;
            // Same contact line rules as service rows: email or mobile for a user with id 0, name
            // and company links for a positive id.
            if (mFeedback.getUsers().getId() == 0) {
                ho.tvEmail.setTextColor(mContext.getResources().getColor(R.color.color_text_dark_blue));
                ho.tvEmail.setTypeface(AppSettings.regularFont);
                if (!StringUtils.isEmpty(mFeedback.getUsers().getEmail())) {
                    ho.tvEmail.setText(mFeedback.getUsers().getEmail());
                    ho.tvEmail.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(mFeedback.getUsers().getMobile())) {
                    ho.tvEmail.setText(mFeedback.getUsers().getMobile());
                    ho.tvEmail.setVisibility(View.VISIBLE);
                } else {
                    ho.tvEmail.setVisibility(View.GONE);
                }
            } else if (mFeedback.getUsers().getId() > 0) {
                String full_text = "";
                String user_string = "";
                String company_string = "";
                if (!StringUtils.isEmpty(mFeedback.getUsers().getFullName())) {
                    full_text = full_text + mFeedback.getUsers().getFullName();
                    user_string = mFeedback.getUsers().getFullName();
                }
                if (mFeedback.getUsers().getCompanies() != null && !StringUtils.isEmpty(mFeedback.getUsers().getCompanies().getName())) {
                    full_text = full_text + " \u25B6 " + mFeedback.getUsers().getCompanies().getName();
                    company_string = mFeedback.getUsers().getCompanies().getName();
                }

                // Span positions work as in the service branch: the name from the start, the
                // company after the separator found with lastIndexOf.
                final SpannableString mSpannableString = new SpannableString(full_text);
                final int user_start_position = full_text.indexOf(user_string);
                final int company_start_position = full_text.lastIndexOf(company_string);
                // Opens the user's profile with the feedback user's id, drawn black with no
                // underline.
                ClickableSpan user_name_click = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, ActivityUserProfile.class);
                        intent.putExtra(IntentHelper.KEY_ID, mFeedback.getUsers().getId());
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(mContext.getResources().getColor(R.color.black));
                        ds.setUnderlineText(false);
                    }
                };
                // Opens the company profile with the company id of the feedback user, read when
                // the tap happens.
                ClickableSpan company_name_click = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, ActivityCompanyProfile.class);
                        intent.putExtra(IntentHelper.KEY_ID, mFeedback.getUsers().getCompanies().getId());
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(mContext.getResources().getColor(R.color.black));
                        ds.setUnderlineText(false);
                    }
                };

                if (user_start_position >= 0) {
                    mSpannableString.setSpan(user_name_click, user_start_position, user_start_position + user_string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (company_start_position >= 0) {
                    mSpannableString.setSpan(company_name_click, company_start_position, company_start_position + company_string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // LinkMovementMethod makes the spans respond to taps; the colour is reset to black
                // in case the dark-blue branch ran on this holder before.
                if (!StringUtils.isEmpty(full_text)) {
                    ho.tvEmail.setText(mSpannableString, TextView.BufferType.SPANNABLE);
                    ho.tvEmail.setVisibility(View.VISIBLE);
                    ho.tvEmail.setLinksClickable(true);
                    ho.tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
                    ho.tvEmail.setTypeface(AppSettings.boldFont);
                    ho.tvEmail.setTextColor(mContext.getResources().getColor(R.color.black));

                } else {
                    ho.tvEmail.setVisibility(View.GONE);
                }
            }
            // A created time of 0 is treated as absent and hides the date line.
            if (mFeedback.getCreatedAt() != 0) {
                ho.tvDatetime.setText(mContext.getString(R.string.date) + " " + KZDateUtils.getDateTime(mFeedback.getCreatedAt()));
                ho.tvDatetime.setVisibility(View.VISIBLE);
            } else {
                ho.tvDatetime.setVisibility(View.GONE);
            }
            // Status text and tinted background as in service rows, but no text colour is set
            // here, so the layout's colour stays.
            if (mFeedback.getProcessors().getStatus() != null) {
                ho.tvStatus.setText(mFeedback.getProcessors().getStatus().getName());
                ho.tvStatus.setVisibility(View.VISIBLE);
                ho.tvStatus.setBackgroundResource(R.drawable.bg_status);
                ho.tvStatus.getBackground().mutate().setColorFilter(Color.parseColor(mFeedback.getProcessors().getStatus().getColor()), PorterDuff.Mode.MULTIPLY);
            } else {
                ho.tvStatus.setVisibility(View.GONE);
            }
            // Content is rendered as HTML and hidden when empty.
            if (!StringUtils.isEmpty(mFeedback.getContent())) {
                ho.tvContent.setText(Html.fromHtml(mFeedback.getContent()));
                ho.tvContent.setVisibility(View.VISIBLE);
            } else {
                ho.tvContent.setVisibility(View.GONE);
            }
            // A non-empty feedback code opens the feedback details screen with the feedback id.
            if (!StringUtils.isEmpty(mFeedback.getCode())) {
                ho.tvCode.setVisibility(View.VISIBLE);
                ho.tvCode.setText(mContext.getString(R.string.text_feedback_code, mFeedback.getCode()));
                ho.tvCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivityFBDetails.class);
                        intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, mFeedback.getId());
                        mContext.startActivity(intent );
                    }
                });
            } else {
                ho.tvCode.setVisibility(View.GONE);
            }
            // One document shows a single large thumbnail, and several use the horizontal
            // thumbnail list. With no documents, both views are hidden.
            if (mFeedback.getDocuments() != null && mFeedback.getDocuments().size() > 0) {

                // With one document the large thumbnail is used; an empty file URL leaves the
                // image view as it was.
                if (mFeedback.getDocuments().size() == 1) {
                    ho.rvThumbnail.setVisibility(View.GONE);
                    ho.imgThumb.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(mFeedback.getDocuments().get(0).getFileUrl())) {
                        // Video documents show the frame overlay and load the same URL as the
                        // thumbnail request. Load errors are caught and logged so the bind
                        // continues.
                        if (mFeedback.getDocuments().get(0).getFileVideo()) {
                            ho.frameVideo.setVisibility(View.VISIBLE);
                            try {
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.bg_light_gray);
                                options.error(R.drawable.bg_light_gray);
                                GlideApp.with(mContext)
                                        .load(mFeedback.getDocuments().get(0).getFileUrl())
                                        .apply(options)
                                        .thumbnail(GlideApp.with(mContext).load(mFeedback.getDocuments().get(0).getFileUrl()))
                                        .into(ho.imgThumb);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else {
                            ho.frameVideo.setVisibility(View.GONE);
                            GlideApp.with(mContext)
                                    .load(mFeedback.getDocuments().get(0).getFileUrl())
                                    .into(ho.imgThumb);
                        }

                    }
                    // Copies all documents into an ArrayList because Bundle.putSerializable needs
                    // a Serializable value, then opens the media slider with that list.
                    ho.imgThumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final ArrayList<Document> mListData = new ArrayList<>(mFeedback.getDocuments().size());
                            mListData.addAll(mFeedback.getDocuments());
                            Intent intent = new Intent(mContext, ActivityMediaSlider.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_DOCUMENT_LIST_DATA, mListData);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // With several documents the horizontal thumbnail adapter gets the list and
                    // this row's position.
                    ho.frameVideo.setVisibility(View.GONE);
                    ho.rvThumbnail.setVisibility(View.VISIBLE);
                    ho.imgThumb.setVisibility(View.GONE);
                    ho.mAdapter.setData(mFeedback.getDocuments());
                    ho.mAdapter.setRowIndex(position);
                }

            } else {
                ho.frameVideo.setVisibility(View.GONE);
                ho.rvThumbnail.setVisibility(View.GONE);
                ho.imgThumb.setVisibility(View.GONE);
            }
            // The action bar is hidden; only the detail button shows, and it opens the feedback
            // details screen.
            ho.layoutButton.setVisibility(View.GONE);
            ho.btnDetail.setVisibility(View.VISIBLE);
            ho.btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityFBDetails.class);
                    intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, mFeedback.getId());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Checks run in order; instanceof is false for null, so a null entry falls through the class
     * checks to the loading type, and any other class gets -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (listData.get(position) instanceof DashboardHeaderModel) {
            return TYPE_HEADER;
        } else if (listData.get(position) instanceof KzServiceListItem) {
            return TYPE_ITEM_SERVICE;
        } else if (listData.get(position) instanceof KzSurveyItem) {
            return TYPE_ITEM_SURVEY;
        } else if (listData.get(position) instanceof Item) {
            return TYPE_ITEM_FEEDBACK;
        } else if (listData.get(position) == null) {
            return VIEW_TYPE_LOADING;
        } else {
            return -1;
        }
    }

    /**
     * Counts every entry, including null loading entries.
     */
    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * True only for position 0.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * ButterKnife binds the annotated fields from the row view in each holder's constructor, so
     * they are ready before the first bind.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_id)
        TextView headerTitle;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the survey row's title, content, period line and the skip and do buttons.
     */
    public class SurveyHoder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.btn_skip)
        Button btnSkip;
        @BindView(R.id.btn_do)
        Button btnDo;

        public SurveyHoder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views for a feedback row, bound by ButterKnife.
     */
    public class FeedbackHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvEmail)
        TextView tvEmail;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tv_code)
        TextView tvCode;
        @BindView(R.id.tvDatetime)
        TextView tvDatetime;
        @BindView(R.id.imgThumb)
        ImageView imgThumb;
        @BindView(R.id.frameVideo)
        FrameLayout frameVideo;
        @BindView(R.id.layoutButton)
        LinearLayout layoutButton;
        @BindView(R.id.layoutBottom)
        LinearLayout layoutBottom;
        @BindView(R.id.btnDelete)
        KzButton btnDelete;
        @BindView(R.id.btnMove)
        KzButton btnMove;
        @BindView(R.id.btnDetail)
        KzButton btnDetail;
        @BindView(R.id.rvThumbnail)
        RecyclerView rvThumbnail;
        /**
         * Each feedback holder owns one thumbnail adapter and horizontal layout manager, created
         * once and reused through setData on every bind.
         */
        FeedbackThumbnailAdapter mAdapter;

        public FeedbackHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvThumbnail.setLayoutManager(linearLayoutManager1);
            mAdapter = new FeedbackThumbnailAdapter(itemView.getContext());
            rvThumbnail.setAdapter(mAdapter);
        }
    }

    /**
     * Views for a service booking row; the content, payment and requirement layouts are filled
     * with views built during binding.
     */
    public class ServiceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvEmail)
        TextView tvEmail;
        @BindView(R.id.tvDatetime)
        TextView tvDatetime;
        @BindView(R.id.tv_code)
        TextView tvCode;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.layout_detail)
        LinearLayout layout_detail;
        @BindView(R.id.layout_service_amount)
        LinearLayout layout_service_amount;
        @BindView(R.id.layout_tax)
        LinearLayout layout_tax;
        @BindView(R.id.layout_total_amount)
        LinearLayout layout_total_amount;
        @BindView(R.id.tv_tax)
        TextView tv_tax;
        @BindView(R.id.tv_service_amount)
        TextView tv_service_amount;
        @BindView(R.id.tv_total_amount)
        TextView tv_total_amount;
        @BindView(R.id.tv_date_expire)
        TextView tv_date_expire;
        @BindView(R.id.layout_content)
        LinearLayout layout_content;
        @BindView(R.id.btn_quote)
        Button btn_quote;
        @BindView(R.id.btn_check)
        Button btn_check;
        @BindView(R.id.btn_detail)
        Button btnDetail;
        @BindView(R.id.layoutButton)
        LinearLayout layoutButton;
        @BindView(R.id.layout_payment)
        LinearLayout layout_payment;
        @BindView(R.id.layout_payment_content)
        LinearLayout layout_payment_content;
        @BindView(R.id.layout_requirement)
        LinearLayout layout_requirement;
        @BindView(R.id.layout_requirement_content)
        LinearLayout layout_requirement_content;
        @BindView(R.id.layout_elimination)
        LinearLayout layout_elimination;
        @BindView(R.id.tv_eliminate)
        TextView tv_eliminate;

        public ServiceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the null entry that shows a progress bar at the end of the list.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemProgressbar)
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
