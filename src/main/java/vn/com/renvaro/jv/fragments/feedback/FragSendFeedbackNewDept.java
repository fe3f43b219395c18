/*
 * Shows a feedback item's HTML content and media thumbnails, lets the user pick a staff member of
 * their own department, an optional date and a note, and posts the assignment. onViewLoaded reads
 * the Item from the arguments, fills the content views and starts a two-step load: getDeptId
 * fetches and stores the user's profile, then getStaffList loads that department's staff into the
 * spinner list and reveals layoutRoot. The date field and its button open the same picker, which
 * writes the chosen time back into edtDate. send checks the staff choice and the note before
 * asignFeedbackForStaff submits them and closes the host activity on success.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.KZMediaThumbnailFragment;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.Document;
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.models.KZDeptAsignResult;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.models.List.KZStaffList;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.ui.KzRegularTView;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.Utility;
import vn.com.renvaro.jv.viewadapters.MediaThumbnailAdapter;

/**
 * Fragment for assigning a feedback item to a staff member of the current user's department.
 */

public class FragSendFeedbackNewDept extends VFFragment {

    /**
     * Carries the item in the arguments bundle under IntentHelper.KEY_FEEDBACK_ITEM; onViewLoaded
     * reads it back and skips parseDataToLayout when it is absent.
     */
    public static FragSendFeedbackNewDept newInstance(Item item){
        FragSendFeedbackNewDept fragment = new FragSendFeedbackNewDept();
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, item);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @BindView(R.id.spinStaff)
    Spinner spinStaff;

    @BindView(R.id.rvFieldContent)
    TextView tvContent;
    @BindView(R.id.vgThumbnail)
    ViewPager vgThumbnail;
    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;

    @BindView(R.id.edt_content)
    EditText edtContent;

    @BindView(R.id.edtDate)
    KzRegularTView edtDate;

    @BindView(R.id.v_datebutton)
    FrameLayout v_datebutton;

    Item item;

    ArrayAdapter<KZuser> mAdapter;
    /**
     * Entry 0 is a placeholder with id -1, which send() rejects.
     */
    List<KZuser> listStaff;
    MediaThumbnailAdapter mThumbnailAdapter;
    /**
     * Set to the current time in milliseconds in onViewLoaded, replaced by KZDateUtils.getDate of
     * the field text when a picker opens over a filled field, and set in seconds when a date is
     * chosen.
     */
    private long _date = 0;

    @Override
    public void onViewLoaded() {
        // Hidden until the staff list loads, so the form cannot be used before the spinner has
        // real entries; an error anywhere in the chain leaves it hidden.
        layoutRoot.setVisibility(View.GONE);
        if(getArguments()!=null && getArguments().containsKey(IntentHelper.KEY_FEEDBACK_ITEM)){
            item = (Item) getArguments().getSerializable(IntentHelper.KEY_FEEDBACK_ITEM);
        }

        if(item!=null){
            parseDataToLayout();
        }

        // Starts the asynchronous profile request; Retrofit on Android posts callbacks to the main
        // thread, so listStaff and mAdapter below exist before getStaffList's callback appends to
        // them.
        getDeptId();

        listStaff = new ArrayList<>();
        KZuser defaultItem = new KZuser();
        defaultItem.setId(-1);
        defaultItem.setFullName(getString(R.string.text_select_staff_hint));
        listStaff.add(defaultItem);

        mAdapter = new ArrayAdapter<KZuser>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                listStaff);
        spinStaff.setAdapter(mAdapter);
        _date =  System.currentTimeMillis();
        // Clicking the date text opens the picker; v_datebutton below installs an identical
        // listener, so both targets behave alike.
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Date date = new Date(System.currentTimeMillis());
                // When the field already holds text, it is parsed back with KZDateUtils.getDate
                // and stored in _date; an empty field keeps the current time.
                if(!StringUtils.isEmpty(edtDate.getText().toString())){
                    _date = KZDateUtils.getDate(edtDate.getText().toString());
                    date = new Date(_date);
                }

