/*
 * Shows the comment thread of a service or a booking and lets the user post new comments. A
 * factory fixes the id and the mode. isBooking selects the booking endpoints and turns off replies
 * in the adapter. Each successful load parses the response body into listData and installs a fresh
 * CommentAdapter. A successful post clears the input, reloads the list and sets the shared
 * AppSettings.needRefreshData flag. Other screens read that flag, and this one also reads it when
 * it becomes visible again. Replies open FgCommentReply for the chosen comment.
 */
package vn.com.renvaro.customer.fragments.services;

import android.support.v7.widget.LinearLayoutManager;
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
import vn.com.renvaro.customer.models.KZComment;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.customer.viewadapters.CommentAdapter;
import vn.com.renvaro.jv.R;

public class FgComment extends FgBaseRecycleView<KZComment> {


    @Override
    public int onGetRootLayoutId() {

        return R.layout.customer_view_comments;
    }

    //region Init
    private int _serviceId;
    /**
     * Creates the fragment in service mode. The id is later sent as a decimal string, so 42
     * becomes "42".
     */
    public static FgComment getIns(int serviceId) {
        FgComment f= new FgComment();
        f._serviceId = serviceId;
        return f;
    }

    public boolean isBooking = false;
    /**
     * Same as getIns but with booking endpoints. Replies are also hidden in the adapter, because
     * hasReply is set to false after each load.
     */
    public static FgComment getInsBooking(int serviceId) {
        FgComment f= new FgComment();
        f._serviceId = serviceId;
        f.isBooking =true;
        return f;
    }
    //endregion


    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // needRefreshData is global and is not cleared here, so while it stays true every return
        // to this screen refetches the comments.
        if(AppSettings.needRefreshData)
            refreshComments();
    }

    @Override
    public void onViewLoaded() {

        rvComments = (RecyclerView) gViewById(R.id.rvComments);
        rvComments.setNestedScrollingEnabled(false);
        edtComment = (EditText) gViewById(R.id.editComment);
        edtComment.setTypeface(AppSettings.regularFont);
        stClickOnView(R.id.vBtnComment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });
        // setRecyclerView hands the list to the base class, and refreshComments later replaces its
        // layout manager and adapter once data arrives.
        setRecyclerView(rvComments);

        refreshComments();

        LogUtils.error("service id:" + _serviceId );
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.s_comment));
    }

    RecyclerView rvComments;
    EditText edtComment;
    String commentContent;
    boolean SHOW_ADAPTER_POSITIONS = true;

    //assign dữ liệu vào view
    @Override
    public void onBindItem(View vUICell, int position, KZComment item) {
        super.onBindItem(vUICell, position, item);
        ViewHelper.setText(vUICell, R.id.tvUserName, item.userName);
        ViewHelper.setText(vUICell, R.id.tvCommentText, item.content);
        ViewHelper.setText(vUICell, R.id.tvDateTime, KZDateUtils.getDateStringComment(item.lastUpdateDate));

        ImageView ivAvatar = (ImageView) ViewHelper.findView(vUICell, R.id.ivAvatar);
        Picasso.get().load(item.userAvartar).into(ivAvatar);
    }

    public void refreshComments() {
        RetrofitAPI apiService = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> call;

        // Both branches take the id as a string. Only the endpoint differs, chosen by the mode
        // fixed at creation.
        if (isBooking)
             call = apiService.comments_booking(""+_serviceId);
        else
             call = apiService.comments(""+_serviceId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int statusCode = response.code();
                if (statusCode == 200) {
                    LogUtils.debug("Response successfull!:");
                    LogUtils.error("result comment :" + response.body());
                    listData = ApiResponse.getListComment(response.body());
                    // A new adapter is built on each successful load instead of updating the old
                    // one, so the parsed list fully replaces what was shown.
                    CommentAdapter adapterx = new CommentAdapter(FgComment.this, listData);
                    if(isBooking){
                        adapterx.hasReply = false;
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(adapterx);

                } else {
                    LogUtils.debug("Response Fails!:");
                    //hiện alert message
                    DialogHelper.showAlert(getContext(),"" + response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                //hiện alert message
                DialogHelper.showAlertNetworkFails(getContext());

            }
        });
    }

    public void sendComment() {
        commentContent = ViewHelper.getText(rootView, R.id.editComment);
        // Empty input makes no request and shows no message.
        if (TextUtils.isEmpty(commentContent))
            return;

        RetrofitAPI apiService = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> call;
        if(isBooking)
            call = apiService.sendComment_booking(""+_serviceId, commentContent);
        else
           call= apiService.sendComment(""+_serviceId, commentContent);


        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int statusCode = response.code();
                if (statusCode == 200) {
                    LogUtils.debug("Response successfull!:");
                    LogUtils.error("result comment :" + response.body());
                    edtComment.setText("");
                    // The list is refetched from the server instead of appending locally. The
                    // global flag then tells other screens that comment data changed.
                    refreshComments();
                    AppSettings.needRefreshData = true;
                } else {
                    LogUtils.debug("Response Fails!:");
                    // The alert text comes from the parsed error body with the HTTP code added,
                    // for example "message[500]".
                    String errMsg = ApiResponse.getErrorMessage(response.errorBody());
                    DialogHelper.showAlert(getContext(),errMsg + "[" + response.code() + "]");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                //hiện alert message
                DialogHelper.showAlertNetworkFails(getContext());

            }
        });
    }


    public void replyComment(KZComment comment) {
        // The two-argument factory leaves the reply screen without a parent, so its onDetach does
        // not reload comments on this screen.
        FgCommentReply f = FgCommentReply.getIns(comment, _serviceId);
        pushFragment(f);
    }
}
