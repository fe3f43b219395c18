/*
 * Shows one comment as a header with its replies listed below, and posts new replies to it. A
 * factory supplies the comment, the service id and optionally a parent fragment. updateUI fills
 * the header from the comment and makes its replyItems list the recycler data. A successful post
 * parses the server body into a new KZComment and appends it to that list, then notifies the
 * adapter instead of reloading. When the fragment detaches and its parent is a FgServiceDetails,
 * that parent reloads its comments.
 */
package vn.com.renvaro.customer.fragments.services;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.FgBaseRecycleView;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.models.KZComment;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.jv.R;

public class FgCommentReply extends FgBaseRecycleView<KZComment> {

    @Override
    public int onGetRootLayoutId() {

        return R.layout.customer_view_comments_reply;
    }

    //region Init
    private KZComment _comment;
    private int _serviceId;

    public static FgCommentReply getIns(KZComment item, int serviceId) {
        FgCommentReply f = new FgCommentReply();
        f._comment = item;
        f._serviceId = serviceId;
        return f;
    }

    VFFragment fgParent;
    /**
     * Keeping the parent lets onDetach refresh it. The other factory leaves fgParent null.
     */
    public static FgCommentReply getIns(VFFragment vfFragment, KZComment item, int serviceId) {
        FgCommentReply f = new FgCommentReply();
        f._comment = item;
        f._serviceId = serviceId;
        f.fgParent = vfFragment;
        return f;
    }
    //endregion

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        rvComments = (RecyclerView) gViewById(R.id.rvComments);
        edtComment = (EditText) gViewById(R.id.editComment);
        edtComment.setTypeface(AppSettings.regularFont);
        gViewById(R.id.vLineComment).setVisibility(View.INVISIBLE);
        stClickOnView(R.id.vBtnComment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCommentReply();
            }
        });
        // The reply item layout must be set before setRecyclerView so the list is built with that
        // row layout.
        setItemViewId(R.layout.customer_item_comment_reply);
        setRecyclerView(rvComments);
        updateUI();
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.ab_reply));
    }

    RecyclerView rvComments;
    EditText edtComment;
    String commentContent;


    @Override
    public void onBindItem(View vUICell, int position, KZComment item) {
        super.onBindItem(vUICell, position, item);
        ViewHelper.setText(vUICell, R.id.tvUserName, item.userName);
        ViewHelper.setText(vUICell, R.id.tvCommentText, item.content);
        ViewHelper.setText(vUICell, R.id.tvDateTime, KZDateUtils.getDateStringComment(item.lastUpdateDate));

        ImageView ivAvatar = (ImageView) ViewHelper.findView(vUICell, R.id.ivAvatar);
        Picasso.get().load(item.userAvartar).into(ivAvatar);
    }


    private void updateUI() {
        // Without a comment the header stays unfilled and no reply list is loaded.
        if (_comment != null) {
            ViewHelper.setText(rootView, R.id.tvUserName, _comment.userName);
            ViewHelper.setText(rootView, R.id.tvCommentText, _comment.content);
            String strDate = KZDateUtils.getDateStringComment(_comment.lastUpdateDate);
            ViewHelper.setText(rootView, R.id.tvDateTime, strDate);
            ImageView ivAvatar = (ImageView) ViewHelper.findView(rootView, R.id.ivAvatar);
            // An empty or null avatar URL hides the image view instead of asking Picasso to load
            // it.
            if (TextUtils.isEmpty(_comment.userAvartar)) {
                ivAvatar.setVisibility(View.GONE);
            } else {
                ivAvatar.setVisibility(View.VISIBLE);
                Picasso.get().load(_comment.userAvartar).into(ivAvatar);
            }

            // The header is the comment being replied to, so its own reply button is hidden.
            gViewById(R.id.btReply).setVisibility(View.GONE);
            // listData and _comment.replyItems are the same list, so sendCommentReply can append
            // to replyItems and only needs notifyDataSetChanged to show the new row.
            listData =_comment.replyItems;
            reloadData();
        }
    }

    public void sendCommentReply() {
        commentContent = ViewHelper.getText(rootView, R.id.editComment);
        if (TextUtils.isEmpty(commentContent))
            return;
        RetrofitAPI apiService = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        // The reply is posted with the service id and the parent comment id, both as decimal
        // strings.
        Call<String> call = apiService.sendCommentReply(""+_serviceId,  ""+_comment.id, commentContent);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int statusCode = response.code();
                if (statusCode == 200) {
                    LogUtils.debug("Response successfull!:");
                    LogUtils.error("result comment :" + response.body());
                    edtComment.setText("");
                    ViewHelper.closeKeyboard(getActivity(), edtComment);
                    AppSettings.needRefreshData = true;

                    // The new reply is built from the response body and added locally, so the
                    // server list is not fetched again.
                    KZComment newIt = new KZComment(response.body());
                    _comment.replyItems.add(newIt);
                    adapter.notifyDataSetChanged();
                } else {
                    LogUtils.debug("Response Fails!:");
                    String errMsg = ApiResponse.getErrorMessage(response.errorBody());
                    // Unlike FgComment, the alert here shows only the parsed error message,
                    // without the HTTP code.
                    DialogHelper.showAlert(getContext(),errMsg);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                //hiện alert message
                DialogHelper.showAlertNetworkFails(getContext());

            }
        });
    }

    @Override
    public void onDetach() {
        // The refresh happens only for a FgServiceDetails parent. Replies opened from FgComment
        // rely on the needRefreshData flag instead.
        if(fgParent != null && fgParent instanceof FgServiceDetails){
            ((FgServiceDetails)fgParent).loadComments();
        }
        super.onDetach();
    }
}
