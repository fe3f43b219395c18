/*
 * Lets the user transfer one feedback item to another department. onViewLoaded reads the Item from
 * the fragment arguments, shows its HTML content and media thumbnails, requests the department
 * list and fills a spinner whose first entry is a placeholder. The form stays hidden until that
 * list arrives with status 200. send checks the chosen department and the typed text, then
 * asignDepartment posts the transfer together with the item's process and task ids. On success it
 * sets AppSettings.reloadFeedback and finishes the activity. On a 401 it clears the saved login
 * and opens the login screen.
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
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.KZMediaThumbnailFragment;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.Document;
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.models.KZBaseItem;
import vn.com.renvaro.jv.models.List.KZDepartmentItemList;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.utils.Utility;
import vn.com.renvaro.jv.viewadapters.MediaThumbnailAdapter;

public class FragSendFeedbackTransferDepartment extends VFFragment {


    @BindView(R.id.spinDept)
    Spinner spinDept;
    @BindView(R.id.rvFieldContent)
    TextView tvContent;
    @BindView(R.id.vgThumbnail)
    ViewPager vgThumbnail;

    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;

    Item item;
    MediaThumbnailAdapter mThumbnailAdapter;
    List<KZBaseItem> listDepartment;
    ArrayAdapter<KZBaseItem> mAdapter;


    /**
     * The item is stored as a Serializable under KEY_FEEDBACK_ITEM, which is where onViewLoaded
     * reads it back. Without it, item stays null and no content or thumbnails are shown.
     */
    public static FragSendFeedbackTransferDepartment newInstance(Item _item) {

        FragSendFeedbackTransferDepartment fragment = new FragSendFeedbackTransferDepartment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, _item);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onViewLoaded() {
        // Hidden until getDepartmentList gets a 200 response, so the user cannot pick from an
        // empty spinner.
        layoutRoot.setVisibility(View.GONE);

        if(getArguments() != null && getArguments().containsKey(IntentHelper.KEY_FEEDBACK_ITEM)){
            item = (Item) getArguments().getSerializable(IntentHelper.KEY_FEEDBACK_ITEM);
        }
        if (item != null)
        {
            parseDataToLayout();
        }
        // The request starts before listDepartment and mAdapter exist. This works because Retrofit
        // delivers the callback later on the main thread, after this method has already created
        // them.
        getDepartmentList();
        listDepartment = new ArrayList<>();
        // Placeholder at position 0 with id -1. send treats any negative id as "no department
        // chosen", and the server's departments are appended after it.
        listDepartment.add(new KZBaseItem(-1, getString(R.string.text_select_dept)));
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, listDepartment);
        spinDept.setAdapter(mAdapter);
    }

    public void parseDataToLayout(){
        // The content is HTML and is rendered with its markup through Html.fromHtml.
        tvContent.setText(Html.fromHtml(item.getContent()));

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Every thumbnail page gets the full document list. Only documents with both a video and a
        // URL get a page of their own. Example: with 3 documents, one of which has no video, there
        // are 2 pages, and each page gets all 3 documents.
        ArrayList<Document> listDocuments = new ArrayList<Document>(item.getDocuments().size());
        listDocuments.addAll(item.getDocuments());
        for (Document doc : item.getDocuments())
        {

            if (doc.getFileVideo() != null && doc.getFileUrl() != null) {
                fragmentList.add(KZMediaThumbnailFragment.newInstance(doc, listDocuments));
            }
        }

        mThumbnailAdapter = new MediaThumbnailAdapter(getChildFragmentManager(), fragmentList);
        // With two or more pages, 80 pixels of side padding and clipToPadding false let the
        // neighbouring pages show at the edges, with 20 pixels between pages.
        if(fragmentList.size() > 1){
            vgThumbnail.setPadding(80, 0, 80, 0);
            vgThumbnail.setPageMargin(20);
            vgThumbnail.setClipToPadding(false);
        }
        vgThumbnail.setAdapter(mThumbnailAdapter);

    }


    @OnClick(R.id.btnTransfer)
    public void send(){
        LogUtils.info("DEVUSER TRANSFER DEPT");

        // Position 0 is the placeholder with id -1, so leaving the spinner there shows the
        // validDept hint.
        if (mAdapter.getItem(spinDept.getSelectedItemPosition()).getId() < 0)
        {
            gViewById(R.id.validDept).setVisibility(View.VISIBLE);
        }
        else if (edtContent.getText().toString().isEmpty())
        {
            // Only an empty string is rejected. Text made of spaces alone passes this check.
            edtContent.requestFocus();
            edtContent.setError(getString(R.string.text_check_request_hint));
        }
        else
        {
            // Reached only with a real department and some content entered.
            asignDepartment();
        }
    }

    /**
     * Close the screen without transferring
     */
    @OnClick(R.id.btnCancel)
    public void cancel(){
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();

        String strTitle = getString(R.string.feedback_handle);

        ActionBarHelper.setupDetailActionBar(getVFActivity(), strTitle);
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_feedback_new_cs_fragment;
    }

    public void getDepartmentList(){
        DialogHelper.showLoading(getActivity());

        Call<KZDepartmentItemList> call = apiInterface.getDepartmentList(AppSettings.currentLocale);
        call.enqueue(new Callback<KZDepartmentItemList>() {
            @Override
            public void onResponse(Call<KZDepartmentItemList> call, Response<KZDepartmentItemList> response) {
                DialogHelper.hideLoading();

                // Only status 200 counts as success. Any other code shows the response message,
                // and the form stays hidden.
                if(response.code() == 200){

                    // Appended after the placeholder, so position 0 stays the "select" entry.
                    listDepartment.addAll(response.body().getItems());
                    mAdapter.notifyDataSetChanged();
                    layoutRoot.setVisibility(View.VISIBLE);

                } else {
                    //Return server error
                    LogUtils.debug("response code" + response.message());
                    DialogHelper.showAlert(getActivity(), response.message());

                }
            }

            @Override
            public void onFailure(Call<KZDepartmentItemList> call, Throwable t) {
                DialogHelper.hideLoading();
                // On a network failure the form is never revealed; only the alert is shown.
                DialogHelper.showAlert(getActivity(), t.getMessage());
            }
        });
    }

    public void asignDepartment(){
        DialogHelper.showLoading(getActivity());

        String content = edtContent.getText().toString();

        // The department id is read from the spinner at send time. item.getProcessors() must be
        // non-null here.
        Call<KzResponseModel> call = apiInterface.postFeedbackTransferDept(item.getId(),
                AppSettings.currentLocale, content,
                item.getProcessors().getProcessId(), item.getProcessors().getTaskId(),
                mAdapter.getItem(spinDept.getSelectedItemPosition()).getId());

        call.enqueue(new Callback<KzResponseModel>() {
            @Override
            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                DialogHelper.hideLoading();

                if(response.code() == 200){
                    // Set before the activity check, so the flag is raised even if the fragment
                    // has already been detached.
                    AppSettings.reloadFeedback = true;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }

                } else if (response.code() == 401) {
                    // The callback can arrive after the fragment has left its activity, and the
                    // steps below need a context.
                    if (getActivity() == null) {
                        return;
                    }
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    // The login flag and the stored access token are both cleared before switching
                    // to the login screen.
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class, false);


                }else {

                    try {
                        // The error body is read and parsed here. If reading or parsing throws,
                        // the exception is printed and the response message is shown instead.
                        String strError = Utility.getError(response.errorBody().string());
                        DialogHelper.showAlert(getContext(), strError);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogHelper.showAlert(getContext(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                DialogHelper.hideLoading();
                // Same detach check before showing the toast.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
