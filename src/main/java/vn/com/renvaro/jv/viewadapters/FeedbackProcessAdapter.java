/*
 * Shows a paged list of feedback rows in a RecyclerView, where a null entry in the list shows as a
 * progress row. A scroll listener added in the constructor fires the load-more callback once the
 * end comes near, then stays off until setLoaded is called. onBindViewHolder fills each row with
 * an author line, code, status badge, date, HTML content and attachments. It then picks action
 * buttons from the processor's perms: they open activities, open a bottom sheet, or post approvals
 * and ratings through apiInterface. Those posting paths need setApiInterface called first, and
 * some paths cast the context to VFActivity or AppCompatActivity.
 */
package vn.com.renvaro.jv.viewadapters;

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
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.activities.ActivityCompanyProfile;
import vn.com.renvaro.jv.activities.ActivityFBDetails;
import vn.com.renvaro.jv.activities.ActivityFeebackCheck;
import vn.com.renvaro.jv.activities.ActivityFeebackVerify;
import vn.com.renvaro.jv.activities.ActivityFeedbackCancel;
import vn.com.renvaro.jv.activities.ActivityFeedbackNew;
import vn.com.renvaro.jv.activities.ActivityFeedbackReturn;
import vn.com.renvaro.jv.activities.ActivityFeedbackReturnDept;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.activities.ActivityMediaSlider;
import vn.com.renvaro.jv.activities.ActivityUserProfile;
import vn.com.renvaro.jv.activities.VFActivity;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.feedback.FragFeedbackBottomSheet;
import vn.com.renvaro.jv.models.Document;
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.ui.KzButton;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.ShowLog;
import vn.com.renvaro.jv.utils.Utility;

