/*
 * Shows a feedback item's HTML content and media thumbnails, loads departments into a spinner, and
 * posts the chosen department plus a note to the server. onViewLoaded reads the Item from the
 * fragment arguments, fills the content views, starts the department request and installs a
 * spinner adapter whose first entry is a placeholder with id -1. The department callback appends
 * to that same list and only then reveals layoutRoot. The transfer button runs send, which checks
 * the selection and the note before asignDepartment submits them and closes the host activity on
 * success.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.KZMediaThumbnailFragment;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.Document;
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.models.KZBaseItem;
import vn.com.renvaro.jv.models.KZDeptAsignResult;
import vn.com.renvaro.jv.models.List.KZDepartmentItemList;
import vn.com.renvaro.jv.utils.Utility;
import vn.com.renvaro.jv.viewadapters.MediaThumbnailAdapter;

/**
 * Fragment for assigning a feedback item to a department.
 */

public class FragSendFeedbackNewCs extends VFFragment {

    /**
     * Puts the item in the arguments bundle as a Serializable so onViewLoaded can read it back
     * under IntentHelper.KEY_FEEDBACK_ITEM; a fragment built with the plain constructor gets no
     * item and skips parseDataToLayout.
     */
    public static FragSendFeedbackNewCs newInstance(Item item){
        FragSendFeedbackNewCs fragment = new FragSendFeedbackNewCs();
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, item);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @BindView(R.id.spinDept)
    Spinner spinDept;
    @BindView(R.id.rvFieldContent)
    TextView tvContent;
    @BindView(R.id.vgThumbnail)
    ViewPager vgThumbnail;
    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;

    @BindView(R.id.edt_content)
    EditText edtContent;

    Item item;

    ArrayAdapter<KZBaseItem> mAdapter;
    List<KZBaseItem> listDepartment;
    MediaThumbnailAdapter mThumbnailAdapter;