                new  SingleDateAndTimePickerDialog.Builder(getContext())
                        .curved()
                        .todayText(getString(R.string.text_today))
                        .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                            @Override
                            public void onDisplayed(SingleDateAndTimePicker picker) {
                            }
                        })
                        .title(getString(R.string.select_date))
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                // The picker returns milliseconds; dividing by 1000 gives whole
                                // seconds, e.g. 90,500 ms becomes 90. KZDateUtils.getDateTime
                                // formats that seconds value into the field, which
                                // asignFeedbackForStaff later parses.
                                _date = date.getTime()/1000;
                                ((TextView)gViewById(R.id.edtDate)).setText(KZDateUtils.getDateTime(date.getTime()/1000));
                            }
                        }).display();
            }
        });

        v_datebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Date date = new Date(System.currentTimeMillis());
                if(!StringUtils.isEmpty(edtDate.getText().toString())){
                    _date = KZDateUtils.getDate(edtDate.getText().toString());
                    date = new Date(_date);
                }

                new  SingleDateAndTimePickerDialog.Builder(getContext())
                        .curved()
                        .todayText(getString(R.string.text_today))
                        .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                            @Override
                            public void onDisplayed(SingleDateAndTimePicker picker) {
                            }
                        })
                        .title(getString(R.string.select_date))
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                _date = date.getTime()/1000;
                                ((TextView)gViewById(R.id.edtDate)).setText(KZDateUtils.getDateTime(date.getTime()/1000));
                            }
                        }).display();

            }
        });

    }

    /**
     * Builds one thumbnail page for each document that has both a file URL and a video, each page
     * given the complete document list; the pager receives its adapter before the side-peek layout
     * is applied.
     */
    public void parseDataToLayout(){
        tvContent.setText(Html.fromHtml(item.getContent()));

        List<Fragment> listFragment = new ArrayList<>();
        if(item.getDocuments()!=null){
            ArrayList<Document> listDocument = new ArrayList<Document>(item.getDocuments().size());
            listDocument.addAll(item.getDocuments());

            for (Document doc : item.getDocuments()){
                if(doc.getFileUrl()!=null && doc.getFileVideo()!=null) {
                    listFragment.add(KZMediaThumbnailFragment.newInstance(doc, listDocument));
                }
            }
        }

        mThumbnailAdapter = new MediaThumbnailAdapter(getChildFragmentManager(), listFragment);
        vgThumbnail.setAdapter(mThumbnailAdapter);

        // Two or more pages get 80 px side padding and a 20 px margin with clipping off, so
        // adjacent pages show at the edges; one qualifying document leaves the pager at full
        // width.
        if(listFragment.size()>1){
            vgThumbnail.setPadding(80, 0, 80, 0);
            vgThumbnail.setPageMargin(20);
            vgThumbnail.setClipToPadding(false);
        }
    }

    @OnClick(R.id.btnTransfer)
    public void send(){
        // Entry 0 (id -1) means no staff chosen and raises an alert with the hint text; the note
        // is checked only once a real staff member is selected, and an empty note focuses the
        // field and shows an inline error.
        if(mAdapter.getItem(spinStaff.getSelectedItemPosition()).getId()<0){
            DialogHelper.showAlert(getActivity(), getString(R.string.text_select_staff_hint));
        }else if(edtContent.getText().toString().isEmpty()){
            edtContent.requestFocus();
            edtContent.setError(getString(R.string.text_check_request_content_hint));
        }else{
            asignFeedbackForStaff();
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
     * Uses its own client built by ApiHelper instead of apiInterface. The loading dialog opened
     * here is closed on every branch except success, where getStaffList's callback closes it.
     */
    public void getDeptId(){
        DialogHelper.showLoading(getContext());
        ApiHelper.getProfitJsonClient().create(RetrofitAPI.class).getProfile().enqueue(new Callback<KZuser>() {
            @Override
            public void onResponse(Call<KZuser> call, Response<KZuser> response) {
                if(response.code() == 200) {

                    // the loading dialog stays up until the staff list arrives
                    KZuser user = response.body();
                    // The whole profile is serialised with Gson and saved through
                    // AppSettings.saveProfile before its department id is used.
                    String json = new Gson().toJson(response.body());
                    AppSettings.saveProfile(getContext(), json);
                    // The department id comes from user.getDepts(); the staff request is chained
                    // here, so it starts only after a successful profile load.
                    getStaffList(user.getDepts().getId());
                }else if(response.code() == 401){
                    DialogHelper.hideLoading();
                    AppSettings.saveLoginSuccessful(getActivity(),false);
                    AppSettings.saveAccessToken(getActivity(),"");
                    getVFActivity().startActivity(ActivityLogin.class, false);
                }else {
                    DialogHelper.hideLoading();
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
            public void onFailure(Call<KZuser> call, Throwable t) {
                DialogHelper.hideLoading();
                LogUtils.error("Refresh profile fails" + call.toString());
                DialogHelper.showAlert(getActivity(), t.getMessage());
            }
        });
    }

    /**
     * Submits the item id, the locale, the item's task id and the chosen staff id as strings (e.g.
     * 12 becomes "12"), the date parsed from edtDate or null when the field is empty, the process
     * id from the item's processors, and the note.
     */
    public void asignFeedbackForStaff(){
        DialogHelper.showLoading(getActivity());
        String text = edtContent.getText().toString();
        apiInterface.setFeedbackStaff(item.getId(), AppSettings.currentLocale, item.getTaskId()+"", mAdapter.getItem(spinStaff.getSelectedItemPosition()).getId()+"",
                TextUtils.isEmpty(edtDate.getText().toString()) ? null : KZDateUtils.getDate(edtDate.getText().toString()), item.getProcessors().getProcessId(), text).enqueue(new Callback<KZDeptAsignResult>() {
                @Override
                public void onResponse(Call<KZDeptAsignResult> call, Response<KZDeptAsignResult> response) {
                    DialogHelper.hideLoading();
                    if(response.code() == 200){
                        Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        // Raises the static AppSettings.reloadFeedback flag before finishing the
                        // host activity.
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


    /**
     * Called only from getDeptId's success branch, so it opens no dialog of its own; it closes the
     * one already showing.
     */
    public void getStaffList(int deptId){
        apiInterface.getListDeptStaff(deptId, AppSettings.currentLocale).enqueue(new Callback<KZStaffList>() {
            @Override
            public void onResponse(Call<KZStaffList> call, Response<KZStaffList> response) {
                DialogHelper.hideLoading();
                if(response.code()== 200){
                    // Staff are appended after the -1 placeholder, so position 0 stays the
                    // no-choice entry.
                    listStaff.addAll(response.body().getItems());
                    mAdapter.notifyDataSetChanged();
                    layoutRoot.setVisibility(View.VISIBLE);
                }else if(response.code() == 401){
                    AppSettings.saveLoginSuccessful(getActivity(),false);
                    AppSettings.saveAccessToken(getActivity(),"");
                    getVFActivity().startActivity(ActivityLogin.class, false);
                }else{
                    // The error body is turned into a message by Utility.getError; if that throws,
                    // only the stack trace is printed and no alert appears.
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
            public void onFailure(Call<KZStaffList> call, Throwable t) {
                DialogHelper.hideLoading();
                DialogHelper.showAlert(getActivity(), t.getMessage());
            }
        });
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_feedback_new_dept_fragment;
    }
}
