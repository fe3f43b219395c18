/*
 * Shows one comment with its replies and lets the user post a reply to it. The replies come from
 * the comment's replyItems list, which updateUI hands to the base class as listData, so no request
 * is made to show them. A successful post parses the returned reply, appends it to that same list,
 * notifies the adapter and raises AppSettings.needRefreshData. When built with a parent that is an
 * FgServiceDetails, detaching asks that parent to reload its comments.
 */
package vn.com.renvaro.jv.fragments.services;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.FgBaseRecycleView;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.KZComment;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class FgCommentReply extends FgBaseRecycleView<KZComment> {

    RecyclerView rvComments;
    EditText edtComment;
    String commentContent;
    /**
     * Comment being answered; sendCommentReply reads its id and reply list without a null check,
     * so it must be set before a reply can be sent.
     */
    private KZComment _comment;
    private int _serviceId;
    /**
     * Set only by the three-argument getIns; onDetach uses it to reload the parent's comments.
     */
    VFFragment fgParent;
    public static FgCommentReply getIns(KZComment comment, int serviceId){
        FgCommentReply result = new FgCommentReply();
        result._comment = comment;
        result._serviceId = serviceId;
        return result;
    }
    public static FgCommentReply getIns(VFFragment fgParent, KZComment comment, int serviceId){
        FgCommentReply result = new FgCommentReply();
        result._comment = comment;
        result._serviceId = serviceId;
        result.fgParent = fgParent;
        return result;
    }

    /**
     * Wires the send button, switches rows to the reply item layout, registers the recycler and
     * then fills the header and list through updateUI.
     */
    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        rvComments = gViewById(R.id.rvComments);
        edtComment = gViewById(R.id.editComment);
        gViewById(R.id.vLineComment).setVisibility(View.INVISIBLE);
        stClickOnView(R.id.vBtnComment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentReply();
            }
        });
        this.setItemViewId(R.layout.item_comment_reply);
        this.setRecyclerView(rvComments);
        updateUI();
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(),getString( R.string.ab_reply));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_comments_reply;
    }

    /**
     * Fills a reply row the same way as a comment row; here GlideApp loads the avatar and the date
     * uses the activity as context.
     */
    @Override
    public void onBindItem(View vItemRoot, int position, KZComment item) {
        super.onBindItem(vItemRoot,position,item);
        ViewHelper.setText(vItemRoot, R.id.tvUserName, item.userName);
        ViewHelper.setText(vItemRoot, R.id.tvCommentText, item.content);
        ViewHelper.setText(vItemRoot, R.id.tvDateTime, KZDateUtils.getDateStringComment(item.lastUpdateDate, getActivity()));
        ImageView ivAvatar = ViewHelper.findView(vItemRoot,R.id.ivAvatar);
        GlideApp.with(getContext()).load(item.userAvartar).into(ivAvatar);
    }

    /**
     * With a null comment the header stays as inflated and no list is set.
     */
    private void updateUI() {
        if (_comment!=null){
            ViewHelper.setText(rootView, R.id.tvUserName, _comment.userName);
            ViewHelper.setText(rootView, R.id.tvCommentText, _comment.content);
            String dateValue = KZDateUtils.getDateStringComment(_comment.lastUpdateDate,getActivity());
            ViewHelper.setText(rootView, R.id.tvDateTime, dateValue);
            ImageView ivAvatar = ViewHelper.findView(rootView,R.id.ivAvatar);
            // An empty or null avatar URL hides the image instead of loading it.
            if (TextUtils.isEmpty(_comment.userAvartar)){
                ivAvatar.setVisibility(View.GONE);
            }
            else {
                ivAvatar.setVisibility(View.VISIBLE);
                Picasso.get().load(_comment.userAvartar).into(ivAvatar);
            }

            View btReply = gViewById(R.id.btReply);
            btReply.setVisibility(View.GONE);
            //replies come with the comment, no request needed
            listData= _comment.replyItems;
            // listData now refers to the same list object as _comment.replyItems, so replies
            // appended to the comment later show up after notifyDataSetChanged without reassigning
            // listData.
            reloadData();
        }
    }

    /**
     * Returns without a request on empty text; otherwise posts the service id, the comment id and
     * the text, with both ids as strings.
     */
    public void sendCommentReply() {
        commentContent = ViewHelper.getText(rootView, R.id.editComment);
        if (TextUtils.isEmpty(commentContent)) return;
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);

        api.sendCommentReply("" + _serviceId , "" + _comment.id, commentContent).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    LogUtils.error("result comment :" + response.body());
                    edtComment.setText("");
                    ViewHelper.closeKeyboard(getActivity(), edtComment);
                    AppSettings.needRefreshData = true;
                    // The response body is parsed as the new reply and appended to replyItems,
                    // which the adapter shows through listData.
                    KZComment comment = new KZComment(response.body());
                    _comment.replyItems.add(comment);
                    adapter.notifyDataSetChanged();
                } else {
                    LogUtils.debug("Response Fails!:");
                    String strError = ApiResponse.getErrorMessage(response.errorBody());
                    // The alert here shows only the parsed message, without the status code the
                    // comment list screen appends.
                    DialogHelper.showAlert(getContext(),strError);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });

    }

    /**
     * The instanceof test also rules out null, so only a parent of type FgServiceDetails is told
     * to reload, and that happens before the base detach runs.
     */
    @Override
    public void onDetach() {
        if (fgParent != null && fgParent instanceof FgServiceDetails){
            ((FgServiceDetails) fgParent).loadComments();
        }
        super.onDetach();
    }
}
