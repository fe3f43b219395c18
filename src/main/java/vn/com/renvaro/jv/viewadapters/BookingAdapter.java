/*
 * Fills a RecyclerView with booking rows plus a spinner row used for paging. A null entry in the
 * list becomes the spinner row through getItemViewType; every other entry goes to a
 * BookingNewHolder. That holder shows the status, customer, services, amounts, exclusions,
 * requirements, payments and action buttons. A scroll listener added in the constructor calls the
 * load-more listener once, then stays quiet until the caller calls setLoaded. Action buttons start
 * other activities with the booking in extras. The approve and rating buttons instead open a
 * dialog and call apiInterface, which setApiInterface must supply first.
 */
package vn.com.renvaro.jv.viewadapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.activities.ActivityBooking;
import vn.com.renvaro.jv.activities.ActivityBookingDetail;
import vn.com.renvaro.jv.activities.ActivityBookingReturnCustomer;
import vn.com.renvaro.jv.activities.ActivityCompanyProfile;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.activities.ActivityUserProfile;
import vn.com.renvaro.jv.activities.VFActivity;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.booking.FragBookingBottomSheet;
import vn.com.renvaro.jv.models.KZBaseItem;
import vn.com.renvaro.jv.models.KzPaymentModel;
import vn.com.renvaro.jv.models.KzServiceItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.models.Service.KzOpt;
import vn.com.renvaro.jv.models.Service.KzRequirementModel;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.Utility;

