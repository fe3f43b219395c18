/*
 * Fills a RecyclerView with feedback rows and spinner rows, and asks for more data as the user
 * nears the end of the list. Each null entry in the shared item list becomes a loading row. Every
 * other entry is bound into a MyViewHolder showing its author, code, status, date, HTML content,
 * media and action buttons. A scroll listener installed by the constructor calls the
 * OnLoadMoreListener and then ignores scrolling until setLoaded is called. Buttons either open
 * other screens with the feedback in the extras, open a bottom sheet, or post an approval or
 * rating through apiInterface, which setApiInterface must supply first.
 */
package vn.com.renvaro.jv.viewadapters;

import android.annotation.SuppressLint;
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

public class FeedbackNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: getItemViewType returns one of them, and onCreateViewHolder inflates the
     * matching layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set by the scroll listener when it triggers a load and cleared only by setLoaded; while it
     * is true, scrolling triggers nothing.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * How close to the end, in rows, the last visible row may come before the next page is
     * requested.
     */
    private int visibleThreshold = 20;
    /**
     * Snapshots from the layout manager, refreshed on every scroll event and used only in the
     * threshold test.
     */
    private int lastVisibleItem, totalItemCount;

    /**
     * The caller's list, held by reference, so the caller's changes show once the adapter is
     * notified; null entries mark loading rows.
     */
    private ArrayList<Item> listItems;
    private int mUserId = -1;
    /**
     * Used to reach resources, start activities and show dialogs; some handlers cast it to
     * VFActivity or AppCompatActivity, so it must be such an activity.
     */
    private Context mContext;
    /**
     * Used only by the approve and rating buttons, and null until setApiInterface is called.
     */
    private APIInterface apiInterface;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, since it is cast here and
     * captured by the scroll listener for the adapter's lifetime.
     */
    public FeedbackNewAdapter(RecyclerView recyclerView, Context context, ArrayList<Item> eventList, int userId) {
        mContext = context;
        listItems = eventList;
        mUserId = userId;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll event, upward scrolls included, so the test below
                // always uses current counts.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 50 rows and the last visible at position 30, 50 <= 30 + 20 holds
                // and a load starts; at position 29, 50 <= 49 fails and nothing happens.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadmore();
                    }
                    // The flag goes true whether or not a listener ran, and only setLoaded clears
                    // it, so each trigger waits for that call.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Must be called before a row's approve or rating button is tapped, because those handlers
     * call apiInterface directly.
     */
    public void setApiInterface(APIInterface apiInterface) {
        this.apiInterface = apiInterface;
    }

    /**
     * Only one listener is kept; a new one replaces the previous one.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    public void removeOnLoadMoreListener() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener = null;
        }
    }

    /**
     * Inflates a feedback row for VIEW_TYPE_ITEM and a spinner row for VIEW_TYPE_LOADING, the two
     * values getItemViewType returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_feedback_new, parent, false);
            vh = new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            vh = new LoadingViewHolder(view);
        } else {
            vh = null;
        }
        return vh;
    }

    // Call this when a load-more request has finished so the next one can start.
    public void setLoaded() {
        // Re-arms the scroll trigger; the next scroll event that passes the threshold test will
        // call the listener again.
        isLoading = false;
    }

    /**
     * Binds a feedback row in passes: author line, code, status, date, content, media, then action
     * buttons. Most branches set visibility both ways because RecyclerView reuses holders, and a
     * view hidden for one row would otherwise stay hidden for the next. Loading rows only get an
     * indeterminate spinner.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyViewHolder) {
            // position indexes listItems directly; for a MyViewHolder the entry is non-null,
            // because null entries are given the loading view type.
            final Item mFeedback = listItems.get(position);
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            // getUsers() is read without a null check, so every feedback item needs a users
            // object; id 0 shows contact text, a positive id shows clickable names.
            if (mFeedback.getUsers().getId() == 0) {
                // Color and typeface are reset because the positive-id branch sets black bold text
                // on the same reused view.
                holder.tvEmail.setTextColor(mContext.getResources().getColor(R.color.color_text_dark_blue));
                holder.tvEmail.setTypeface(AppSettings.regularFont);
                if (!StringUtils.isEmpty(mFeedback.getUsers().getEmail())) {
                    holder.tvEmail.setText(mFeedback.getUsers().getEmail());
                    holder.tvEmail.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(mFeedback.getUsers().getMobile())) {
                    holder.tvEmail.setText(mFeedback.getUsers().getMobile());
                    holder.tvEmail.setVisibility(View.VISIBLE);
                } else {
                    holder.tvEmail.setVisibility(View.GONE);
                }
            } else if (mFeedback.getUsers().getId() > 0) {
                // Builds "name ▶ company" and leaves out any part that is empty. Example: full
                // name "Ann" and company "Delta" give "Ann ▶ Delta"; with no name the text is " ▶
                // Delta".
                String text = "";
                String fullName = "";
                String companyName = "";
                if (!StringUtils.isEmpty(mFeedback.getUsers().getFullName())) {
                    text += mFeedback.getUsers().getFullName();
                    fullName = mFeedback.getUsers().getFullName();
                }
                if (mFeedback.getUsers().getCompanies() != null && !StringUtils.isEmpty(mFeedback.getUsers().getCompanies().getName())) {
                    text += " ▶ " + mFeedback.getUsers().getCompanies().getName();
                    companyName = mFeedback.getUsers().getCompanies().getName();
                }
                SpannableString ss = new SpannableString(text);
                // indexOf and lastIndexOf locate each part so it can get its own ClickableSpan with
                // its own target screen.
                int nameStart = text.indexOf(fullName);
                // lastIndexOf keeps the company span on the part after the arrow even when the
                // same words occur in the name: "Ann ▶ Ann" gives nameStart 0 and companyStart 6.
                int companyStart = text.lastIndexOf(companyName);
                // Opens the author's profile by user id; updateDrawState keeps the link black and
                // not underlined, so it reads as plain text.
                ClickableSpan nameSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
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
                // Opens the company's profile by company id, drawn in the same black,
                // non-underlined style as the name.
                ClickableSpan companySpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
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
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing when text is inserted at
                // its edges, so the two spans stay separate around the arrow.
                if (nameStart >= 0)
                    ss.setSpan(nameSpan, nameStart, nameStart + fullName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (companyStart >= 0)
                    ss.setSpan(companySpan, companyStart, companyStart + companyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // An author with neither a name nor a company leaves text empty, and the line is
                // hidden.
                if (!StringUtils.isEmpty(text)) {
                    holder.tvEmail.setText(ss, TextView.BufferType.SPANNABLE);
                    holder.tvEmail.setVisibility(View.VISIBLE);
                    holder.tvEmail.setLinksClickable(true);
                    // LinkMovementMethod is what passes taps to the ClickableSpans; without it the
                    // text shows but tapping it does nothing.
                    holder.tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
                    // Bold black text is set here, and the id 0 branch resets it to regular dark
                    // blue when the holder is reused.
                    holder.tvEmail.setTypeface(AppSettings.boldFont, Typeface.BOLD);
                    holder.tvEmail.setTextColor(mContext.getResources().getColor(R.color.black));
                } else {
                    holder.tvEmail.setVisibility(View.GONE);
                }
            }
            // The code line shows the feedback code and also opens its details screen by feedback
            // id.
            if (!StringUtils.isEmpty(mFeedback.getCode())) {
                holder.tvCode.setVisibility(View.VISIBLE);
                // text_feedback_code is a format string that receives the code as its argument.
                holder.tvCode.setText(mContext.getString(R.string.text_feedback_code, mFeedback.getCode()));
                holder.tvCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivityFBDetails.class);
                        intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, mFeedback.getId());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.tvCode.setVisibility(View.GONE);
            }
            // getProcessors() may be null here, a case also handled further down.
            if (mFeedback.getProcessors() != null && mFeedback.getProcessors().getStatus() != null) {
                // The status name shows whether or not a color is given; only the badge tint
                // depends on the color.
                holder.tvStatus.setText(mFeedback.getProcessors().getStatus().getName());
                // With no color the status text gets the untinted bg_status badge.
                if (!StringUtils.isEmpty(mFeedback.getProcessors().getStatus().getColor())) {
                    // The background is reset first, and mutate() gives this view its own drawable
                    // state, so the tint does not spread to other views that use bg_status.
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_status);
                    holder.tvStatus.getBackground().mutate()
                            .setColorFilter(Color.parseColor(mFeedback.getProcessors().getStatus().getColor()), PorterDuff.Mode.MULTIPLY);
                    holder.tvStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_status);
                    // clearColorFilter removes any tint the reused holder kept from an earlier
                    // row.
                    holder.tvStatus.getBackground().mutate().clearColorFilter();
                    holder.tvStatus.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }
            // A creation time of 0 counts as absent and hides the date; otherwise the localized
            // date label is joined by a space to the time KZDateUtils formats.
            if (mFeedback.getCreatedAt() != 0) {
                holder.tvDatetime.setText(mContext.getString(R.string.date) + " " + KZDateUtils.getDateTime(mFeedback.getCreatedAt()));
                holder.tvDatetime.setVisibility(View.VISIBLE);
            } else {
                holder.tvDatetime.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(mFeedback.getContent())) {
                // Content is treated as HTML, so its tags become formatting instead of showing as
                // text.
                holder.tvContent.setText(Html.fromHtml(mFeedback.getContent()));
                holder.tvContent.setVisibility(View.VISIBLE);
            } else {
                holder.tvContent.setVisibility(View.GONE);
            }
            // One document shows a single large thumbnail. Two or more show the horizontal
            // thumbnail list. With none, both views and the video overlay are hidden.
            if (mFeedback.getDocuments() != null && mFeedback.getDocuments().size() > 0) {
                // A single document always shows imgThumb and hides the horizontal list.
                if (mFeedback.getDocuments().size() == 1) {
                    holder.rvThumbnail.setVisibility(View.GONE);
                    holder.imgThumb.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(mFeedback.getDocuments().get(0).getFileUrl())) {
                        // For a video the overlay frame is shown over imgThumb, and Glide loads
                        // the same URL with a light gray placeholder and error image; a thumbnail
                        // request on that URL can show first.
                        if (mFeedback.getDocuments().get(0).getFileVideo()) {
                            holder.frameVideo.setVisibility(View.VISIBLE);
                            // Any Throwable from building or starting this load is printed, and
                            // binding continues.
                            try {
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.drawable.bg_light_gray);
                                requestOptions.error(R.drawable.bg_light_gray);
                                GlideApp.with(mContext)
                                        .load(mFeedback.getDocuments().get(0).getFileUrl())
                                        .apply(requestOptions)
                                        .thumbnail(Glide.with(mContext).load(mFeedback.getDocuments().get(0).getFileUrl())).into(holder.imgThumb);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else {
                            holder.frameVideo.setVisibility(View.GONE);
                            // Images load with no placeholder, and the video overlay is hidden.
                            GlideApp.with(mContext).load(mFeedback.getDocuments().get(0).getFileUrl()).into(holder.imgThumb);
                        }
                    }
                    // Tapping the thumbnail opens the media slider with the document list copied
                    // into an ArrayList, which is Serializable, whatever list type getDocuments
                    // returns.
                    holder.imgThumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<Document> documentArrayList = new ArrayList<>(mFeedback.getDocuments().size());
                            documentArrayList.addAll(mFeedback.getDocuments());
                            Intent intent = new Intent(mContext, ActivityMediaSlider.class);
                            Bundle args = new Bundle();
                            args.putSerializable(IntentHelper.KEY_DOCUMENT_LIST_DATA, documentArrayList);
                            intent.putExtras(args);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // Two or more documents go to the holder's own thumbnail adapter, which gets
                    // the new list and this row's position on each bind.
                    holder.frameVideo.setVisibility(View.GONE);
                    holder.rvThumbnail.setVisibility(View.VISIBLE);
                    holder.imgThumb.setVisibility(View.GONE);
                    holder.mAdapter.setData(mFeedback.getDocuments());
                    holder.mAdapter.setRowIndex(position);

                }
            } else {
                holder.rvThumbnail.setVisibility(View.GONE);
                holder.imgThumb.setVisibility(View.GONE);
                holder.frameVideo.setVisibility(View.GONE);
            }
            // With no processors there is no workflow data, so only the details button shows.
            if (mFeedback.getProcessors() == null) {
                showDetailsOnly(holder, mFeedback);
            } else {
                // With exactly one permission, btnMove becomes that action. With several, btnMove
                // opens a bottom sheet listing them. With none, only details is offered. A null
                // permission list is handled like none.
                if (mFeedback.getProcessors().getPerms() != null) {
                    // In every branch below, btnDelete acts as the details button and btnMove
                    // carries the workflow action.
                    if (mFeedback.getProcessors().getPerms().size() == 1) {
                        // The single permission is copied into a final local so the click handlers
                        // can use it.
                        final String mPermission = mFeedback.getProcessors().getPerms().get(0);
                        //btnDelete
                        holder.btnDelete.setVisibility(View.VISIBLE);
                        // btnMove is shown before its text is chosen; the final else branch hides
                        // it again for an unknown permission.
                        holder.btnMove.setVisibility(View.VISIBLE);
                        holder.btnDelete.setText(mContext.getString(R.string.text_feedback_detail));
                        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ActivityFBDetails.class);
                                intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, mFeedback.getId());
                                mContext.startActivity(intent);
                            }
                        });
                        // Permission values are matched exactly and are case-sensitive. A value
                        // not listed here hides btnMove.
                        if (mPermission.equals("confirmation")) {
                            // confirmation opens the verify screen with the whole feedback item in
                            // the extras.
                            holder.btnMove.setText(mContext.getString(R.string.text_button_verify));
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeebackVerify.class);
                                    Bundle args = new Bundle();
                                    args.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(args);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (mPermission.equals("assign_dept") || mPermission.equals("transfer_dept")) {
                            // assign_dept and transfer_dept open the same screen; the task id
                            // picks its mode.
                            holder.btnMove.setText(R.string.move);
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackNew.class);
                                    Bundle args = new Bundle();
                                    // taskId 0 opens it in CS mode and a positive taskId in
                                    // department mode; a negative value adds no type extra.
                                    if (mFeedback.getTaskId() == 0) {
                                        args.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_CS);
                                    } else if (mFeedback.getTaskId() > 0) {
                                        args.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                                    }
                                    args.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(args);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (mPermission.equals("cancel")) {
                            // cancel opens the cancel screen with the feedback item in the extras.
                            holder.btnMove.setText(R.string.text_cancel);
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackCancel.class);
                                    Bundle args = new Bundle();
                                    args.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(args);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (mPermission.equals("return_fb")) {
                            //trả lại khách hàng
                            holder.btnMove.setText(R.string.text_customer_feedback);
                            // The return screen gets the whole feedback item under
                            // KEY_FEEDBACK_ITEM, like the other screens started from this button.
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackReturn.class);
                                    Bundle args = new Bundle();
                                    args.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(args);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (mPermission.equals("approved")) {
                            // approved either asks for a rank first or posts at once, depending on
                            // isAllowRanking.
                            holder.btnMove.setText(R.string.text_approve);
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When ranking is allowed, a dialog asks for a 1-5 rank before
                                    // the approval is posted; otherwise the approval is posted at
                                    // once with a null rank.
                                    if (mFeedback.getProcessors().isAllowRanking()) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                                        // The context is cast to VFActivity to get its
                                        // LayoutInflater, so the adapter must run inside such an
                                        // activity.
                                        LayoutInflater inflater = ((VFActivity) mContext).getLayoutInflater();
                                        // No parent is passed because the dialog attaches the view
                                        // itself; the lint warning for this is suppressed.
                                        @SuppressLint("InflateParams")
                                        View dialogView = inflater.inflate(R.layout.view_dialog_ranking, null);
                                        dialog.setView(dialogView);
                                        //view
                                        TextView tv_title = dialogView.findViewById(R.id.tv_title);
                                        // The title joins the approval label and the feedback code
                                        // with a space.
                                        tv_title.setText(mContext.getString(R.string.text_booking_approve_title) + " " + mFeedback.getCode());
                                        TextView tv_phone = dialogView.findViewById(R.id.tv_booking_code);
                                        TextView tv_service = dialogView.findViewById(R.id.tv_service_code);
                                        TextView tv_time = dialogView.findViewById(R.id.tv_dept);
                                        // The tv_booking_code view shows the source department
                                        // name from getFrDepts(); the service and dept views are
                                        // hidden, since approval does not use them.
                                        tv_phone.setText(mContext.getString(R.string.text_feedback_rating_approve_dept) + " " + mFeedback.getProcessors().getFrDepts().getName());
                                        tv_service.setVisibility(View.GONE);
                                        tv_time.setVisibility(View.GONE);

                                        EditText edt_ranking = dialogView.findViewById(R.id.edt_rank_message);
                                        // The message box is hidden because an approval sends no
                                        // comment.
                                        edt_ranking.setVisibility(View.GONE);

                                        final RadioGroup rg_ranking = dialogView.findViewById(R.id.rgRank);
                                        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
                                        Button btn_send = dialogView.findViewById(R.id.btn_send);
                                        btn_send.setText(R.string.text_approve);
                                        // The buttons belong to the custom view, not to the
                                        // dialog, so their handlers are attached by hand after
                                        // show().
                                        final AlertDialog alertDialog = dialog.create();
                                        alertDialog.show();
                                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                alertDialog.cancel();
                                            }
                                        });
                                        btn_send.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                int rank = 0;
                                                // -1 is RadioGroup's value when nothing is checked;
                                                // the dialog stays open until a rank is chosen.
                                                int selectedId = rg_ranking.getCheckedRadioButtonId();
                                                if (selectedId == -1) {
                                                    return;
                                                }
                                                // Maps the five radio ids to ranks 1 (very_bad)
                                                // through 5 (very_good); for example, checking good
                                                // sends 4.
                                                switch (selectedId) {
                                                    case R.id.very_bad:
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
                                                }
                                                // The dialog closes and the blocking loading
                                                // indicator appears before the request; both
                                                // callbacks hide it again.
                                                alertDialog.dismiss();
                                                DialogHelper.showLoading(mContext);
                                                // Sends the feedback id, current locale, the
                                                // processor's process and task ids, and the rank;
                                                // enqueue runs the call in the background, and on
                                                // Android Retrofit delivers the callbacks on the
                                                // main thread.
                                                apiInterface.postFeedbackApproved(mFeedback.getId(), AppSettings.currentLocale, mFeedback.getProcessors().getProcessId(), mFeedback.getProcessors().getTaskId(), rank)
                                                        .enqueue(new Callback<KzResponseModel>() {
                                                            @Override
                                                            public void onResponse(@NonNull Call<KzResponseModel> call, @NonNull Response<KzResponseModel> response) {
                                                                // reloadFeedback is raised on every HTTP response,
                                                                // errors included, but not on a network failure.
                                                                AppSettings.reloadFeedback = true;
                                                                DialogHelper.hideLoading();
                                                                // Only code 200 counts as success; any other code,
                                                                // including other 2xx codes, goes to the branches
                                                                // below.
                                                                if (response.code() == 200) {
                                                                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                                    // The holder may have been rebound to another row
                                                                    // while the request ran; checking both the position
                                                                    // and the exact item object means only this
                                                                    // feedback's button is hidden.
                                                                    int pos = holder.getAdapterPosition();
                                                                    if (pos != RecyclerView.NO_POSITION && listItems.get(pos) == mFeedback) {
                                                                        holder.btnMove.setVisibility(View.GONE);
                                                                    }
                                                                } else if (response.code() == 401) {
                                                                    // On 401 the saved login state and access token are
                                                                    // cleared and the login screen is opened.
                                                                    AppSettings.saveLoginSuccessful(mContext, false);
                                                                    AppSettings.saveAccessToken(mContext, "");
                                                                    ((VFActivity) mContext).startActivity(ActivityLogin.class, false);
                                                                } else {
                                                                    // Other codes show the server's error text, which
                                                                    // Utility.getError extracts from the error body;
                                                                    // failures while reading it are only printed.
                                                                    try {
                                                                        String error = Utility.getError(response.errorBody().string());
                                                                        DialogHelper.showAlert(mContext, error);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                            @Override
                                                            public void onFailure(@NonNull Call<KzResponseModel> call, @NonNull Throwable t) {
                                                                // On a network failure the exception message is
                                                                // shown in a toast and also logged.
                                                                DialogHelper.hideLoading();
                                                                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                                ShowLog.showLogError("<<== KhoaPT ==>>", t.getMessage());
                                                            }
                                                        });
                                            }
                                        });
                                    } else {
                                        // Without ranking no dialog appears; the approval is
                                        // posted at once with a null rank and handled with the
                                        // same response branches.
                                        DialogHelper.showLoading(mContext);
                                        apiInterface.postFeedbackApproved(mFeedback.getId(), AppSettings.currentLocale, mFeedback.getProcessors().getProcessId(), mFeedback.getProcessors().getTaskId(), null)
                                                .enqueue(new Callback<KzResponseModel>() {
                                                    @Override
                                                    public void onResponse(@NonNull Call<KzResponseModel> call, @NonNull Response<KzResponseModel> response) {
                                                        AppSettings.reloadFeedback = true;
                                                        DialogHelper.hideLoading();
                                                        if (response.code() == 200) {
                                                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                        } else if (response.code() == 401) {
                                                            AppSettings.saveLoginSuccessful(mContext, false);
                                                            AppSettings.saveAccessToken(mContext, "");
                                                            ((VFActivity) mContext).startActivity(ActivityLogin.class, false);
                                                        } else {
                                                            try {
                                                                String error = Utility.getError(response.errorBody().string());
                                                                DialogHelper.showAlert(mContext, error);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(@NonNull Call<KzResponseModel> call, @NonNull Throwable t) {
                                                        DialogHelper.hideLoading();
                                                        Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    }

                                }
                            });
                        } else if (mPermission.equals("assign_staff")) {
                            // assign_staff always opens the new-feedback screen in department
                            // mode, while assign_dept depends on taskId.
                            holder.btnMove.setText(mContext.getString(R.string.asign));
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackNew.class);
                                    Bundle args = new Bundle();
                                    args.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                                    args.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(args);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (mPermission.equals("return")) {
                            // return opens the department return screen, which differs from the
                            // return_fb screen above.
                            holder.btnMove.setText(R.string.text_return_result);
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeedbackReturnDept.class);
                                    Bundle args = new Bundle();
                                    args.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(args);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (mPermission.equals("check_processed")) {
                            // check_processed opens the check screen with the feedback item in the
                            // extras.
                            holder.btnMove.setText(R.string.check);
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ActivityFeebackCheck.class);
                                    Bundle args = new Bundle();
                                    args.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                                    intent.putExtras(args);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if (mPermission.equals("rating")) {
                            // rating uses the same ranking dialog but keeps the comment box, and
                            // needs both a comment and a rank before it sends.
                            holder.btnMove.setText(R.string.text_rating);
                            holder.btnMove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The layout is inflated fresh on every tap, so each dialog
                                    // starts with no rank and an empty comment.
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                                    LayoutInflater inflater = ((VFActivity) mContext).getLayoutInflater();
                                    @SuppressLint("InflateParams")
                                    View dialogView = inflater.inflate(R.layout.view_dialog_ranking, null);
                                    dialog.setView(dialogView);
                                    //view
                                    TextView tv_title = dialogView.findViewById(R.id.tv_title);
                                    tv_title.setText(mContext.getString(R.string.s_fb_details_rating));
                                    TextView tv_phone = dialogView.findViewById(R.id.tv_booking_code);
                                    TextView tv_service = dialogView.findViewById(R.id.tv_service_code);
                                    TextView tv_time = dialogView.findViewById(R.id.tv_dept);
                                    // In this dialog the tv_booking_code view shows the feedback
                                    // code instead of a department.
                                    tv_phone.setText(mContext.getString(R.string.text_feedback_code, mFeedback.getCode()));
                                    tv_service.setVisibility(View.GONE);
                                    tv_time.setVisibility(View.GONE);

                                    // These views are final because the send handler below reads
                                    // them after the dialog is shown.
                                    final EditText edt_ranking = dialogView.findViewById(R.id.edt_rank_message);
                                    final RadioGroup rg_ranking = dialogView.findViewById(R.id.rgRank);
                                    Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
                                    Button btn_send = dialogView.findViewById(R.id.btn_send);
                                    final AlertDialog alertDialog = dialog.create();
                                    alertDialog.show();
                                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.cancel();
                                        }
                                    });
                                    btn_send.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // A comment of only spaces counts as empty, and the
                                            // dialog stays open with no message.
                                            if (edt_ranking.getText().toString().trim().isEmpty()) {
                                                return;
                                            }
                                            int rank = 0;
                                            int selectedId = rg_ranking.getCheckedRadioButtonId();
                                            if (selectedId == -1) {
                                                return;
                                            }
                                            switch (selectedId) {
                                                case R.id.very_bad:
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
                                            }
                                            // The comment is sent as typed, not trimmed; only the
                                            // emptiness check above trims it.
                                            String comment = edt_ranking.getText().toString();
                                            alertDialog.dismiss();
                                            DialogHelper.showLoading(mContext);
                                            // Sends the same ids as approval, plus the rank and
                                            // the comment.
                                            apiInterface.postFeedbackRating(mFeedback.getId(), AppSettings.currentLocale, mFeedback.getProcessors().getProcessId(), mFeedback.getProcessors().getTaskId(), rank, comment)
                                                    .enqueue(new Callback<KzResponseModel>() {
                                                        @Override
                                                        public void onResponse(@NonNull Call<KzResponseModel> call, @NonNull Response<KzResponseModel> response) {
                                                            // As with approval, every HTTP response raises
                                                            // reloadFeedback and hides the loading indicator
                                                            // before the status code is checked.
                                                            AppSettings.reloadFeedback = true;
                                                            DialogHelper.hideLoading();
                                                            if (response.code() == 200) {
                                                                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                                // Hides the rating button after a successful submit,
                                                                // if this holder still shows the feedback, so the
                                                                // same rating is not sent twice.
                                                                int pos = holder.getAdapterPosition();
                                                                if (pos != RecyclerView.NO_POSITION && listItems.get(pos) == mFeedback) {
                                                                    holder.btnMove.setVisibility(View.GONE);
                                                                }
                                                            } else if (response.code() == 401) {
                                                                // A 401 clears the saved login and token and opens
                                                                // the login screen, the same as in approval.
                                                                AppSettings.saveLoginSuccessful(mContext, false);
                                                                AppSettings.saveAccessToken(mContext, "");
                                                                ((VFActivity) mContext).startActivity(ActivityLogin.class, false);
                                                            } else {
                                                                try {
                                                                    String error = Utility.getError(response.errorBody().string());
                                                                    DialogHelper.showAlert(mContext, error);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(@NonNull Call<KzResponseModel> call, @NonNull Throwable t) {
                                                            // A network failure hides the indicator, shows the
                                                            // exception message and logs it; the dialog has
                                                            // already been dismissed.
                                                            DialogHelper.hideLoading();
                                                            Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                            ShowLog.showLogError("<<== KhoaPT ==>>", t.getMessage());
                                                        }
                                                    });
                                        }
                                    });
                                }
                            });
                        } else {
                            // A single permission with no matching case leaves only the details
                            // button.
                            holder.btnMove.setVisibility(View.GONE);
                        }
                    } else if (mFeedback.getProcessors().getPerms().size() > 1) {
                        // With several permissions btnMove gets a general handle label and opens a
                        // sheet instead of running one action.
                        holder.btnDelete.setVisibility(View.VISIBLE);
                        holder.btnMove.setVisibility(View.VISIBLE);
                        holder.btnMove.setText(R.string.text_handle);
                        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ActivityFBDetails.class);
                                intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, mFeedback.getId());
                                mContext.startActivity(intent);
                            }
                        });
                        holder.btnMove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The sheet gets the feedback under KEY_FEEDBACK_DATA and the full
                                // permission list under KEY_PERM.
                                Bundle mArgument = new Bundle();
                                mArgument.putSerializable(IntentHelper.KEY_FEEDBACK_DATA, mFeedback);
                                mArgument.putStringArrayList(IntentHelper.KEY_PERM, mFeedback.getProcessors().getPerms());
                                FragFeedbackBottomSheet mFeedbackBottomSheet = FragFeedbackBottomSheet.newInstance(mArgument);
                                // The context is cast to AppCompatActivity to reach its support
                                // fragment manager; the sheet is shown with the tag
                                // "feedback_dialog".
                                mFeedbackBottomSheet.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "feedback_dialog");
                            }
                        });

                    } else {
                        // An empty permission list gives the details-only layout.
                        showDetailsOnly(holder, mFeedback);
                    }
                } else {
                    // A null permission list gives the details-only layout as well.
                    showDetailsOnly(holder, mFeedback);
                }
            }
        } else if (viewHolder instanceof LoadingViewHolder) {
            // Loading rows carry no data; the spinner only needs to be set indeterminate.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /** Shows only the button that opens the feedback's details, bound to this row's feedback. */
    private void showDetailsOnly(MyViewHolder holder, final Item feedback) {
        // Used for rows with no processors, a null permission list or an empty one; it hides
        // btnMove and binds the click to this row's feedback.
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
        // Loading rows are counted too, since they are null entries in the same list.
        return listItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Adding null to the list and notifying the adapter is what shows a spinner row at that
        // position.
        return listItems.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Holds a spinner row; ButterKnife fills progressBar from itemProgressbar when the holder is
     * built.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemProgressbar)
        ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            // Binding in the constructor means the field is ready before onBindViewHolder runs.
            ButterKnife.bind(this, v);
        }


    }

    /**
     * Holds the views of one feedback row, filled by ButterKnife. It also owns a horizontal
     * thumbnail adapter, built once and reused each time the holder is bound to a row with two or
     * more documents.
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
        @BindView(R.id.rvThumbnail)
        RecyclerView rvThumbnail;
        @BindView(R.id.frameVideo)
        FrameLayout frameVideo;
        @BindView(R.id.layoutButton)
        LinearLayout layoutButton;
        @BindView(R.id.btnDetail)
        Button btnDetail;
        @BindView(R.id.layoutBottom)
        LinearLayout layoutBottom;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_code)
        TextView tvCode;
        /**
         * Created once per holder, so a rebind only swaps its data through setData and
         * setRowIndex.
         */
        FeedbackThumbnailAdapter mAdapter;

        public MyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // The thumbnail list scrolls horizontally and is not reversed; its layout manager uses
            // the adapter's stored context.
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvThumbnail.setLayoutManager(horizontalLayoutManagaer);
            // The thumbnail adapter uses the row view's own context, not mContext.
            mAdapter = new FeedbackThumbnailAdapter(v.getContext());
            rvThumbnail.setAdapter(mAdapter);
        }

    }
}
