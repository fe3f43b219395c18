/*
 * Lists the comments of one service, or of one booking when created through getInsBooking, and
 * lets the user post a new one. refreshComments fetches the list as a string, parses it with
 * ApiResponse and installs a new CommentAdapter each time; sendComment posts the text box content
 * and, on success, clears the box and calls refreshComments. The static
 * AppSettings.needRefreshData flag is set after each successful post and checked when the fragment
 * becomes visible; this class never clears it. replyComment opens FgCommentReply for a chosen
 * comment.
 */
package vn.com.renvaro.jv.fragments.services;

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

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.FgBaseRecycleView;
import vn.com.renvaro.jv.models.KZComment;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.viewadapters.CommentAdapter;

public class FgComment extends FgBaseRecycleView<KZComment> {

    RecyclerView rvComments;
    EditText edtComment;
    String commentContent;
    /**
     * Id of the service or booking; every request carries it as a decimal string, e.g. 42 becomes
     * "42".
     */
    private int _serviceId;
    boolean SHOW_ADAPTER_POSITIONS = true;
    /**
     * Selects the booking endpoints for loading and posting and sets hasReply to false on the
     * adapter; only getInsBooking sets it.
     */
    public boolean isBooking = false;
    /**
     * Factory for the service variant; isBooking stays false.
     */
    public static FgComment getIns(int serviceId){
        FgComment result = new FgComment();
        result._serviceId = serviceId;
        return result;
    }

    public static FgComment getInsBooking(int serviceId){
        FgComment result = new FgComment();
        result._serviceId = serviceId;
        result.isBooking = true;
        return result;
    }
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Nothing in this class clears the flag, so once it is true every later visit reloads the
        // list.
        if (AppSettings.needRefreshData) {
            refreshComments();
        }
    }

    @Override
    public void onViewLoaded() {
        rvComments = gViewById(R.id.rvComments);
        rvComments.setNestedScrollingEnabled(false);
        edtComment = gViewById(R.id.editComment);
        stClickOnView(R.id.vBtnComment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        this.setRecyclerView(rvComments);
        refreshComments();
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_comments;
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_comment));
    }

    /**
     * Fills one comment row: user name, text, a date that KZDateUtils formats from lastUpdateDate,
     * and the avatar that Picasso loads from userAvartar.
     */
    @Override
    public void onBindItem(View vItemRoot, int position, KZComment item) {
        super.onBindItem(vItemRoot, position, item);
        ViewHelper.setText(vItemRoot, R.id.tvUserName, item.userName);
        ViewHelper.setText(vItemRoot, R.id.tvCommentText, item.content);
        ViewHelper.setText(vItemRoot, R.id.tvDateTime, KZDateUtils.getDateStringComment(item.lastUpdateDate , vItemRoot.getContext()));
        ImageView ivAvatar = ViewHelper.findView(vItemRoot, R.id.ivAvatar);
        Picasso.get().load(item.userAvartar).into(ivAvatar);

    }

    /**
     * Both branches do the same work against different endpoints. On 200 the body is parsed into
     * listData and a fresh adapter and LinearLayoutManager replace the old ones, so the list is
     * rebuilt rather than updated in place. A non-200 status shows only the numeric code, e.g.
     * "404", and a transport failure shows the generic network alert.
     */
    public void refreshComments() {
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        if (isBooking){
            api.comments_booking("" + _serviceId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        LogUtils.debug("Response successfull!:");
                        LogUtils.error("result comment :" + response.body());
                        listData = ApiResponse.getListComment(response.body());
                        CommentAdapter adapter = new CommentAdapter(FgComment.this , listData);
                        // Booking lists set the adapter's hasReply to false; the service branch
                        // leaves the adapter's default.
                        adapter.hasReply = false;
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(adapter);
                    } else {
                        LogUtils.debug("Response Fails!:");
                        DialogHelper.showAlert(getContext(), "" + response.code());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DialogHelper.showAlertNetworkFails(getContext());
                }
            });
        }
        else{
            api.comments("" + _serviceId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        LogUtils.debug("Response successfull!:");
                        LogUtils.error("result comment :" + response.body());
                        listData = ApiResponse.getListComment(response.body());
                        CommentAdapter adapter = new CommentAdapter(FgComment.this , listData);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(adapter);
                    } else {
                        LogUtils.debug("Response Fails!:");
                        DialogHelper.showAlert(getContext(), "" + response.code());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DialogHelper.showAlertNetworkFails(getContext());
                }
            });
        }

    }

    /**
     * Reads the text box and returns without a request when it is empty; text is not trimmed, so a
     * whitespace-only comment is still sent.
     */
    public void sendComment() {

        commentContent = ViewHelper.getText(rootView, R.id.editComment);
        if (TextUtils.isEmpty(commentContent)) return;
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        if(isBooking){
            api.sendComment_booking("" + _serviceId ,commentContent).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        LogUtils.debug("Response successfull!:");
                        LogUtils.error("result comment :" + response.body());
                        // On 200 the box is cleared and the list fetched again, so the new comment
                        // appears as the server returns it, and the shared refresh flag is raised.
                        edtComment.setText("");
                        refreshComments();
                        AppSettings.needRefreshData = true;
                    } else {
                        LogUtils.debug("Response Fails!:");
                        // The alert shows the message parsed from the error body followed by the
                        // status, e.g. a 400 reply gives the message then "[400]".
                        String strError = ApiResponse.getErrorMessage(response.errorBody());
                        DialogHelper.showAlert(getContext(),strError + "[" + response.code() + "]");

                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DialogHelper.showAlertNetworkFails(getContext());
                }
            });

        }
        else{
            api.sendComment("" + _serviceId ,commentContent).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        LogUtils.debug("Response successfull!:");
                        LogUtils.error("result comment :" + response.body());
                        edtComment.setText("");
                        refreshComments();
                        AppSettings.needRefreshData = true;
                    } else {
                        LogUtils.debug("Response Fails!:");
                        String strError = ApiResponse.getErrorMessage(response.errorBody());
                        DialogHelper.showAlert(getContext(),strError + "[" + response.code() + "]");

                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DialogHelper.showAlertNetworkFails(getContext());
                }
            });
        }

    }

    /**
     * Uses the two-argument factory, so the reply screen gets no parent and its onDetach does not
     * reload this list; replies go through sendCommentReply in both service and booking mode.
     */
    public void replyComment(KZComment item) {
        pushFragment(FgCommentReply.getIns(item, _serviceId));
    }
}