public class BookingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list, stored without copying. Anything the caller adds or removes shows up
     * here, and the caller must notify the adapter. A null entry marks the loading row.
     */
    ArrayList<KzServiceListItem> mListData;
    /**
     * The only two values getItemViewType returns; onCreateViewHolder picks a layout by comparing
     * against them.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Becomes true when the scroll listener triggers a load. While it is true, further scrolling
     * triggers nothing. Only setLoaded resets it.
     */
    private boolean isLoading;
    /**
     * A load is triggered once the last visible position comes within this many items of the item
     * count.
     */
    private int visibleThreshold = 20;

    /**
     * Written on every scroll callback and read only there.
     */
    private int lastVisibleItem, totalItemCount;

    private Context mContext;
    private int mUserId = -1;
    /**
     * Text size in sp for the TextViews that onBindViewHolder creates at run time for
     * requirements, the note and payments.
     */
    private int fontDefault = 14;
    /**
     * Null until setApiInterface is called. Only the send handlers of the approve and rating
     * dialogs use it.
     */
    private APIInterface apiInterface;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because the next statement casts
     * to it; any other manager type throws ClassCastException here. The listener is added to
     * recyclerView once, in this constructor.
     */
    public BookingAdapter(RecyclerView recyclerView, Context mContext, ArrayList<KzServiceListItem> list, int userId) {

        this.mContext = mContext;
        this.mListData = list;
        this.mUserId = userId;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {

                        super.onScrolled(recyclerView, dx, dy);

                        // Worked case: with 50 items and a threshold of 20, the check 50 <= last +
                        // 20 first passes when the last visible position reaches 30. RecyclerView
                        // also calls onScrolled after a layout pass, so a first page shorter than
                        // the threshold can trigger a load with no scroll at all.
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        if (!isLoading
                                && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadmore();
                            }
                            // Set even when no listener is registered, so loading stays blocked
                            // until setLoaded is called.
                            isLoading = true;
                        }
                    }
                });
    }

    /**
     * Gives the listener that the scroll check calls. It may be swapped at any time; the next
     * trigger uses whichever listener is set then.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * After removal the threshold check still sets isLoading, but it calls nothing.
     */
    public void removeOnLoadMoreListener() {
        if (this.onLoadMoreListener != null) this.onLoadMoreListener = null;
    }

    @Override
    public int getItemCount() {
        // The count includes any null loading entries, since each of them occupies a row.
        return mListData.size();
    }

    /**
     * Inflates the booking row or the spinner row, with parent passed for layout params but not
     * attached. getItemViewType yields only these two types, so the final null return is not
     * reached for them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.layout_item_service_pending, parent, false);
            // The holder's constructor binds its view fields straight away, so they are ready for
            // onBindViewHolder.
            BookingNewHolder vh = new BookingNewHolder(v);
            return vh;
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(v);
        }
        return null;
    }

    /**
     * Re-arms the scroll trigger. Call it once the requested page has been handled; until then no
     * further load-more calls fire.
     */
    public void setLoaded() {
        this.isLoading = false;
    }

    /**
     * Holders are recycled, so a holder arrives still showing the previous booking's text,
     * visibility and listeners. That is why nearly every view is set in both directions here, and
     * why child containers are emptied before rows are added.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
        if (view instanceof BookingNewHolder) {
            // Final so the click listeners created below capture the booking bound at this moment,
            // not whatever the holder shows later.
            final KzServiceListItem mBookingItem = mListData.get(position);
            BookingNewHolder holder = (BookingNewHolder) view;
            // Customer line rules. A user id of 0 shows the plain email, or the mobile if there is
            // no email. A positive id shows a clickable name and company. A negative id, or no
            // user at all, hides the line.
            if (mBookingItem.getUsers() != null) {
                if (mBookingItem.getUsers().getId() == 0) {
                    // The colour and typeface are reset here because a recycled view may still
                    // carry the bold black style set in the positive-id branch.
                    holder.tvEmail.setTextColor(mContext.getResources().getColor(R.color.color_text_dark_blue));
                    holder.tvEmail.setTypeface(AppSettings.regularFont);
                    if (!StringUtils.isEmpty(mBookingItem.getUsers().getEmail())) {
                        holder.tvEmail.setText(mBookingItem.getUsers().getEmail());
                        holder.tvEmail.setVisibility(View.VISIBLE);
                    } else if (!StringUtils.isEmpty(mBookingItem.getUsers().getMobile())) {
                        holder.tvEmail.setText(mBookingItem.getUsers().getMobile());
                        holder.tvEmail.setVisibility(View.VISIBLE);
                    } else holder.tvEmail.setVisibility(View.GONE);
                } else if (mBookingItem.getUsers().getId() > 0) {
                    // full_name is the visible text, and name and company_name are the parts
                    // looked up in it. Example: name "An" and company "X" give "An ▶ X". With no
                    // company it is just "An"; with neither it stays empty, and the line is hidden
                    // below.
                    String full_name = "";
                    String name = "";
                    String company_name = "";
                    if (!StringUtils.isEmpty(mBookingItem.getUsers().getFullName())) {
                        full_name = full_name + mBookingItem.getUsers().getFullName();
                        name = mBookingItem.getUsers().getFullName();
                    }
                    if (mBookingItem.getUsers().getCompanies() != null && !StringUtils.isEmpty(mBookingItem.getUsers().getCompanies().getName())) {
                        full_name = full_name + " ▶ " + mBookingItem.getUsers().getCompanies().getName();
                        company_name = mBookingItem.getUsers().getCompanies().getName();
                    }
                    SpannableString spannable = new SpannableString(full_name);
                    // indexOf finds the name at the start, while lastIndexOf finds the company
                    // after the arrow even when the two strings match. For name "Bao" and company
                    // "Bao", the text "Bao ▶ Bao" gives ss_start 0 and cc_start 6. An empty part
                    // yields a zero-length span, which cannot be clicked.
                    int ss_start = full_name.indexOf(name);
                    int cc_start = full_name.lastIndexOf(company_name);

                    // Clicking the name opens the user's profile by user id. updateDrawState keeps
                    // the span black and without underline, so it looks like the rest of the text.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {

                            Intent intent;
                            intent = new Intent(mContext, ActivityUserProfile.class);
                            intent.putExtra(IntentHelper.KEY_ID, mBookingItem.getUsers().getId());
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {// override updateDrawState
                            ds.setColor(mContext.getResources().getColor(R.color.black));
                            ds.setUnderlineText(false); // set to false to remove underline
                        }
                    };
                    // Clicking the company opens the company profile by company id. The span
                    // covers text only when the company name is non-empty, and that requires
                    // getCompanies() to be non-null.
                    ClickableSpan clickableCompany = new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            Intent intent = new Intent(mContext, ActivityCompanyProfile.class);
                            intent.putExtra(IntentHelper.KEY_ID, mBookingItem.getUsers().getCompanies().getId());
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {// override updateDrawState
                            ds.setColor(mContext.getResources().getColor(R.color.black));
                            ds.setUnderlineText(false); // set to false to remove underline
                        }
                    };
                    if (ss_start >= 0)
                        spannable.setSpan(clickableSpan, ss_start, ss_start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (cc_start >= 0)
                        spannable.setSpan(clickableCompany, cc_start, cc_start + company_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod is what passes touches on the text to its ClickableSpans;
                    // without it the name and company would not react.
                    if (!StringUtils.isEmpty(full_name)) {
                        holder.tvEmail.setText(spannable, TextView.BufferType.SPANNABLE);
                        holder.tvEmail.setVisibility(View.VISIBLE);
                        holder.tvEmail.setLinksClickable(true);
                        holder.tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.tvEmail.setTypeface(AppSettings.regularFont, Typeface.BOLD);
                        holder.tvEmail.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else holder.tvEmail.setVisibility(View.GONE);
                } else holder.tvEmail.setVisibility(View.GONE);
            } else holder.tvEmail.setVisibility(View.GONE);
            // Tapping the code opens ActivityBooking with the booking id and the "booking_detail"
            // type.
            if (!StringUtils.isEmpty(mBookingItem.getCode())) {
                holder.tvCode.setVisibility(View.VISIBLE);
                holder.tvCode.setText(mContext.getString(R.string.text_service_code,
                        mBookingItem.getCode()));
                holder.tvCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ActivityBooking.class);
                        intent.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                        intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_detail");
                        mContext.startActivity(intent);
                    }
                });
            } else holder.tvCode.setVisibility(View.GONE);
            // A createdAt of 0 is treated as having no date, and the line is hidden.
            if (mBookingItem.getCreatedAt() != 0) {
                holder.tvDatetime.setText(mContext.getString(R.string.date)
                        + " "
                        + KZDateUtils.getDateString(mBookingItem.getCreatedAt()));
                holder.tvDatetime.setVisibility(View.VISIBLE);
            } else holder.tvDatetime.setVisibility(View.GONE);
            // getProcessors() and getStatus() must be non-null. Both colour strings must be in a
            // form Color.parseColor accepts, such as "#RRGGBB", because it throws
            // IllegalArgumentException otherwise. mutate() gives this background its own drawable
            // state, so the MULTIPLY tint does not spread to other views that use bg_status.
            holder.tvStatus.setText(mBookingItem.getProcessors().getStatus().getName());
            holder.tvStatus.setBackgroundResource(R.drawable.bg_status);
            holder.tvStatus.getBackground().mutate().setColorFilter(Color.parseColor(mBookingItem.getProcessors().getStatus().getColor()),
                    PorterDuff.Mode.MULTIPLY);
            holder.tvStatus.setTextColor(Color.parseColor(mBookingItem.getProcessors().getStatus().getTextColor()));
            if (mBookingItem.getServices() != null) {
                // Emptied first, because otherwise a recycled holder would keep the previous
                // booking's service rows and append new ones after them.
                holder.layout_content.removeAllViews();
                holder.layout_content.setVisibility(View.VISIBLE);
                for (KzServiceItem service : mBookingItem.getServices()) {
                    try {
                        // With a null root, the layout params on the row's root element are
                        // ignored when it is added to layout_content.
                        View v2 = LayoutInflater.from(mContext).inflate(R.layout.view_service_registerd, null);

                        TextView tv_s_code = v2.findViewById(R.id.tv_s_code);
                        // With an empty code the text is not set at all, so the row keeps the text
                        // from its layout and does not show the service name.
                        if (!StringUtils.isEmpty(service.getCode())) {
                            tv_s_code.setText("- " + service.getName() + " (" + service.getCode() + ")");
                        }
                        TextView tv_s_amount = v2.findViewById(R.id.tv_s_amount);
                        // An amount of 0 shows the no-money text; any other amount goes through
                        // Utility.formatCurrency.
                        if (service.getAmount() == 0) {
                            tv_s_amount.setText(mContext.getString(R.string.text_no_money));
                        } else {
                            tv_s_amount.setText(Utility.formatCurrency(service.getAmount()));
                        }
                        if (mBookingItem.hideQuotation()) {
                            tv_s_amount.setVisibility(View.GONE);
                        } else {
                            tv_s_amount.setVisibility(View.VISIBLE);
                        }
                        holder.layout_content.addView(v2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else holder.layout_content.setVisibility(View.GONE);

            // hideQuotation hides the three summary rows, just as it hides each service's amount
            // in the loop above.
            if (mBookingItem.hideQuotation()) {
                holder.layout_tax.setVisibility(View.GONE);
                holder.layout_total_amount.setVisibility(View.GONE);
                holder.layout_service_amount.setVisibility(View.GONE);
            } else {
                holder.layout_tax.setVisibility(View.VISIBLE);
                holder.layout_total_amount.setVisibility(View.VISIBLE);
                holder.layout_service_amount.setVisibility(View.VISIBLE);
            }
            // A quotation value of 0 shows the no-money text. A null quotation leaves the three
            // amount texts blank.
            if (mBookingItem.getQuotation() != null) {
                if (mBookingItem.getQuotation().getAmount() != 0) {
                    holder.tv_service_amount.setText(Utility.formatCurrency(mBookingItem.getQuotation().getAmount()));
                } else holder.tv_service_amount.setText(mContext.getString(R.string.text_no_money));

                if (mBookingItem.getQuotation().getVat() != 0) {
                    holder.tv_tax.setText(Utility.formatCurrency(mBookingItem.getQuotation().getVat()));
                } else holder.tv_tax.setText(mContext.getString(R.string.text_no_money));

                // The three amounts follow the same rule each time: a non-zero value is formatted
                // as currency, and zero shows the no-money text.
                if (mBookingItem.getQuotation().getTotalAmount() != 0) {
                    int total = mBookingItem.getQuotation().getTotalAmount();
                    holder.tv_total_amount.setText(Utility.formatCurrency(total));
                } else holder.tv_total_amount.setText(mContext.getString(R.string.text_no_money));
            } else {
                holder.tv_service_amount.setText("");
                holder.tv_tax.setText("");
                holder.tv_total_amount.setText("");
            }
            // The expiry line needs a quotation with a positive id and a positive expiry. It shows
            // the period from getDateAt to getExpiresAt as formatted by
            // KZDateUtils.getDateStringPeriod.
            if (mBookingItem.getQuotation() != null && mBookingItem.getQuotation().getId() > 0 && mBookingItem.getQuotation().getExpiresAt() > 0) {
                holder.tv_date_expire.setVisibility(View.VISIBLE);
                holder.tv_date_expire.setText(mContext.getString(R.string.text_date_quotetion_expired_double_dot)
                        + " " + KZDateUtils.getDateStringPeriod(mBookingItem.getQuotation().getDateAt(), mBookingItem.getQuotation().getExpiresAt()));
            } else
                holder.tv_date_expire.setVisibility(View.GONE);

            // Phần loại trừ
            if (mBookingItem.getEliminate() != null) {
                // Joins the names as lines, each prefixed by "- ". Example: names A and B give "-
                // A\n- B". The separator is added only once the string is non-empty, so there is
                // no leading newline.
                String eliminates = "";
                for (KZBaseItem el : mBookingItem.getEliminate()) {
                    if (!eliminates.isEmpty()) {
                        eliminates = eliminates + "\n";
                    }
                    eliminates = eliminates + "- " + el.getName();
                }
                // An empty exclusion list leaves the string empty, so the section is hidden.
                if (!TextUtils.isEmpty(eliminates)) {
                    holder.tv_eliminate.setText(eliminates);
                    holder.layout_elimination.setVisibility(View.VISIBLE);
                } else {
                    holder.layout_elimination.setVisibility(View.GONE);
                }
            } else holder.layout_elimination.setVisibility(View.GONE);

            //phần yêu cầu
            holder.layout_requirement_content.removeAllViews();
            // The section is shown only for a non-null, non-empty list. The note further down is
            // shown only inside this branch, so a booking with no requirements never shows its
            // note.
            if (mBookingItem.getRequirements() != null) {
                if (mBookingItem.getRequirements().size() > 0) {
                    holder.layout_requirement.setVisibility(View.VISIBLE);
                    for (KzRequirementModel m : mBookingItem.getRequirements()) {
                        // Each requirement becomes one "- name: value" line, and getDisplayType
                        // decides how the value is built. The display type must be non-null,
                        // because equals is called on it.
                        String content = "- " + m.getName() + ": ";

                        TextView text = new TextView(mContext);
                        // Views created here are styled by hand to match the bound rows:
                        // fontDefault sp, the regular font, and black text.
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        text.setTypeface(AppSettings.regularFont);
                        text.setTextColor(mContext.getResources().getColor(R.color.black));
                        // The first option's value holds seconds, and it is multiplied by 1000 for
                        // milliseconds. For example "1600000000" becomes 1600000000000 before
                        // formatting. A non-numeric value makes Long.parseLong throw.
                        if (m.getDisplayType().equals("input_date")) {
                            long time = Long.parseLong(m.getOpts().get(0).getVal()) * 1000L;
                            content = content + KZDateUtils.getDateStringNoTime(time);
                            text.setText(content);
                            holder.layout_requirement_content.addView(text);
                        } else if (m.getDisplayType().equals("input_date_opts")) {
                            // A date range needs at least two options. The null checks skip only
                            // null entries, not a shorter list. Each value is seconds and is
                            // formatted as "start - end".
                            if (m.getOpts().get(0) != null)
                                content = content + KZDateUtils.getDateStringNoTime(Long.parseLong(m.getOpts().get(0).getVal()) * 1000L);
                            if (m.getOpts().get(1) != null)
                                content = content + " - " + KZDateUtils.getDateStringNoTime(Long.parseLong(m.getOpts().get(1).getVal()) * 1000L);
                            text.setText(content);
                            holder.layout_requirement_content.addView(text);
                        } else if (m.getDisplayType().equals("input_hour_opts")) {
                            // Hour ranges are shown as raw option values joined by " - ", with no
                            // parsing.
                            if (m.getOpts().get(0) != null) content = content + m.getOpts().get(0).getVal();
                            if (m.getOpts().get(1) != null)
                                content = content + " - " + m.getOpts().get(1).getVal();
                            text.setText(content);
                            holder.layout_requirement_content.addView(text);
                        } else if (m.getDisplayType().equals("radio") || m.getDisplayType().equals("select")) {
                            // A single choice shows the first option's name, not its value.
                            if (m.getOpts().get(0) != null)
                                content = content + m.getOpts().get(0).getName();
                            text.setText(content);
                            holder.layout_requirement_content.addView(text);
                        } else if (m.getDisplayType().equals("checkbox") || m.getDisplayType().equals("select_multiple")) {
                            // Multiple choice adds the label line first, then one checked row for
                            // each option. mContext must be an Activity, because its inflater is
                            // used.
                            text.setText(content);
                            holder.layout_requirement_content.addView(text);
                            for (KzOpt kzOpt : m.getOpts()) {
                                View v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_checkbox_checked, null);
                                TextView tv_checked = v.findViewById(R.id.tv_checked);
                                tv_checked.setText(kzOpt.getName());
                                holder.layout_requirement_content.addView(v);
                            }
                        } else {
                            // Any other display type shows the first option's raw value, so the
                            // list must hold at least one option.
                            content = content + m.getOpts().get(0).getVal();
                            text.setText(content);
                            holder.layout_requirement_content.addView(text);
                        }
                    }
                    // Phần ghi chú
                    if (mBookingItem.getNoted() != null && !mBookingItem.getNoted().isEmpty()) {
                        // The note is appended after the requirement lines, as a "- " line with
                        // the note label.
                        String content = "- " + mContext.getString(R.string.text_note) + " " + mBookingItem.getNoted();
                        TextView tvNoted = new TextView(mContext);
                        tvNoted.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        tvNoted.setTypeface(AppSettings.regularFont);
                        tvNoted.setTextColor(mContext.getResources().getColor(R.color.black));
                        tvNoted.setText(content);
                        holder.layout_requirement_content.addView(tvNoted);
                    }
                } else holder.layout_requirement.setVisibility(View.GONE);
            } else holder.layout_requirement.setVisibility(View.GONE);

            // phần payment
            holder.layout_payment_content.removeAllViews();
            // A non-null payment list shows the section even when it is empty. Each payment adds a
            // line, and a payment with empty content still adds a TextView, just with no text.
            if (mBookingItem.getPayment() != null) {
                holder.layout_payment.setVisibility(View.VISIBLE);
                holder.layout_payment_content.setVisibility(View.VISIBLE);
                for (KzPaymentModel m : mBookingItem.getPayment()) {
                    try {
                        TextView text = new TextView(mContext);
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        text.setTypeface(AppSettings.regularFont);
                        text.setTextColor(mContext.getResources().getColor(R.color.black));
                        if (!StringUtils.isEmpty(m.getContent())) {
                            text.setText("- " + m.getContent());
                        }
                        holder.layout_payment_content.addView(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                holder.layout_payment.setVisibility(View.GONE);
                holder.layout_payment_content.setVisibility(View.GONE);
            }
            // The buttons depend on the number of perms. One perm gets its own action button. More
            // than one gets a "handle" button that opens a bottom sheet. None gets only the detail
            // button. Null perms are handled like none.
            if (mBookingItem.getProcessors().getPerms() != null) {
                // With exactly one perm, btn_quote always opens the booking details and btn_check
                // is labelled and wired for that perm. getProcessors() must be non-null for this
                // check.
                if (mBookingItem.getProcessors().getPerms().size() == 1) {
                    //Nếu có 1 perm
                    String perm = mBookingItem.getProcessors().getPerms().get(0);
                    // btn_check is made visible first so that the final else can hide it when the
                    // perm is not recognised. The perm must be non-null, since equals is called on
                    // it.
                    holder.btn_quote.setVisibility(View.VISIBLE);
                    holder.btn_check.setVisibility(View.VISIBLE);
                    holder.layoutButton.setVisibility(View.VISIBLE);
                    holder.btn_detail.setVisibility(View.GONE);
                    holder.btn_quote.setText(mContext.getString(R.string.text_feedback_detail));
                    holder.btn_quote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, ActivityBookingDetail.class);
                            intent.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                            intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_detail");
                            mContext.startActivity(intent);
                        }
                    });
                    //<item>cancel</item> Hủy yêu cầu
                    if (perm.equals("cancel")) {
                        // Cancel sends the whole booking under KEY_SERVICE_DATA with the
                        // "booking_cancel" type, and no separate id.
                        holder.btn_check.setText(mContext.getString(R.string.text_cancel));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent2 = new Intent(mContext, ActivityBooking.class);
                                intent2.putExtra(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                intent2.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_cancel");
                                mContext.startActivity(intent2);
                            }
                        });
                    }
                    //<item>quotation</item> Phần quote
                    else if (perm.equals("quotation")) {
                        // Quotation passes its extras through a Bundle, which lands in the same
                        // intent extras as putExtra would.
                        holder.btn_check.setText(mContext.getString(R.string.text_quote_price));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(mContext, ActivityBooking.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                bundle1.putString(IntentHelper.KEY_BOOKING_TYPE, "booking_quote");
                                intent1.putExtras(bundle1);
                                mContext.startActivity(intent1);
                            }
                        });
                    }
                    //<item>sales_kit</item> Check giấy tờ
                    else if (perm.equals("sales_kit")) {
                        // Checking papers is the only Bundle case that also passes the id next to
                        // the booking.
                        holder.btn_check.setText(mContext.getString(R.string.text_check_paper));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(mContext, ActivityBooking.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                bundle1.putInt(IntentHelper.KEY_ID, mBookingItem.getId());
                                bundle1.putString(IntentHelper.KEY_BOOKING_TYPE, "sales_kit");
                                intent1.putExtras(bundle1);
                                mContext.startActivity(intent1);
                            }
                        });
                    }
                    //<item>approved</item> Phê duyệt giá
                    else if (perm.equals("approved")) {
                        // Approval reuses the rating dialog layout, then hides its three header
                        // lines and words the question to fit approval.
                        holder.btn_check.setText(mContext.getString(R.string.text_approve));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                                View v1 = ((VFActivity) mContext).getLayoutInflater().inflate(R.layout.view_dialog_ranking, null);
                                builder.setView(v1);
                                TextView tv_title = v1.findViewById(R.id.tv_title);
                                tv_title.setText(mContext.getString(R.string.text_booking_approve_title)
                                        + " " + mBookingItem.getCode());
                                TextView tv_booking_code = v1.findViewById(R.id.tv_booking_code);
                                TextView tv_service_code = v1.findViewById(R.id.tv_service_code);
                                TextView tv_dept = v1.findViewById(R.id.tv_dept);
                                TextView label_rating = v1.findViewById(R.id.label_rating);
                                tv_booking_code.setVisibility(View.GONE);
                                tv_service_code.setVisibility(View.GONE);
                                tv_dept.setVisibility(View.GONE);

                                // The question names the department when the department id is
                                // positive and ranking is allowed. It names the staff member when
                                // the department id is 0. Otherwise label_rating keeps its layout
                                // text. getFrDepts() must be non-null.
                                if (mBookingItem.getProcessors().getFrDepts().getId() > 0 && mBookingItem.getProcessors().isAllowRanking())
                                    label_rating.setText(mContext.getString(R.string.text_booking_approve_ques)
                                            + " " + mBookingItem.getProcessors().getFrDepts().getName());
                                else if (mBookingItem.getProcessors().getFrDepts().getId() == 0)
                                    label_rating.setText(mContext.getString(R.string.text_booking_approve_ques_1,
                                            mBookingItem.getProcessors().getStaffs().getFullName()));
                                final EditText edt_ranking = v1.findViewById(R.id.edt_rank_message);
                                final RadioGroup rg_ranking = v1.findViewById(R.id.rgRank);

                                Button btnCancel = v1.findViewById(R.id.btn_cancel);
                                Button btnSend= v1.findViewById(R.id.btn_send);

                                final android.app.AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.cancel();
                                    }
                                });
                                btnSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Send requires a non-blank note and a checked rank. If
                                        // either is missing it just returns, leaving the dialog
                                        // open with no message.
                                        if(edt_ranking.getText().toString().trim().isEmpty()){
                                            return;
                                        }
                                        int selectedId = rg_ranking.getCheckedRadioButtonId();
                                        if (selectedId == -1) {
                                            return;
                                        }
                                        int rank;
                                        // Maps the checked radio to a rank from 1 for very_bad up
                                        // to 5 for very_good. Example: checking good sends 4.
                                        switch (selectedId) {
                                            case R.id.very_bad: // very_bad, bad, avg, good, very_good
                                                rank = 1;
                                                break;
                                            case R.id.bad:
                                                rank = 2;
                                                break;
                                            case R.id.avg:
                                                rank = 3;
                                                break;
                                            case R.id.good:
                                                rank = 4;
                                                break;
                                            case R.id.very_good:
                                                rank = 5;
                                                break;
                                            // Any other checked id sends a rank of 0.
                                            default:
                                                rank = 0;
                                                break;
                                        }
                                        // The note is sent as typed; trimming is used only for the
                                        // emptiness check above.
                                        String note=edt_ranking.getText().toString();
                                        // The dialog closes before the request starts. The loading
                                        // indicator stays up until onResponse or onFailure hides
                                        // it.
                                        alertDialog.dismiss();
                                        DialogHelper.showLoading(mContext);
                                        // Needs apiInterface, so setApiInterface must have been
                                        // called before the user can press Send. The booking id,
                                        // locale, process id and task id identify what is being
                                        // approved.
                                        apiInterface.approvedBooking(
                                                mBookingItem.getId(),
                                                AppSettings.currentLocale,
                                                mBookingItem.getProcessors().getProcessId(),
                                                mBookingItem.getProcessors().getTaskId(),
                                                rank,
                                                note).enqueue(new Callback<KzResponseModel>() {
                                            @Override
                                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                DialogHelper.hideLoading();

                                                // On 200 the toast shows the HTTP status message and
                                                // the action button is hidden if this holder still
                                                // shows the booking. The item data keeps its perms.
                                                if (response.code() == 200) {
                                                    Toast.makeText(
                                                            mContext,
                                                            response.message(),
                                                            Toast.LENGTH_SHORT).show();
                                                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && mListData.get(holder.getAdapterPosition()) == mBookingItem)
                                                        holder.btn_check.setVisibility(View.GONE);
                                                } else if (response.code() == 401) {
                                                    // A 401 clears the saved login flag and access
                                                    // token, then opens ActivityLogin. mContext must be
                                                    // a VFActivity for that call.
                                                    AppSettings.saveLoginSuccessful(mContext,
                                                            false);
                                                    AppSettings.saveAccessToken(
                                                            mContext, "");
                                                    ((VFActivity) mContext)
                                                            .startActivity(
                                                                    ActivityLogin.class,
                                                                    false);
                                                } else {

                                                    // For other codes the error body is read and turned
                                                    // into a message by Utility.getError. If reading or
                                                    // parsing fails, the exception is only printed and
                                                    // no alert is shown.
                                                    try {
                                                        String jsonResponse = response.errorBody()
                                                                .string();
                                                        String error = Utility
                                                                .getError(jsonResponse);
                                                        DialogHelper.showAlert(
                                                                mContext,
                                                                error);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            // Called when no HTTP response arrived. Loading is
                                            // hidden and the throwable's message is shown as a
                                            // toast.
                                            @Override
                                            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                DialogHelper.hideLoading();

                                                Toast.makeText(
                                                        mContext,
                                                        t.getMessage(),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                    //<item>fb_booking</item> Nhận phản hồi
                    else if (perm.equals("fb_booking")) {
                        // Customer feedback opens ActivityBookingReturnCustomer with only the
                        // booking in extras.
                        holder.btn_check.setText(mContext.getString(R.string.text_customer_feedback));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(mContext, ActivityBookingReturnCustomer.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                intent1.putExtras(bundle1);
                                mContext.startActivity(intent1);
                            }
                        });
                    }
                    //<item>assign_dept</item> Chuyển bộ phận
                    else if (perm.equals("assign_dept")) {
                        // Moving to a department sends the id, the process id, the booking and the
                        // "asign_booking" type.
                        holder.btn_check.setText(mContext.getString(R.string.move));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(mContext, ActivityBooking.class);
                                intent1.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                                intent1.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                intent1.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                intent1.putExtras(bundle);
                                intent1.putExtra(IntentHelper.KEY_BOOKING_TYPE, "asign_booking");
                                mContext.startActivity(intent1);
                            }
                        });
                    }
                    //<item>assign_staff</item> tiêp nhận - giao nhân viên
                    else if (perm.equals("assign_staff")) {
                        // Assigning staff also sends the task id, so the next screen knows which
                        // process task to act on.
                        holder.btn_check.setText(mContext.getString(R.string.asign));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(mContext, ActivityBooking.class);
                                intent1.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                                intent1.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                intent1.putExtra(IntentHelper.KEY_TASK_ID, mBookingItem.getProcessors().getTaskId());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                intent1.putExtras(bundle);
                                intent1.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_transfer_staff");
                                mContext.startActivity(intent1);
                            }
                        });
                    }
                    //<item>check_processed</item> check biên bản
                    else if (perm.equals("check_processed")) {
                        // Checking the record sends the same extras as assigning staff, but under
                        // the "booking_check_process" type.
                        holder.btn_check.setText(mContext.getString(R.string.check));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(mContext, ActivityBooking.class);
                                intent1.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                                intent1.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                intent1.putExtra(IntentHelper.KEY_TASK_ID, mBookingItem.getProcessors().getTaskId());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                intent1.putExtras(bundle);
                                intent1.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_check_process");
                                mContext.startActivity(intent1);
                            }
                        });
                    }
                    //<item>transfer_dept</item> chuyển cs
                    else if (perm.equals("transfer_dept")) {
                        // Moving between departments sends only the booking and the
                        // "booking_transfer_dept" type.
                        holder.btn_check.setText(mContext.getString(R.string.move));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(mContext, ActivityBooking.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                intent1.putExtras(bundle);
                                intent1.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_transfer_dept");
                                mContext.startActivity(intent1);
                            }
                        });
                    }
                    //<item>return</item> trả kết quả về cho khách hàng
                    else if (perm.equals("return")) {
                        // Returning the result also sends the process id with the booking.
                        holder.btn_check.setText(mContext.getString(R.string.text_return_result));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(mContext, ActivityBooking.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                intent1.putExtras(bundle);
                                intent1.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                                intent1.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_return");
                                mContext.startActivity(intent1);
                            }
                        });
                    }
                    //<item>rating</item> ranking đánh giá
                    else if (perm.equals("rating")) {
                        // The rating dialog shows the booking code, the first service's code and
                        // the department. Without a service the service code line is hidden.
                        holder.btn_check.setText(mContext.getString(R.string.text_raking));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                                View v = ((VFActivity) mContext).getLayoutInflater().inflate(R.layout.view_dialog_ranking, null);
                                builder.setView(v);
                                TextView tv_title = v.findViewById(R.id.tv_title);
                                tv_title.setText(mContext.getString(R.string.s_fb_details_rating));
                                TextView tv_booking_code = v.findViewById(R.id.tv_booking_code);
                                TextView tv_service_code = v.findViewById(R.id.tv_service_code);
                                TextView tv_dept = v.findViewById(R.id.tv_dept);
                                // Unlike approval, this dialog keeps its header lines and fills
                                // them with the booking code and the department.
                                tv_booking_code.setText(mContext.getString(R.string.text_booking_code_no, mBookingItem.getCode()));
                                if (mBookingItem.getServices() != null && !mBookingItem.getServices().isEmpty())
                                    tv_service_code.setText(mContext.getString(R.string.text_service_code, mBookingItem.getServices().get(0).getCode()));
                                else tv_service_code.setVisibility(View.GONE);
                                // getProcessors().getFrDepts() must be non-null here.
                                tv_dept.setText(mContext.getString(R.string.dept_no, mBookingItem.getProcessors().getFrDepts().getName()));
                                final EditText edt_ranking = v.findViewById(R.id.edt_rank_message);
                                final RadioGroup rg_ranking = v.findViewById(R.id.rgRank);

                                Button btnCancel = v.findViewById(R.id.btn_cancel);
                                Button btnSend= v.findViewById(R.id.btn_send);

                                final android.app.AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.cancel();
                                    }
                                });
                                btnSend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same rules as the approve dialog: a blank note or no
                                        // checked rank leaves the dialog open and sends nothing.
                                        if(edt_ranking.getText().toString().trim().isEmpty()){
                                            return;
                                        }
                                        int selectedId = rg_ranking.getCheckedRadioButtonId();
                                        if (selectedId == -1) {
                                            return;
                                        }
                                        int rank;
                                        switch (selectedId) {
                                            case R.id.very_bad: // very_bad, bad, avg, good, very_good
                                                rank = 1;
                                                break;
                                            case R.id.bad:
                                                rank = 2;
                                                break;
                                            case R.id.avg:
                                                rank = 3;
                                                break;
                                            case R.id.good:
                                                rank = 4;
                                                break;
                                            case R.id.very_good:
                                                rank = 5;
                                                break;
                                            default:
                                                rank = 0;
                                                break;
                                        }
                                        String note=edt_ranking.getText().toString();
                                        alertDialog.dismiss();
                                        DialogHelper.showLoading(mContext);
                                        // Takes the same arguments as approvedBooking, and
                                        // likewise needs apiInterface to be set.
                                        apiInterface.ratingBooking(mBookingItem.getId(), AppSettings.currentLocale, mBookingItem.getProcessors().getProcessId(), mBookingItem.getProcessors().getTaskId(), rank,note).enqueue(new Callback<KzResponseModel>() {
                                            @Override
                                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                DialogHelper.hideLoading();

                                                // The response handling matches the approve call:
                                                // 200 shows a toast and may hide the button, 401
                                                // logs the user out, and other codes show the parsed
                                                // error.
                                                if (response.code() == 200) {
                                                    Toast.makeText(
                                                            mContext,
                                                            response.message(),
                                                            Toast.LENGTH_SHORT).show();
                                                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && mListData.get(holder.getAdapterPosition()) == mBookingItem)
                                                        holder.btn_check.setVisibility(View.GONE);
                                                } else if (response.code() == 401) {
                                                    AppSettings.saveLoginSuccessful(mContext,
                                                            false);
                                                    AppSettings.saveAccessToken(
                                                            mContext, "");
                                                    ((VFActivity) mContext)
                                                            .startActivity(
                                                                    ActivityLogin.class,
                                                                    false);
                                                } else {

                                                    try {
                                                        String jsonResponse = response.errorBody()
                                                                .string();
                                                        String error = Utility
                                                                .getError(jsonResponse);
                                                        DialogHelper.showAlert(
                                                                mContext,
                                                                error);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                DialogHelper.hideLoading();

                                                Toast.makeText(
                                                        mContext,
                                                        t.getMessage(),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                    //<item>payment</item> thanh toán
                    else if (perm.equals("payment")) {
                        // Payment opens ActivityBooking with the booking and the "payment" type.
                        holder.btn_check.setText(mContext.getString(R.string.text_btn_payment));
                        holder.btn_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(mContext, ActivityBooking.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                                bundle1.putString(IntentHelper.KEY_BOOKING_TYPE, "payment");
                                intent1.putExtras(bundle1);
                                mContext.startActivity(intent1);
                            }
                        });
                    } else holder.btn_check.setVisibility(View.GONE);
                } else if (mBookingItem.getProcessors().getPerms().size() > 1) {
                    holder.btn_quote.setVisibility(View.VISIBLE);
                    holder.btn_check.setVisibility(View.VISIBLE);
                    holder.layoutButton.setVisibility(View.VISIBLE);
                    holder.btn_detail.setVisibility(View.GONE);
                    holder.btn_quote.setText(mContext.getString(R.string.text_feedback_detail));
                    holder.btn_quote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, ActivityBookingDetail.class);
                            intent.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                            intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_detail");
                            mContext.startActivity(intent);
                        }
                    });
                    // The bottom sheet gets both the booking and the full perm list.
                    holder.btn_check.setText(mContext.getString(R.string.text_handle));
                    holder.btn_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle arguments = new Bundle();
                            arguments.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                            // mContext must be an AppCompatActivity to reach the support
                            // fragment manager.
                            arguments.putStringArrayList(IntentHelper.KEY_PERM, mBookingItem.getProcessors().getPerms());
                            // Tag "booking_dialog" is the tag the sheet is shown under in the
                            // support fragment manager.
                            FragBookingBottomSheet frg = FragBookingBottomSheet.newInstance(arguments);
                            frg.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "booking_dialog");
                        }
                    });

                } else {
                    // Reached when the perm list exists but is empty.
                    showDetailOnly(holder, mBookingItem);
                }
            } else {
                showDetailOnly(holder, mBookingItem);
            }
        } else if (view instanceof LoadingViewHolder) {
            LoadingViewHolder holder = (LoadingViewHolder) view;
            // The loading row only needs its spinner set running; it has no data to show.
            holder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Null entries become the loading row. For a list [a, b, null], positions 0 and 1 are booking
     * rows and position 2 is the spinner.
     */
    @Override
    public int getItemViewType(int position) {
        return mListData.get(position) == null ? VIEW_TYPE_LOADING
                : VIEW_TYPE_ITEM;
    }

    /**
     * Must be called before any approve or rating dialog can send its request.
     */
    public void setApiInterface(APIInterface apiInterface) {
        this.apiInterface = apiInterface;
    }

    /** Hides the action row and shows only the button that opens the booking's details. */
    private void showDetailOnly(BookingNewHolder holder, final KzServiceListItem booking) {
        // btn_check is hidden so that a listener left over from a recycled holder cannot be
        // reached.
        holder.btn_quote.setVisibility(View.VISIBLE);
        holder.btn_check.setVisibility(View.GONE);
        holder.layoutButton.setVisibility(View.GONE);
        holder.btn_detail.setVisibility(View.VISIBLE);
        // The listener is set on every call, so it always opens the booking bound most recently.
        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ActivityBookingDetail.class);
                intent.putExtra(IntentHelper.KEY_ID, booking.getId());
                intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_detail");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holds the views of one booking row. The fields are package-private so that
     * BookingAdapter$BookingNewHolder_ViewBinding can assign them. It is an inner class, so each
     * holder keeps a reference to its adapter.
     */
    public class BookingNewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tvEmail)
        TextView tvEmail;
        @BindView(R.id.tv_code)
        TextView tvCode;
        @BindView(R.id.tvDatetime)
        TextView tvDatetime;
        @BindView(R.id.layout_content)
        LinearLayout layout_content;
        @BindView(R.id.layout_detail)
        LinearLayout layout_detail;
        @BindView(R.id.tv_service_amount)
        TextView tv_service_amount;
        @BindView(R.id.tv_tax)
        TextView tv_tax;
        @BindView(R.id.tv_total_amount)
        TextView tv_total_amount;
        @BindView(R.id.tv_eliminate)
        TextView tv_eliminate;
        @BindView(R.id.layout_payment_content)
        LinearLayout layout_payment_content;
        @BindView(R.id.btn_quote)
        Button btn_quote;
        @BindView(R.id.btn_check)
        Button btn_check;
        @BindView(R.id.layout_payment)
        LinearLayout layout_payment;
        @BindView(R.id.layout_elimination)
        LinearLayout layout_elimination;
        @BindView(R.id.status_background)
        ImageView status_background;
        @BindView(R.id.tv_date_expire)
        TextView tv_date_expire;
        @BindView(R.id.btn_detail)
        Button btn_detail;
        @BindView(R.id.layoutButton)
        LinearLayout layoutButton;
        @BindView(R.id.layout_total_amount)
        LinearLayout layout_total_amount;
        @BindView(R.id.layout_tax)
        LinearLayout layout_tax;
        @BindView(R.id.layout_service_amount)
        LinearLayout layout_service_amount;
        @BindView(R.id.layout_requirement_content)
        LinearLayout layout_requirement_content;
        @BindView(R.id.layout_requirement)
        LinearLayout layout_requirement;

        public BookingNewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView. A missing id throws, so
            // layout_item_service_pending must contain all of them.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Holds the spinner of the loading row inflated from view_load_more.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemProgressbar)
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // Binds progressBar by the itemProgressbar id; if that id is missing from the layout,
            // the bind throws.
            ButterKnife.bind(this, itemView);
        }
    }
}