    @Override
    public void onViewLoaded() {
        // The form stays hidden until the department list arrives; if that request returns an
        // error or fails, it is never shown.
        layoutRoot.setVisibility(View.GONE);
        if(getArguments()!=null && getArguments().containsKey(IntentHelper.KEY_FEEDBACK_ITEM)){
            item = (Item) getArguments().getSerializable(IntentHelper.KEY_FEEDBACK_ITEM);
        }

        if(item!=null){
            parseDataToLayout();
        }

        // The request is asynchronous: Retrofit on Android posts its callback to the main thread,
        // so the callback runs after this method returns and finds listDepartment and mAdapter
        // already created below.
        getDepartmentList();

        listDepartment = new ArrayList<>();
        // Position 0 is a placeholder with id -1; send treats any negative id as no department
        // chosen.
        listDepartment.add(new KZBaseItem(-1, getString(R.string.text_select_dept)));

        mAdapter = new ArrayAdapter<KZBaseItem>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                listDepartment);
        spinDept.setAdapter(mAdapter);
    }

    /**
     * Renders the content as HTML and builds one thumbnail page for each document that has both a
     * video and a file URL, while every page receives the full document list; for example, three
     * documents of which two have both fields give two pages.
     */
    public void parseDataToLayout(){
        tvContent.setText(Html.fromHtml(item.getContent()));

        List<Fragment> listFragment = new ArrayList<>();
        if(item.getDocuments()!=null){
            ArrayList<Document> listDocument = new ArrayList<Document>(item.getDocuments().size());
            listDocument.addAll(item.getDocuments());

            for (Document doc : item.getDocuments()){
                if(doc.getFileVideo()!=null && doc.getFileUrl()!= null) {
                    listFragment.add(KZMediaThumbnailFragment.newInstance(doc, listDocument));
                }
            }
        }

        mThumbnailAdapter = new MediaThumbnailAdapter(getChildFragmentManager(), listFragment);
        // With two or more pages, 80 px side padding, a 20 px page margin and disabled clipping
        // let neighbouring pages show at the edges; a single page fills the pager.
        if(listFragment.size()>1){
            vgThumbnail.setPadding(80, 0, 80, 0);
            vgThumbnail.setPageMargin(20);
            vgThumbnail.setClipToPadding(false);
        }
        vgThumbnail.setAdapter(mThumbnailAdapter);
    }

    @OnClick(R.id.btnTransfer)
    public void send(){
        // Checks run in order: an untouched spinner sits at position 0, whose id is -1, so the
        // validDept message appears; only a real department reaches the note check, where an empty
        // note focuses the field and shows an inline error.
        if(mAdapter.getItem(spinDept.getSelectedItemPosition()).getId()<0){
            gViewById(R.id.validDept).setVisibility(View.VISIBLE);
        }else if(edtContent.getText().toString().isEmpty()){
            edtContent.requestFocus();
            edtContent.setError(getString(R.string.text_check_request_content_hint));
        }else{
            asignDepartment();
        }
    }

    @OnClick(R.id.btnCancel)
    public void cancel(){
        getActivity().finish();
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        String actionbarTitle = getString(R.string.feedback_handle);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), actionbarTitle);
    }


    /**
     * Opens the loading dialog for the request; both callbacks close it before doing anything
     * else.
     */
    public void getDepartmentList(){
        DialogHelper.showLoading(getActivity());
        apiInterface.getDepartmentList(AppSettings.currentLocale).enqueue(new Callback<KZDepartmentItemList>() {
            @Override
            public void onResponse(Call<KZDepartmentItemList> call, Response<KZDepartmentItemList> response) {
                DialogHelper.hideLoading();
                if(response.code() ==200){
                    // Server departments are appended after the placeholder, so position 0 stays
                    // the -1 entry.
                    listDepartment.addAll(response.body().getItems());
                    mAdapter.notifyDataSetChanged();
                    layoutRoot.setVisibility(View.VISIBLE);
                }else{
                    // The error body is turned into a message by Utility.getError; if reading or
                    // parsing throws, the alert falls back to the HTTP reason and code, e.g. a 404
                    // with reason "Not Found" shows "Not Found[404]".
                    try {
                        String jsonError = response.errorBody().string();
                        String message = Utility.getError(jsonError);
                        DialogHelper.showAlert(getContext(), message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogHelper.showAlert(getContext(), response.message() + "[" + response.code() + "]");
                    }
                }
            }

            @Override
            public void onFailure(Call<KZDepartmentItemList> call, Throwable t) {
                DialogHelper.hideLoading();
                DialogHelper.showAlert(getActivity(), t.getMessage());
            }
        });
    }

    /**
     * Sends the item id, the locale, the selected department id as text (id 7 becomes "7"), the
     * process and task ids from the item's processors, and the note. Only send calls this, after
     * its checks pass.
     */
    public void asignDepartment(){
        DialogHelper.showLoading(getActivity());
        apiInterface.setFeedbackDept(item.getId(), AppSettings.currentLocale, mAdapter.getItem(spinDept.getSelectedItemPosition()).getId()+"",
                item.getProcessors().getProcessId(), item.getProcessors().getTaskId(), edtContent.getText().toString()).enqueue(new Callback<KZDeptAsignResult>() {
            @Override
            public void onResponse(Call<KZDeptAsignResult> call, Response<KZDeptAsignResult> response) {
                DialogHelper.hideLoading();
                if(response.code() == 200){
                    Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // Raises the static reload flag in AppSettings, then finishes the host
                    // activity so this screen closes.
                    AppSettings.reloadFeedback = true;
                    getActivity().finish();
                }else if(response.code() == 401){
                    AppSettings.saveLoginSuccessful(getActivity(),false);
                    AppSettings.saveAccessToken(getActivity(),"");
                    getVFActivity().startActivity(ActivityLogin.class, false);
                }else{
                    try {
                        String jsonError = response.errorBody().string();
                        String message = Utility.getError(jsonError);
                        DialogHelper.showAlert(getContext(), message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<KZDeptAsignResult> call, Throwable t) {
                DialogHelper.hideLoading();
                DialogHelper.showAlert(getActivity(), t.getMessage());
            }
        });
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_feedback_new_cs_fragment;
    }
}