public class FeedbackProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called from the scroll listener when the end is near. When it is null, isLoading is still
     * set to true, so no trigger happens until setLoaded.
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Guards against repeated triggers. The scroll listener sets it and only setLoaded clears it.
     */
    private boolean isLoading;
    private Context mContext;
    private APIInterface apiInterface;
    /**
     * Both this and lastVisibleItem are rewritten on every scroll event and are read only inside
     * the listener.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Example: 50 items with the last visible position 30 gives 50 <= 30 + 20, so loading starts.
     * With the last visible position 29, 50 > 49 and nothing happens.
     */
    private int visibleThreshold = 20;
    /**
     * The caller's list itself, not a copy, so changes the caller makes show up here once it
     * notifies the adapter. Null entries mark loading rows.
     */
    private ArrayList<Item> listItems;
    private int mUserId = -1;
    /**
     * getItemViewType returns only these two values, and onCreateViewHolder maps each to its
     * layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * The RecyclerView must already have a LinearLayoutManager. The cast throws for any other
     * kind, and a missing manager leaves a null that fails on the first scroll.
     */
    public FeedbackProcessAdapter(RecyclerView recyclerView, Context ctx, ArrayList<Item> listItems, int mUserId) {
        this.mContext = ctx;
        this.listItems = listItems;
        this.mUserId = mUserId;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The listener is added to the given RecyclerView and the adapter never removes it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The count comes from the layout manager, so it includes a null loading entry
                // already in the list.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // The isLoading check stops a single approach to the end from firing the callback
                // on every scroll step.
                if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    if (onLoadMoreListener != null)
                        onLoadMoreListener.onLoadmore();
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Must be called before a user taps approve or rating, because those click handlers call
     * methods on this reference.
     */
    public void setApiInterface(APIInterface apiInterface) {
        this.apiInterface = apiInterface;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Only clears the callback. isLoading is left as it is, so a pending load still blocks
     * triggers until setLoaded.
     */
    public void removeOnLoadMoreListener() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The LOADING type inflates view_load_more, which must contain the itemProgressbar view
        // its holder binds.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_feedback_processing, parent, false);
            return new MyViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(view);
        }

        return null;
    }

    /**
     * Re-arms the scroll trigger. The caller calls this after a page finishes loading; without it,
     * no further load-more happens.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holders are recycled, so most branches set visibility, text and listeners explicitly instead
     * of relying on the layout's defaults. Each listener captures this position's mFeedback.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            final Item mFeedback = listItems.get(position);
            MyViewHolder mHolder = (MyViewHolder) holder;
            // A user id of 0 shows a plain contact line in the regular font. A positive id builds
            // a bold clickable name and company line instead.
            if (mFeedback.getUsers().getId() == 0) {
                mHolder.tvEmail.setTextColor(mContext.getResources().getColor(R.color.color_text_dark_blue));
                mHolder.tvEmail.setTypeface(AppSettings.regularFont);

                // Email is preferred over mobile. When both are empty, tvEmail is hidden.
                if (!StringUtils.isEmpty(mFeedback.getUsers().getEmail())) {
                    mHolder.tvEmail.setText(mFeedback.getUsers().getEmail());
                    mHolder.tvEmail.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(mFeedback.getUsers().getMobile())) {
                    mHolder.tvEmail.setText(mFeedback.getUsers().getMobile());
                    mHolder.tvEmail.setVisibility(View.VISIBLE);
                } else {
                    mHolder.tvEmail.setVisibility(View.GONE);
                }
            } else if (mFeedback.getUsers().getId() > 0) {
                // Example: full name "An" and company "Acme" give desc "An ▶ Acme". Then iUsername
                // is 0 and the company search starting at 2 finds index 5, so the spans cover 0–2
                // and 5–9.
                String desc = "";
                String username = "";
                String comp = "";
                if (!StringUtils.isEmpty(mFeedback.getUsers().getFullName())) {
                    desc += mFeedback.getUsers().getFullName();
                    username = mFeedback.getUsers().getFullName();
                }
                if (mFeedback.getUsers().getCompanies() != null && !StringUtils.isEmpty(mFeedback.getUsers().getCompanies().getName())) {
                    desc += " ▶ " + mFeedback.getUsers().getCompanies().getName();
                    comp = mFeedback.getUsers().getCompanies().getName();
                }
                SpannableString ss = new SpannableString(desc);
                // indexOf("") returns the search start, so an empty name or company yields a
                // zero-length span. The company is searched for after the name.
                int iUsername = desc.indexOf(username);
                int iComp = desc.indexOf(comp, username.length());
                // Tapping the name opens the user profile with the user's id. updateDrawState
                // keeps the text black with no underline, so it does not look like a link.
                ClickableSpan clickableSpanUser = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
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
                ClickableSpan clickableSpanCompany = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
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
                if (iUsername >= 0)
                    ss.setSpan(clickableSpanUser, iUsername, iUsername + username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (iComp >= 0)
                    ss.setSpan(clickableSpanCompany, iComp, iComp + comp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // LinkMovementMethod is what passes taps on to the ClickableSpans; without it the
                // spans would draw but never receive clicks.
                if (!StringUtils.isEmpty(desc)) {
                    mHolder.tvEmail.setText(ss, TextView.BufferType.SPANNABLE);
                    mHolder.tvEmail.setVisibility(View.VISIBLE);
                    mHolder.tvEmail.setLinksClickable(true);
                    mHolder.tvEmail.setMovementMethod(LinkMovementMethod.getInstance());

                    mHolder.tvEmail.setTypeface(AppSettings.boldFont, Typeface.BOLD);
                    mHolder.tvEmail.setTextColor(mContext.getResources().getColor(R.color.black));

                } else {
                    mHolder.tvEmail.setVisibility(View.GONE);
                }
            }

            // CODE FEEDBACK
            if (!StringUtils.isEmpty(mFeedback.getCode())) {
                mHolder.tvCode.setVisibility(View.VISIBLE);
                mHolder.tvCode.setText(mContext.getString(R.string.text_feedback_code, mFeedback.getCode()));
                mHolder.tvCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ActivityFBDetails.class);
                        intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, mFeedback.getId());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                mHolder.tvCode.setVisibility(View.GONE);
            }


            // The status is shown only when both processors and status are present. An empty color
            // string shows the untinted bg_status badge.
            if (mFeedback.getProcessors() != null && mFeedback.getProcessors().getStatus() != null) {
                mHolder.tvStatus.setText(mFeedback.getProcessors().getStatus().getName());
                if (!StringUtils.isEmpty(mFeedback.getProcessors().getStatus().getColor())) {
                    mHolder.tvStatus.setBackgroundResource(R.drawable.bg_status);
                    // mutate gives this view its own drawable state, so the tint does not spread
                    // to other views using bg_status. Color.parseColor throws for a string it
                    // cannot parse, and nothing here catches that.
                    mHolder.tvStatus.getBackground().mutate().setColorFilter(Color.parseColor(mFeedback.getProcessors().getStatus().getColor()), PorterDuff.Mode.MULTIPLY);
                    mHolder.tvStatus.setVisibility(View.VISIBLE);
                } else {
                    mHolder.tvStatus.setBackgroundResource(R.drawable.bg_status);
                    mHolder.tvStatus.getBackground().mutate().clearColorFilter();
                    mHolder.tvStatus.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder.tvStatus.setVisibility(View.GONE);
            }


            // A createdAt of 0 counts as no date and hides the line. Any other value is formatted
            // by KZDateUtils after the localized date label.
            if (mFeedback.getCreatedAt() != 0) {
                mHolder.tvDatetime.setText(mContext.getString(R.string.date) + " " + KZDateUtils.getDateTime(mFeedback.getCreatedAt()));
                mHolder.tvDatetime.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvDatetime.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(mFeedback.getContent())) {
                // The content is treated as HTML markup, so tags are rendered rather than shown as
                // text.
                mHolder.tvContent.setText(Html.fromHtml(mFeedback.getContent()));
                mHolder.tvContent.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvContent.setVisibility(View.GONE);
            }

            // A single attachment is shown in imgThumb. Two or more use the horizontal thumbnail
            // list. A null or empty list hides all attachment views.
            if (mFeedback.getDocuments() != null && mFeedback.getDocuments().size() > 0) {
                if (mFeedback.getDocuments().size() == 1) {
                    mHolder.rvThumbnail.setVisibility(View.GONE);
                    mHolder.imgThumb.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(mFeedback.getDocuments().get(0).getFileUrl())) {
                        // For a video document, frameVideo is shown over the image. Glide loads
                        // the same URL as both the main image and its thumbnail, with a light gray
                        // placeholder and error image. Any throwable from building the request is
                        // only printed.
                        if (mFeedback.getDocuments().get(0).getFileVideo()) {
                            mHolder.frameVideo.setVisibility(View.VISIBLE);
                            try {
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.bg_light_gray);
                                options.error(R.drawable.bg_light_gray);
                                GlideApp.with(mContext).load(mFeedback.getDocuments().get(0).getFileUrl())
                                .apply(options)
                                .thumbnail(Glide.with(mContext).load(mFeedback.getDocuments().get(0).getFileUrl()))
                                .into(mHolder.imgThumb);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        } else {
                            mHolder.frameVideo.setVisibility(View.GONE);
                            GlideApp.with(mContext).load(mFeedback.getDocuments().get(0).getFileUrl())
                                    .into(mHolder.imgThumb);
                        }

                    }
                    // The click copies the documents into a new ArrayList, because putSerializable
                    // needs a Serializable value and ArrayList is one. The slider then receives
                    // the full document list.
                    mHolder.imgThumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<Document> list = new ArrayList<>(mFeedback.getDocuments().size());
                            list.addAll(mFeedback.getDocuments());
                            Intent intent = new Intent(mContext, ActivityMediaSlider.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_DOCUMENT_LIST_DATA, list);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    mHolder.frameVideo.setVisibility(View.GONE);
                    mHolder.rvThumbnail.setVisibility(View.VISIBLE);
                    mHolder.imgThumb.setVisibility(View.GONE);
                    // Each holder owns one FeedbackThumbnailAdapter, made in its constructor.
                    // Rebinding only swaps its data and tells it which row it belongs to.
                    mHolder.mAdapter.setData(mFeedback.getDocuments());
                    mHolder.mAdapter.setRowIndex(position);
                }
            } else {
                mHolder.frameVideo.setVisibility(View.GONE);
                mHolder.rvThumbnail.setVisibility(View.GONE);
                mHolder.imgThumb.setVisibility(View.GONE);
            }

            // btnDelete always acts as the details button. btnMove's label and action depend on
            // the perms: one perm gives a direct action, several give a bottom sheet, and none
            // hides btnMove. When processors exist but perms is null, it is handled like none.
            if (mFeedback.getProcessors() != null) {
                if (mFeedback.getProcessors().getPerms() != null) {
                    if (mFeedback.getProcessors().getPerms().size() == 1) {
                        // Perm strings are matched exactly and case-sensitively. A value not
                        // listed below hides btnMove.
                        String type = mFeedback.getProcessors().getPerms().get(0);
                        mHolder.btnDelete.setVisibility(View.VISIBLE);
                        mHolder.btnMove.setVisibility(View.VISIBLE);

                        // In this one-perm branch btnDelete's label is set to the details text. In
                        // every branch it opens ActivityFBDetails with the feedback id.
                        mHolder.btnDelete.setText(mContext.getString(R.string.text_feedback_detail));
                        mHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, ActivityFBDetails.class);
                                intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, mFeedback.getId());
                                mContext.startActivity(intent);
                            }
                        });

                        // Each recognized perm below sets both btnMove's label and its click
                        // action for this feedback.
                        if (type.equals("confirmation")) {
                            mHolder.btnMove.setText(mContext.getString(R.string.text_button_verify));
                            mHolder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, ActivityFeebackVerify.class);
                                    Bundle b = new Bundle();
                                    b.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(b);
                                    mContext.startActivity(intent);
                                }
                            });

                        } else if (type.equals("assign_dept") || type.equals("transfer_dept")) {
                            mHolder.btnMove.setText(R.string.move);
                            mHolder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackNew.class);
                                    Bundle b = new Bundle();
                                    if (mFeedback.getTaskId() == 0)
                                        b.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_CS);
                                    else if (mFeedback.getTaskId() > 0)
                                        b.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);

                                    b.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(b);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (type.equals("cancel")) {
                            mHolder.btnMove.setText(R.string.text_cancel);
                            mHolder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackCancel.class);
                                    Bundle b = new Bundle();
                                    b.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(b);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (type.equals("return_fb")) {
                            mHolder.btnMove.setText(R.string.text_customer_feedback);
                            mHolder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackReturn.class);
                                    Bundle b = new Bundle();
                                    b.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(b);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (type.equals("approved")) {
                            mHolder.btnMove.setText(R.string.text_approve);
                            mHolder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // When ranking is allowed, a dialog asks for a rank only and
                                    // then posts it. Otherwise the approval is posted at once with
                                    // a null rank.
                                    if (mFeedback.getProcessors().isAllowRanking()) {
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                                        LayoutInflater inflater = ((VFActivity) mContext).getLayoutInflater();
                                        View dialogView = inflater.inflate(R.layout.view_dialog_ranking, null);
                                        dialogBuilder.setView(dialogView);

                                        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
                                        tvTitle.setText(mContext.getString(R.string.text_booking_approve_title) + " " + mFeedback.getCode());

                                        TextView tv_booking_code = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                                        TextView tv_service_code = (TextView) dialogView.findViewById(R.id.tv_service_code);
                                        TextView tv_dept = (TextView) dialogView.findViewById(R.id.tv_dept);

                                        TextView tvLabel = (TextView) dialogView.findViewById(R.id.label_rating);
                                        // The label includes the name from getFrDepts(), which is
                                        // dereferenced without a null check.
                                        tvLabel.setText(mContext.getString(R.string.text_feedback_rating_approve_dept) + " " + mFeedback.getProcessors().getFrDepts().getName());

                                        // The shared ranking layout is reused here, so the
                                        // booking, service, department and message views are
                                        // hidden, leaving only the title, label and rank choices.
                                        tv_booking_code.setVisibility(View.GONE);
                                        tv_service_code.setVisibility(View.GONE);
                                        tv_dept.setVisibility(View.GONE);

                                        EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);
                                        edt_ranking.setVisibility(View.GONE);

                                        RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);

                                        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                                        Button btnSend = (Button) dialogView.findViewById(R.id.btn_send);
                                        btnSend.setText(R.string.text_approve);

                                        final AlertDialog alertDialog = dialogBuilder.create();
                                        alertDialog.show();
                                        btnCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                alertDialog.cancel();
                                            }
                                        });

                                        btnSend.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Example: checking "good" posts rank 4. With
                                                // nothing checked, the id is -1, so the handler
                                                // returns and the dialog stays open for another try.
                                                int rank = 0;
                                                switch (rg_ranking.getCheckedRadioButtonId()) {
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
                                                    case -1:
                                                        return;
                                                }
                                                // The dialog closes before the request starts. The
                                                // loading dialog shown next is hidden in both
                                                // onResponse and onFailure.
                                                alertDialog.dismiss();
                                                DialogHelper.showLoading(mContext);
                                                // Sends the feedback id, the current locale, the
                                                // processor's process and task ids, and the chosen
                                                // rank. enqueue runs the call asynchronously and
                                                // delivers the callbacks later.
                                                apiInterface.postFeedbackApproved(mFeedback.getId(), AppSettings.currentLocale, mFeedback.getProcessors().getProcessId(), mFeedback.getProcessors().getTaskId(), rank).enqueue(new Callback<KzResponseModel>() {
                                                    @Override
                                                    public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                        DialogHelper.hideLoading();
                                                        // Only HTTP 200 counts as success. The toast shows
                                                        // the HTTP status message, not a field from the
                                                        // body.
                                                        if (response.code() == 200) {
                                                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                            AppSettings.reloadFeedback = true;
                                                            // btnMove is hidden on success, if this holder still
                                                            // shows the feedback, so this row no longer offers
                                                            // the same approval.
                                                            // AppSettings.reloadFeedback is set as a shared
                                                            // flag.
                                                            int pos = mHolder.getAdapterPosition();
                                                            if (pos != RecyclerView.NO_POSITION && listItems.get(pos) == mFeedback) {
                                                                mHolder.btnMove.setVisibility(View.GONE);
                                                            }
                                                        } else if (response.code() == 401) {
                                                            AppSettings.saveLoginSuccessful(mContext, false);
                                                            AppSettings.saveAccessToken(mContext, "");
                                                            ((VFActivity) mContext).startActivity(ActivityLogin.class, false);
                                                        } else {
                                                            try {
                                                                String message = Utility.getError(response.errorBody().string());
                                                                DialogHelper.showAlert(mContext, message);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                        DialogHelper.hideLoading();
                                                        Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                        ShowLog.showLogError("<<== AppLog ==>>", t.getMessage());
                                                    }
                                                });
                                            }
                                        });

                                    } else {
                                        // Direct approval without a dialog. Unlike the ranking
                                        // path, success here does not hide btnMove, so the row
                                        // keeps its approve button until it is reloaded.
                                        DialogHelper.showLoading(mContext);
                                        apiInterface.postFeedbackApproved(mFeedback.getId(), AppSettings.currentLocale, mFeedback.getProcessors().getProcessId(), mFeedback.getProcessors().getTaskId(), null).enqueue(new Callback<KzResponseModel>() {
                                            @Override
                                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                DialogHelper.hideLoading();
                                                if (response.code() == 200) {
                                                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                    AppSettings.reloadFeedback = true;
                                                } else if (response.code() == 401) {
                                                    AppSettings.saveLoginSuccessful(mContext, false);
                                                    AppSettings.saveAccessToken(mContext, "");
                                                    ((VFActivity) mContext).startActivity(ActivityLogin.class, false);
                                                } else {
                                                    try {
                                                        String message = Utility.getError(response.errorBody().string());
                                                        DialogHelper.showAlert(mContext, message);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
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

                                }
                            });
                        } else if (type.equals("assign_staff")) {
                            // Always opens the new-feedback screen with the DEPT type, whatever
                            // the task id is.
                            mHolder.btnMove.setText(mContext.getString(R.string.asign));
                            mHolder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackNew.class);
                                    Bundle b = new Bundle();
                                    b.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                                    b.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(b);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (type.equals("return")) {
                            mHolder.btnMove.setText(R.string.text_return_result);
                            mHolder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackReturnDept.class);
                                    Bundle b = new Bundle();
                                    b.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(b);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (type.equals("check_processed")) {
                            mHolder.btnMove.setText(R.string.check);
                            mHolder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, ActivityFeebackCheck.class);
                                    Bundle b = new Bundle();
                                    b.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(b);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (type.equals("rating")) {
                            // Rating needs both a message and a rank. Send does nothing while the
                            // message is blank after trimming, and the message is sent untrimmed.
                            mHolder.btnMove.setText(R.string.text_rating);
                            mHolder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                                    LayoutInflater inflater = ((VFActivity) mContext).getLayoutInflater();
                                    View dialogView = inflater.inflate(R.layout.view_dialog_ranking, null);
                                    dialogBuilder.setView(dialogView);

                                    TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
                                    tvTitle.setText(mContext.getString(R.string.s_fb_details_rating));

                                    TextView tv_booking_code = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                                    TextView tv_service_code = (TextView) dialogView.findViewById(R.id.tv_service_code);
                                    TextView tv_dept = (TextView) dialogView.findViewById(R.id.tv_dept);

                                    tv_booking_code.setText(mContext.getString(R.string.text_feedback_code, mFeedback.getCode()));
                                    tv_service_code.setVisibility(View.GONE);
                                    tv_dept.setVisibility(View.GONE);
                                    EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);
                                    RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);

                                    Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                                    Button btnSend = (Button) dialogView.findViewById(R.id.btn_send);

                                    final AlertDialog alertDialog = dialogBuilder.create();
                                    alertDialog.show();
                                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.cancel();
                                        }
                                    });

                                    btnSend.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // This check comes before the rank switch, so an empty
                                            // message blocks sending even when a rank is chosen.
                                            if (edt_ranking.getText().toString().trim().isEmpty()) return;
                                            int rank = 0;
                                            switch (rg_ranking.getCheckedRadioButtonId()) {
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
                                                case -1:
                                                    return;
                                            }
                                            String message = edt_ranking.getText().toString();
                                            alertDialog.dismiss();
                                            DialogHelper.showLoading(mContext);
                                            // Same request pattern as approval, with the rank and
                                            // free-text message added. Success hides btnMove only
                                            // if the holder still shows this same feedback object.
                                            apiInterface.postFeedbackRating(mFeedback.getId(), AppSettings.currentLocale, mFeedback.getProcessors().getProcessId(), mFeedback.getProcessors().getTaskId(), rank, message).enqueue(new Callback<KzResponseModel>() {
                                                @Override
                                                public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                    DialogHelper.hideLoading();
                                                    if (response.code() == 200) {
                                                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                        AppSettings.reloadFeedback = true;
                                                        int pos = mHolder.getAdapterPosition();
                                                        if (pos != RecyclerView.NO_POSITION && listItems.get(pos) == mFeedback) {
                                                            mHolder.btnMove.setVisibility(View.GONE);
                                                        }
                                                    } else if (response.code() == 401) {
                                                        AppSettings.saveLoginSuccessful(mContext, false);
                                                        AppSettings.saveAccessToken(mContext, "");
                                                        ((VFActivity) mContext).startActivity(ActivityLogin.class, false);
                                                    } else {
                                                        try {
                                                            String message = Utility.getError(response.errorBody().string());
                                                            DialogHelper.showAlert(mContext, message);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                    DialogHelper.hideLoading();
                                                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                    ShowLog.showLogError("<<== AppLog ==>>", t.getMessage());
                                                }
                                            });

                                        }
                                    });
                                }
                            });
                        } else {
                            // btnMove was made visible above, so an unrecognized perm must hide it
                            // again here. Only the details button is left.
                            mHolder.btnMove.setVisibility(View.GONE);
                        }

                    } else if (mFeedback.getProcessors().getPerms().size() > 1) {
                        mHolder.btnDelete.setVisibility(View.VISIBLE);
                        mHolder.btnMove.setVisibility(View.VISIBLE);
                        mHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, ActivityFBDetails.class);
                                intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, mFeedback.getId());
                                mContext.startActivity(intent);
                            }
                        });
                        mHolder.btnMove.setText(R.string.text_handle);
                        mHolder.btnMove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle b = new Bundle();
                                b.putSerializable(IntentHelper.KEY_FEEDBACK_DATA, mFeedback);
                                b.putStringArrayList(IntentHelper.KEY_PERM, mFeedback.getProcessors().getPerms());
                                FragFeedbackBottomSheet bottomSheetDialog = FragFeedbackBottomSheet.newInstance(b);
                                // The show call casts the context to AppCompatActivity, so this
                                // adapter must be created with such an activity for the sheet to
                                // open.
                                bottomSheetDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "feedback_dialog");
                            }
                        });
                    } else {
                        // An empty perms list gets the same details-only buttons as a null perms
                        // list or null processors.
                        showDetailsOnly(mHolder, mFeedback);
                    }
                } else {
                    showDetailsOnly(mHolder, mFeedback);
                }
            } else {
                showDetailsOnly(mHolder, mFeedback);
            }

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    /** Shows only the button that opens the feedback's details, bound to this row's feedback. */
    private void showDetailsOnly(MyViewHolder holder, final Item feedback) {
        // btnMove is hidden, and btnDelete keeps whatever label its layout or an earlier binding
        // of this recycled holder gave it.
        holder.btnDelete.setVisibility(View.VISIBLE);
        holder.btnMove.setVisibility(View.GONE);
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ActivityFBDetails.class);
                intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, feedback.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts null loading entries too, so the progress row takes a position like any item.
        return listItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item at this position decides the view type: a null entry gives a loading row,
        // anything else a feedback row.
        return listItems.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * ButterKnife fills the annotated fields during the constructor's bind call. The non-static
     * inner class lets the constructor use the adapter's mContext.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvEmail)
        TextView tvEmail;
        @BindView(R.id.tvDatetime)
        TextView tvDatetime;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.imgThumb)
        ImageView imgThumb;
        @BindView(R.id.btnDelete)
        KzButton btnDelete;
        @BindView(R.id.btnMove)
        KzButton btnMove;
        @BindView(R.id.frameVideo)
        FrameLayout frameVideo;
        @BindView(R.id.rvThumbnail)
        RecyclerView rvThumbnail;
        @BindView(R.id.layoutButton)
        LinearLayout layoutButton;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_code)
        TextView tvCode;
        /**
         * Made once per holder and reused for every row this holder shows; only its data and row
         * index change per binding.
         */
        FeedbackThumbnailAdapter mAdapter;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The thumbnail list scrolls horizontally and in normal order. rvThumbnail must
            // already be bound by the previous line, or this call fails on a null field.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvThumbnail.setLayoutManager(mLayoutManager);
            mAdapter = new FeedbackThumbnailAdapter(view.getContext());
            rvThumbnail.setAdapter(mAdapter);
        }
    }

    /**
     * Holder for the null-entry progress row. Its only view is the progress bar, found when the
     * holder is created.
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
