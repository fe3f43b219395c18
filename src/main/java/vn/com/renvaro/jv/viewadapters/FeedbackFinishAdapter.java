/*
 * Shows a paged list of feedback items, where each row shows the sender, code, status, date, HTML
 * content, attached media and action buttons chosen from the item's permission list. A null entry
 * in the backing list is drawn as a loading row. The scroll listener added in the constructor
 * calls the load-more listener when the last visible row gets close to the end. isLoading then
 * stays set until the owner calls setLoaded, so one page is asked for at a time. Most buttons open
 * another screen and pass the feedback in an Intent. Approval and rating instead post through the
 * APIInterface given by setApiInterface, then handle a 200, a 401 or any other response. Several
 * click paths cast the context to VFActivity or AppCompatActivity, so the adapter must be built
 * with an activity of those types.
 */
package vn.com.renvaro.jv.viewadapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Adapter with two view types. Real items use MyViewHolder and null placeholders use
 * LoadingViewHolder. getItemViewType tells them apart by checking for null.
 */
public class FeedbackFinishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list, stored by reference. Items the caller appends or removes show up here
     * once it notifies the adapter, and a null entry marks the loading row.
     */
    private ArrayList<Item> listItems;
    private Context mContext;
    /**
     * May be null. Scrolling near the end still sets isLoading even when no listener is set.
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Must be set through setApiInterface before a user taps approve or send rating, because those
     * clicks call it directly.
     */
    private APIInterface apiInterface;

    /**
     * True from the moment load-more fires until setLoaded is called. While it is true, further
     * scrolling triggers nothing.
     */
    private boolean isLoading;
    /**
     * How close to the end the last visible row must come. With 50 items and the last visible row
     * at position 30, 50 <= 30 + 20 holds, so a load is triggered.
     */
    private int visibleThreshold = 20;
    /**
     * Refreshed on each scroll callback and read only inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    private int mUserId = -1;
    /**
     * These values are returned by getItemViewType and compared in onCreateViewHolder, so the two
     * must stay distinct.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * The RecyclerView must already have a LinearLayoutManager attached, because it is cast and
     * kept here. Any other layout manager makes this cast throw.
     */
    public FeedbackFinishAdapter(RecyclerView recyclerView, Context context, ArrayList<Item> items, int id) {

        this.mContext = context;
        this.listItems = items;
        this.mUserId = id;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also runs with zero deltas after a layout pass changes the visible
                // range, so the check can fire without the user scrolling.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // The check fires only when no load is pending and the end is within
                // visibleThreshold rows. For example, 25 items with position 10 last visible gives
                // 25 <= 30, so a load is requested.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadmore();
                    }
                    // The flag is set even when no listener is attached. Only setLoaded re-arms
                    // the trigger.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Only one listener is held at a time.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }
    /**
     * After removal, crossing the threshold still sets isLoading but calls nothing.
     */
    public void removeOnLoadMoreListener(){
        if (onLoadMoreListener != null){
            this.onLoadMoreListener = null;
        }
    }

    /**
     * The same interface serves every row's approve and rating calls.
     */
    public void setApiInterface(APIInterface apiInterface) {
        this.apiInterface = apiInterface;
    }

    /**
     * Item rows inflate the feedback layout, whose holder also builds its own horizontal thumbnail
     * list. Loading rows inflate the load-more layout holding a progress bar. attachToRoot is
     * false because RecyclerView adds the view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_feedback_finish, parent, false);
            return new MyViewHolder(layoutView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(layoutView);
        }
        return null;
    }

    /**
     * The owner calls this after the new page is in listItems, so that the next time the threshold
     * is crossed another load is requested.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holders are recycled. A view that a branch below leaves untouched keeps whatever the
     * previous row bound to it, so each branch sets visibility, text and listeners itself.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {

        if (viewHolder instanceof MyViewHolder){
            // Not null here, because getItemViewType only gives VIEW_TYPE_ITEM, and thus a
            // MyViewHolder, for non-null entries.
            final Item mFeedback = listItems.get(i);
            final MyViewHolder holder = (MyViewHolder) viewHolder;

            // Email and name
            if (mFeedback.getUsers().getId() == 0){
                // A user id of 0 shows plain text: the email, or the mobile number when the email
                // is empty, and nothing if both are empty. The regular font and dark blue color
                // replace the bold black that a linked row may have left. A negative id matches
                // neither branch and leaves tvEmail as it was.
                holder.tvEmail.setTextColor(mContext.getResources().getColor(R.color.color_text_dark_blue));
                holder.tvEmail.setTypeface(AppSettings.regularFont);
                if (!StringUtils.isEmpty(mFeedback.getUsers().getEmail())){
                    holder.tvEmail.setText(mFeedback.getUsers().getEmail());
                    holder.tvEmail.setVisibility(View.VISIBLE);
                }else {
                    if (!StringUtils.isEmpty(mFeedback.getUsers().getMobile())){
                        holder.tvEmail.setText(mFeedback.getUsers().getMobile());
                        holder.tvEmail.setVisibility(View.VISIBLE);
                    }else {
                        holder.tvEmail.setVisibility(View.GONE);
                    }
                }
            }else if (mFeedback.getUsers().getId() > 0){
                // tmp becomes the shown text and tmpEmail holds the user's full name despite its
                // name. For name "An" and company "Beta", tmp is "An ▶ Beta", the name span covers
                // 0 to 2 and the company span covers 5 to 9.
                String tmp = "";
                String tmpEmail = "";
                String tmpComp = "";
                if (!StringUtils.isEmpty(mFeedback.getUsers().getFullName())){
                    tmp = tmp + mFeedback.getUsers().getFullName();
                    tmpEmail = mFeedback.getUsers().getFullName();
                }
                if (mFeedback.getUsers().getCompanies() != null){
                    if (!StringUtils.isEmpty(mFeedback.getUsers().getCompanies().getName())) {
                        tmp = tmp + " ▶ " + mFeedback.getUsers().getCompanies().getName();
                        tmpComp = mFeedback.getUsers().getCompanies().getName();
                    }
                }
                SpannableString text = new SpannableString(tmp);
                // The name is searched from the start and the company from the end, where it
                // always sits. An empty part is found at 0 or at the end, so a missing name or
                // company gives a zero-length span that cannot be tapped.
                int startIndexOfLink = tmp.indexOf(tmpEmail);
                int startIndexOfLink2 = tmp.lastIndexOf(tmpComp);

                // Tapping the name opens the user profile with the user's id, which is read when
                // the tap happens.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View textView) {
                        Intent intent = new Intent(mContext, ActivityUserProfile.class);
                        intent.putExtra(IntentHelper.KEY_ID, mFeedback.getUsers().getId());
                        mContext.startActivity(intent);
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Drawn in black with no underline, so the linked name looks like the rest
                        // of the bold text.
                        ds.setColor(mContext.getResources().getColor(R.color.black));
                        ds.setUnderlineText(false);
                    }
                };

                // Tapping the company opens the company profile. It reads getCompanies() when
                // tapped, which the checks above only guarantee to be non-null when a company name
                // was added.
                ClickableSpan clickableSpanComp = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View textView) {
                        Intent intent = new Intent(mContext, ActivityCompanyProfile.class);
                        intent.putExtra(IntentHelper.KEY_ID, mFeedback.getUsers().getCompanies().getId());
                        mContext.startActivity(intent);
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(mContext.getResources().getColor(R.color.black));
                        ds.setUnderlineText(false);
                    }
                };
                // Neither index can be negative, because both searched strings are taken from tmp
                // or are empty. The checks only guard setSpan against a missing substring.
                if (startIndexOfLink >= 0){
                    text.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + tmpEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (startIndexOfLink2 >= 0){
                    text.setSpan(clickableSpanComp, startIndexOfLink2, startIndexOfLink2 + tmpComp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // With both name and company empty, tmp is empty and the row hides the sender
                // line.
                if (!StringUtils.isEmpty(tmp)){
                    holder.tvEmail.setText(text, TextView.BufferType.SPANNABLE);
                    holder.tvEmail.setVisibility(View.VISIBLE);
                    holder.tvEmail.setLinksClickable(true);
                    // The ClickableSpans receive taps only when LinkMovementMethod is installed on
                    // the TextView.
                    holder.tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tvEmail.setTypeface(AppSettings.boldFont, Typeface.BOLD);
                    holder.tvEmail.setTextColor(mContext.getResources().getColor(R.color.black));
                }else {
                    holder.tvEmail.setVisibility(View.GONE);
                }
            }

            // Feedback code
            if (!StringUtils.isEmpty(mFeedback.getCode())){
                // The code is formatted into the text_feedback_code string, and tapping it opens
                // the details screen by feedback id.
                holder.tvCode.setVisibility(View.VISIBLE);
                holder.tvCode.setText(mContext.getString(R.string.text_feedback_code, mFeedback.getCode()));
                holder.tvCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ActivityFBDetails.class);
                        intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, mFeedback.getId());
                        mContext.startActivity(intent);
                    }
                });
            }else {
                holder.tvCode.setVisibility(View.GONE);
            }

            // Feedback status
            if (mFeedback.getProcessors() != null && mFeedback.getProcessors().getStatus() != null){
                // The status pill appears only when both the processors and their status are
                // present. Its background is tinted by the status color when one is given.
                holder.tvStatus.setText(mFeedback.getProcessors().getStatus().getName());
                if (!StringUtils.isEmpty(mFeedback.getProcessors().getStatus().getColor())){
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_status);
                    // mutate() gives this view its own drawable state, so the tint does not spread
                    // to other views using bg_status. The color string goes through
                    // Color.parseColor, so it must be in a form that method accepts, such as
                    // #RRGGBB. MULTIPLY keeps the drawable's shape and tints its light areas with
                    // that color.
                    holder.tvStatus.getBackground().mutate().setColorFilter(Color.parseColor(mFeedback.getProcessors().getStatus().getColor()), PorterDuff.Mode.MULTIPLY);
                    holder.tvStatus.setVisibility(View.VISIBLE);
                }else {
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_status);
                    // Clearing the filter removes the tint a recycled holder may still carry from
                    // a row that had a status color.
                    holder.tvStatus.getBackground().mutate().clearColorFilter();
                    holder.tvStatus.setVisibility(View.VISIBLE);
                }
            }else {
                holder.tvStatus.setVisibility(View.GONE);
            }

            // Feedback datetime
            if (mFeedback.getCreatedAt() != 0) {
                // A createdAt of 0 is treated as no date and hides the line. Other values are
                // formatted by KZDateUtils.getDateTime after the localized "date" label.
                holder.tvDatetime.setText(mContext.getString(R.string.date) + " " + KZDateUtils.getDateTime(mFeedback.getCreatedAt()));
                holder.tvDatetime.setVisibility(View.VISIBLE);
            }else
                holder.tvDatetime.setVisibility(View.GONE);

            // Feedback content
            if (!StringUtils.isEmpty(mFeedback.getContent())){
                // The content is HTML markup and is rendered as styled text by Html.fromHtml. An
                // empty string hides the view.
                holder.tvContent.setText(Html.fromHtml(mFeedback.getContent()));
                holder.tvContent.setVisibility(View.VISIBLE);
            }else
                holder.tvContent.setVisibility(View.GONE);

            // Thumbnail
            if (mFeedback.getDocuments() != null && mFeedback.getDocuments().size() > 0){
                // One document is shown as a single large thumbnail. Two or more go to the
                // horizontal thumbnail list. A null or empty list hides both views.
                if (mFeedback.getDocuments().size() == 1){
                    holder.rvThumbnail.setVisibility(View.GONE);
                    holder.imgThumb.setVisibility(View.VISIBLE);
                    // With an empty URL no image is loaded, but the thumbnail is still shown and
                    // still opens the slider.
                    if (!StringUtils.isEmpty(mFeedback.getDocuments().get(0).getFileUrl())){
                        if (mFeedback.getDocuments().get(0).getFileVideo()){
                            // frameVideo is shown only for a video document.
                            holder.frameVideo.setVisibility(View.VISIBLE);
                            try {
                                // The light gray drawable stands in while loading and on error.
                                // The same URL is passed both as the thumbnail request and as the
                                // main request.
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.bg_light_gray);
                                options.error(R.drawable.bg_light_gray);
                                GlideApp.with(mContext)
                                        .load(mFeedback.getDocuments().get(0).getFileUrl())
                                        .apply(options)
                                        .thumbnail(Glide.with(mContext).load(mFeedback.getDocuments().get(0).getFileUrl()))
                                        .into(holder.imgThumb);
                            }catch (Throwable throwable){
                                throwable.printStackTrace();
                            }
                        }else {
                            holder.frameVideo.setVisibility(View.GONE);
                            // Images load with Glide's defaults and no placeholder or error
                            // drawable.
                            GlideApp.with(mContext)
                                    .load(mFeedback.getDocuments().get(0).getFileUrl())
                                    .into(holder.imgThumb);
                        }
                    }
                    // Tapping opens the media slider with all of the feedback's documents. They
                    // are copied into a new ArrayList, which is Serializable, and passed under
                    // KEY_DOCUMENT_LIST_DATA.
                    holder.imgThumb.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<Document> mDocumentList = new ArrayList<>(mFeedback.getDocuments().size());
                            mDocumentList.addAll(mFeedback.getDocuments());
                            Intent intent1 = new Intent(mContext, ActivityMediaSlider.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_DOCUMENT_LIST_DATA, mDocumentList);
                            intent1.putExtras(bundle);
                            mContext.startActivity(intent1);
                        }
                    });
                }else {
                    holder.frameVideo.setVisibility(View.GONE);
                    holder.rvThumbnail.setVisibility(View.VISIBLE);
                    holder.imgThumb.setVisibility(View.GONE);
                    // The holder's own thumbnail adapter is reused. It gets this row's documents
                    // and its position i, set on each bind.
                    holder.mAdapter.setData(mFeedback.getDocuments());
                    holder.mAdapter.setRowIndex(i);
                }
            }else {
                holder.frameVideo.setVisibility(View.GONE);
                holder.rvThumbnail.setVisibility(View.GONE);
                holder.imgThumb.setVisibility(View.GONE);
            }

            // Button handle
            if (mFeedback.getProcessors() != null){
                // The buttons depend on the number of permissions. Exactly one perm makes btnMove
                // that action. More than one opens a bottom sheet. None shows only the details
                // button. With no processors at all, only details is shown. A null perms list
                // also shows only the details button.
                if (mFeedback.getProcessors().getPerms() != null){
                    // Get permission from here
                    if (mFeedback.getProcessors().getPerms().size() == 1){
                        // The single perm is compared by exact string below, so a case or spelling
                        // difference matches no branch and hides btnMove.
                        String perm = mFeedback.getProcessors().getPerms().get(0);
                        // btnDelete is used as the details button in this branch, and btnMove
                        // becomes the action named by the permission.
                        holder.btnDelete.setVisibility(View.VISIBLE);
                        holder.btnMove.setVisibility(View.VISIBLE);

                        // The text is set here because this layout button is also bound to other
                        // purposes in other branches.
                        holder.btnDelete.setText(mContext.getString(R.string.text_feedback_detail));
                        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ActivityFBDetails.class);
                                intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, mFeedback.getId());
                                mContext.startActivity(intent);
                            }
                        });

                        // Confirmation
                        if (perm.equals("confirmation")){
                            //  Xác nhận
                            holder.btnMove.setText(mContext.getString(R.string.text_button_verify));
                            // The verify screen receives the whole Item as a Serializable under
                            // KEY_FEEDBACK_ITEM.
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeebackVerify.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                        }else if (perm.equals("assign_dept") || perm.equals("transfer_dept")){
                            //  Chuyển
                            holder.btnMove.setText(R.string.move);
                            // Both assign_dept and transfer_dept open the new-feedback screen to
                            // move the item.
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v){
                                    Intent intent = new Intent(mContext, ActivityFeedbackNew.class);
                                    Bundle bundle = new Bundle();

                                    // The screen type follows the item's task id. 0 selects
                                    // FEEDBACK_NEW_CS, a positive id selects FEEDBACK_NEW_DEPT,
                                    // and a negative id puts no type extra in the bundle.
                                    if (mFeedback.getTaskId() == 0){
                                        bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_CS);
                                    }else if (mFeedback.getTaskId() > 0){
                                        bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                                    }
                                    bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                        }else if (perm.equals("cancel")){
                            // Huỷ
                            holder.btnMove.setText(R.string.text_cancel);
                            // The cancel screen receives the item in the same way as the other
                            // action screens.
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackCancel.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                        }else if (perm.equals("return_fb")){
                            //  Trả về
                            holder.btnMove.setText(R.string.text_customer_feedback);
                            // return_fb opens ActivityFeedbackReturn, which is a different screen
                            // from the one for the "return" permission further down.
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v){
                                    Intent intent = new Intent(mContext, ActivityFeedbackReturn.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                        }else if (perm.equals("approved")){
                            // Duyệt
                            holder.btnMove.setText(R.string.text_approve);
                            // Approval depends on isAllowRanking(). When true, a star dialog is
                            // shown before posting. When false, the approval is posted at once
                            // with a null rating.
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mFeedback.getProcessors().isAllowRanking()){
                                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

                                        // The dialog's layout is inflated with VFActivity's
                                        // inflater, so the context must be that activity. The
                                        // parent is null because the dialog supplies it.
                                        View v2 = ((VFActivity) mContext).getLayoutInflater().inflate(R.layout.view_dialog_ranking, null);
                                        alertDialog.setView(v2);
                                        TextView tvTitle = v2.findViewById(R.id.tv_title);
                                        tvTitle.setText(mContext.getString(R.string.text_booking_approve_title) + " " + mFeedback.getCode());
                                        TextView tvBookingCode = v2.findViewById(R.id.tv_booking_code);
                                        TextView tvServiceCode = v2.findViewById(R.id.tv_service_code);
                                        TextView tvDept = v2.findViewById(R.id.tv_dept);
                                        TextView tvLabelRank = v2.findViewById(R.id.label_rating);
                                        // The rating label adds the name from getFrDepts(), which
                                        // must not be null when ranking is allowed.
                                        tvLabelRank.setText(mContext.getString(R.string.text_feedback_rating_approve_dept) + " " +mFeedback.getProcessors().getFrDepts().getName());
                                        // The shared ranking layout is cut down to stars only. The
                                        // booking, service and department lines and the message
                                        // box are hidden.
                                        tvBookingCode.setVisibility(View.GONE);
                                        tvServiceCode.setVisibility(View.GONE);
                                        tvDept.setVisibility(View.GONE);
                                        EditText edtRanking = v2.findViewById(R.id.edt_rank_message);
                                        edtRanking.setVisibility(View.GONE);
                                        final RadioGroup rgRanking = v2.findViewById(R.id.rgRank);
                                        Button btnCancel = v2.findViewById(R.id.btn_cancel);
                                        Button btnSend = v2.findViewById(R.id.btn_send);
                                        btnSend.setText(R.string.text_approve);
                                        // The dialog is created and shown before its buttons get
                                        // listeners. The listeners capture alertDialog1, so it
                                        // must be final.
                                        final AlertDialog alertDialog1 = alertDialog.create();
                                        alertDialog1.show();
                                        btnCancel.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog1.cancel();
                                            }
                                        });
                                        btnSend.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // getCheckedRadioButtonId returns -1 when no star is
                                                // chosen. Send then does nothing and the dialog
                                                // stays open.
                                                int chooseIndex = rgRanking.getCheckedRadioButtonId();
                                                if (chooseIndex == -1){
                                                    return;
                                                }
                                                int r = 0;
                                                // The star ids map to ratings 5 down to 1. An id not
                                                // listed here leaves r at 0.
                                                switch (chooseIndex){
                                                    case R.id.very_good:
                                                        r = 5;
                                                        break;
                                                    case R.id.good:
                                                        r = 4;
                                                        break;
                                                    case R.id.avg:
                                                        r =  3;
                                                        break;
                                                    case R.id.bad:
                                                        r = 2;
                                                        break;
                                                    case R.id.very_bad:
                                                        r = 1;
                                                        break;
                                                }
                                                final int finalR = r;
                                                // The dialog closes before the request, and the
                                                // loading indicator is hidden in both onResponse and
                                                // onFailure.
                                                alertDialog1.dismiss();
                                                DialogHelper.showLoading(mContext);

                                                // The approval carries the feedback id, the current
                                                // locale, the process and task ids from processors,
                                                // and the chosen rating. Retrofit delivers the
                                                // callback on the main thread, so the views can be
                                                // updated directly.
                                                apiInterface.postFeedbackApproved(mFeedback.getId(),
                                                        AppSettings.currentLocale,
                                                        mFeedback.getProcessors().getProcessId(),
                                                        mFeedback.getProcessors().getTaskId(),
                                                        finalR).enqueue(new Callback<KzResponseModel>() {
                                                    @Override
                                                    public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                        DialogHelper.hideLoading();
                                                        // Only a 200 response counts as success. On success
                                                        // the list is flagged for reload and the action
                                                        // button is hidden if this holder still shows the
                                                        // feedback.
                                                        if (response.code() == 200){
                                                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                            AppSettings.reloadFeedback = true;
                                                            // The response may come back after this holder has
                                                            // been recycled for another row. The button is
                                                            // hidden only if the holder still sits at a valid
                                                            // position that holds this same Item.
                                                            int pos = holder.getAdapterPosition();
                                                            if (pos != RecyclerView.NO_POSITION && listItems.get(pos) == mFeedback) {
                                                                holder.btnMove.setVisibility(View.GONE);
                                                            }
                                                        }else if (response.code() == 401){
                                                            // A 401 clears the saved login flag and access
                                                            // token, then opens the login screen.
                                                            AppSettings.saveLoginSuccessful(mContext, false);
                                                            AppSettings.saveAccessToken(mContext, "");
                                                            ((VFActivity) mContext).startActivity(ActivityLogin.class, false);
                                                        }else {
                                                            try {
                                                                // Any other code reads the error body as a string
                                                                // and shows the message that Utility.getError
                                                                // extracts. If reading or parsing fails, the
                                                                // exception is printed and no alert is shown.
                                                                String message = Utility.getError(response.errorBody().string());
                                                                DialogHelper.showAlert(mContext, message);
                                                            }catch (Exception throwable){
                                                                throwable.printStackTrace();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                        DialogHelper.hideLoading();
                                                        // A network or conversion failure shows the
                                                        // throwable's message as a toast and logs it.
                                                        Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                        ShowLog.showLogError("<<== DevLog ==>>", t.getMessage());
                                                    }
                                                });
                                            }
                                        });

                                    }else {
                                        // Without ranking, the approval is posted right away with
                                        // a null rating. On success this path sets the reload flag
                                        // but leaves btnMove visible.
                                        DialogHelper.showLoading(mContext);
                                        apiInterface.postFeedbackApproved(mFeedback.getId(),
                                                AppSettings.currentLocale,
                                                mFeedback.getProcessors().getProcessId(),
                                                mFeedback.getProcessors().getTaskId(),
                                                null).enqueue(new Callback<KzResponseModel>() {
                                            @Override
                                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                DialogHelper.hideLoading();
                                                if (response.code() == 200){
                                                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                    // reloadFeedback is a shared flag in AppSettings.
                                                    // Nothing in this adapter reads it back, and the
                                                    // list itself is not refreshed here.
                                                    AppSettings.reloadFeedback = true;
                                                }else if (response.code() == 401){
                                                    AppSettings.saveLoginSuccessful(mContext, false);
                                                    AppSettings.saveAccessToken(mContext, "");
                                                    ((VFActivity) mContext).startActivity(ActivityLogin.class, false);
                                                }else {
                                                    try {
                                                        String message = Utility.getError(response.errorBody().string());
                                                        DialogHelper.showAlert(mContext, message);
                                                    }catch (Exception throwable){
                                                        throwable.printStackTrace();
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
                        }else if (perm.equals("assign_staff")){
                            // Phân công
                            holder.btnMove.setText(mContext.getString(R.string.asign));
                            // Assigning staff always opens the new-feedback screen with
                            // FEEDBACK_NEW_DEPT, whatever the task id.
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackNew.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                                    bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                        }else if (perm.equals("return")){
                            //  Nhận trả kết quả
                            holder.btnMove.setText(R.string.text_return_result);
                            // The "return" permission opens the department result screen, which is
                            // separate from return_fb.
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackReturnDept.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                        }else if (perm.equals("check_processed")){
                            // Kiểm tra
                            holder.btnMove.setText(R.string.check);
                            // check_processed opens the check screen with the whole Item.
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeebackCheck.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                        }else if (perm.equals("rating")){
                            // Hiển thị popup hỏi user có đánh giá hay không
                            holder.btnMove.setText(R.string.text_rating);
                            // The rating dialog reuses the ranking layout. It shows the feedback
                            // code on the booking line, hides the service and department lines,
                            // and keeps the message box.
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

                                    View v2 = ((VFActivity) mContext).getLayoutInflater().inflate(R.layout.view_dialog_ranking, null);
                                    alertDialog.setView(v2);

                                    TextView tvTitle = v2.findViewById(R.id.tv_title);
                                    tvTitle.setText(mContext.getString(R.string.s_fb_details_rating));

                                    TextView tvBookingCode = v2.findViewById(R.id.tv_booking_code);
                                    TextView tvServiceCode = v2.findViewById(R.id.tv_service_code);
                                    TextView tvDept = v2.findViewById(R.id.tv_dept);
                                    tvBookingCode.setText(mContext.getString(R.string.text_feedback_code, mFeedback.getCode()));
                                    tvServiceCode.setVisibility(View.GONE);
                                    tvDept.setVisibility(View.GONE);

                                    final EditText edtRanking = v2.findViewById(R.id.edt_rank_message);
                                    final RadioGroup rgRanking = v2.findViewById(R.id.rgRank);
                                    Button btnCancel = v2.findViewById(R.id.btn_cancel);
                                    Button btnSend = v2.findViewById(R.id.btn_send);

                                    final AlertDialog alertDialog1 = alertDialog.create();
                                    alertDialog1.show();

                                    btnCancel.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog1.cancel();
                                        }
                                    });

                                    btnSend.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int chooseIndex = rgRanking.getCheckedRadioButtonId();
                                            // Sending needs a star or a non-blank comment.
                                            // chooseIndex < 1 treats -1, meaning no star, as
                                            // missing. With no star and a blank comment, the tap
                                            // is ignored and the dialog stays open.
                                            if (edtRanking.getText().toString().trim().isEmpty() && chooseIndex < 1){
                                                return;
                                            }

                                            // With a comment but no star, r stays 0 and is sent as
                                            // the rating.
                                            int r = 0;
                                            if (chooseIndex > 0){
                                                switch (chooseIndex){
                                                    case R.id.very_good:
                                                        r = 5;
                                                        break;
                                                    case R.id.good:
                                                        r = 4;
                                                        break;
                                                    case R.id.avg:
                                                        r =  3;
                                                        break;
                                                    case R.id.bad:
                                                        r = 2;
                                                        break;
                                                    case R.id.very_bad:
                                                        r = 1;
                                                        break;
                                                }
                                            }

                                            // The comment is sent as typed, without trimming, even
                                            // though the check above trims it.
                                            String comment = edtRanking.getText().toString();
                                            final int finalR = r;
                                            alertDialog1.dismiss();
                                            DialogHelper.showLoading(mContext);

                                            // The rating post carries the same ids as the
                                            // approval, plus the rating and the comment.
                                            apiInterface.postFeedbackRating(mFeedback.getId(),
                                                    AppSettings.currentLocale,
                                                    mFeedback.getProcessors().getProcessId(),
                                                    mFeedback.getProcessors().getTaskId(),
                                                    finalR,
                                                    comment).enqueue(new Callback<KzResponseModel>() {
                                                @Override
                                                public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                                    DialogHelper.hideLoading();
                                                    if (response.code() == 200){
                                                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                        AppSettings.reloadFeedback = true;
                                                        // As in the approval path, the button is hidden only
                                                        // if the holder still shows this Item when the
                                                        // response arrives.
                                                        int pos = holder.getAdapterPosition();
                                                        if (pos != RecyclerView.NO_POSITION && listItems.get(pos) == mFeedback) {
                                                            holder.btnMove.setVisibility(View.GONE);
                                                        }
                                                    }else if (response.code() == 401){
                                                        AppSettings.saveLoginSuccessful(mContext, false);
                                                        AppSettings.saveAccessToken(mContext, "");
                                                        ((VFActivity) mContext).startActivity(ActivityLogin.class, false);
                                                    }else {
                                                        try {
                                                            String message = Utility.getError(response.errorBody().string());
                                                            DialogHelper.showAlert(mContext, message);
                                                        }catch (Exception throwable){
                                                            throwable.printStackTrace();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                                    DialogHelper.hideLoading();
                                                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                    ShowLog.showLogError("<<== DevLog ==>>", t.getMessage());
                                                }
                                            });
                                        }
                                    });

                                }
                            });
                        } else {
                            // A single permission that matches none of the strings hides btnMove,
                            // while btnDelete still opens the details.
                            holder.btnMove.setVisibility(View.GONE);
                        }
                    }else if (mFeedback.getProcessors().getPerms().size() > 1){
                        // With several permissions, one "handle" button opens a bottom sheet
                        // holding the item and its full permission list, and btnDelete still opens
                        // the details. The button texts for this case are set below.
                        holder.btnDelete.setVisibility(View.VISIBLE);
                        holder.btnMove.setVisibility(View.VISIBLE);

                        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ActivityFBDetails.class);
                                intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, mFeedback.getId());
                                mContext.startActivity(intent);
                            }
                        });

                        holder.btnMove.setText(R.string.text_handle);
                        holder.btnMove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(IntentHelper.KEY_FEEDBACK_DATA, mFeedback);
                                // putStringArrayList takes an ArrayList<String>, so getPerms() is
                                // passed as it is without a copy.
                                bundle.putStringArrayList(IntentHelper.KEY_PERM, mFeedback.getProcessors().getPerms());
                                // The cast to AppCompatActivity provides the support fragment
                                // manager. The sheet is added with the tag "feedback_dialog".
                                FragFeedbackBottomSheet.newInstance(bundle).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "feedback_dialog");
                            }
                        });
                    }else {
                        // An empty permission list falls through to the details-only button.
                        showDetailsOnly(holder, mFeedback);
                    }
                }else {
                    showDetailsOnly(holder, mFeedback);
                }
            }else {
                // Button view detail
                showDetailsOnly(holder, mFeedback);
            }

        }else if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    /** Shows only the button that opens the feedback's details, bound to this row's feedback. */
    private void showDetailsOnly(MyViewHolder holder, final Item feedback) {
        // Showing btnDelete and hiding btnMove removes any action button a recycled holder still
        // shows from an earlier row.
        holder.btnDelete.setVisibility(View.VISIBLE);
        holder.btnMove.setVisibility(View.GONE);
        // The earlier listener is replaced, so the tap opens this row's feedback by its id.
        holder.btnDelete.setOnClickListener(new OnClickListener() {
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
        // The count includes null loading entries, because each of them occupies a row.
        return listItems.size();
    }

    /**
     * Inner, not static, so each holder reaches the adapter's mContext when it builds its
     * thumbnail list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_code)
        TextView tvCode;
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
        @BindView(R.id.rvThumbnail)
        RecyclerView rvThumbnail;
        @BindView(R.id.frameVideo)
        FrameLayout frameVideo;
        @BindView(R.id.layoutButton)
        LinearLayout layoutButton;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        /**
         * Created once per holder and given new documents on each bind, rather than replaced.
         */
        FeedbackThumbnailAdapter mAdapter;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The @BindView fields are null until this call, so it must run before rvThumbnail is
            // used below.
            ButterKnife.bind(this, itemView);

            // The thumbnail strip scrolls horizontally and is not reversed.
            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvThumbnail.setLayoutManager(mLayoutManager1);
            mAdapter = new FeedbackThumbnailAdapter(itemView.getContext());
            rvThumbnail.setAdapter(mAdapter);

        }
    }

    /**
     * The holder for a null entry in listItems. It holds only the progress bar.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itemProgressbar)
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            // Fills progressBar from the load-more layout before onBindViewHolder sets it to
            // indeterminate.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For a list [a, b, null], positions 0 and 1 are items and position 2 is the loading row.
        return this.listItems.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }
}
