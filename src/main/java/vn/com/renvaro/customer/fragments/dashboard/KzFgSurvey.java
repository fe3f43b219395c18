/*
 * Shows one survey loaded by id from the server, as section headers and question views stacked in
 * a scrolling container, and posts the answers back. The id and title live both in fields and in
 * the argument Bundle; readArgs copies the Bundle back before loading and before the title is set.
 * Sending first walks the question views tagged "quiz", shows the error on the first incomplete
 * one and scrolls to it, then posts the survey's serialized result and closes the activity on
 * success. A layout listener hides the send button while the root is shorter than its first
 * measured height.
 */
package vn.com.renvaro.customer.fragments.dashboard;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.KzFragment;
import vn.com.renvaro.customer.models.KZQuestion;
import vn.com.renvaro.customer.models.KZSurvey;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.ui.KzQuestionView;
import vn.com.renvaro.jv.R;

public class KzFgSurvey extends KzFragment {
    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_fragment_survey;
    }

    /**
     * Defaults to 1 when no argument supplies an id.
     */
    int _surveyId = 1;
    private String _title;

    /**
     * Factory that sets the fields directly and also stores them in a Bundle. After the system
     * recreates the fragment only the Bundle survives, and readArgs restores the values from it.
     */
    public static KzFgSurvey getIns(int surveyId,String title){
        KzFgSurvey i = new KzFgSurvey();
        i._surveyId = surveyId;
        i._title = title;
        Bundle b = new Bundle();
        b.putInt("surveyId", surveyId);
        b.putString("title", title);
        i.setArguments(b);
        return i;
    }

    private void readArgs(){
        Bundle b = getArguments();
        if(b!=null){
            // A missing key falls back to the current field value, so a fragment created without
            // arguments keeps its defaults.
            _surveyId = b.getInt("surveyId", _surveyId);
            _title = b.getString("title", _title);
        }
    }

    @Override
    public void onViewLoaded() {
        // questionContainer must be assigned before loadSurvey, because updateUI fills it when the
        // response arrives.
        questionContainer = (LinearLayout) gViewById(R.id.rVRate);
        readArgs();
        loadSurvey();

        stClickOnView(R.id.btSendRate, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendSurvey();
        }
        });


        // The first layout records a baseline height and shows the button. A later, shorter layout
        // hides the button, for example a baseline of 1800 px shrinking to 1000 px when the
        // keyboard opens; returning to 1800 px shows it again. The baseline is never reset.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.error("height:"+rootView.getHeight());
                if ( firstHeight==0 ) {
                    firstHeight = rootView.getHeight();
                    gViewById(R.id.vButton).setVisibility(View.VISIBLE);
                    gViewById(R.id.btSendRate).setVisibility(View.VISIBLE);
                }else{
                    if(rootView.getHeight()<firstHeight) {
                        gViewById(R.id.btSendRate).setVisibility(View.GONE);
                        gViewById(R.id.vButton).setVisibility(View.GONE);
                        rootView.requestLayout();
                    }else {
                        gViewById(R.id.vButton).setVisibility(View.VISIBLE);
                        gViewById(R.id.btSendRate).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Assigned last because it is only read during validation and scrolling, which happen
        // after user input.
        vScroll = (ScrollView) gViewById(R.id.vScrollSurvey);
    }

    /**
     * Zero means the root has not been measured yet.
     */
    int firstHeight = 0;

    @Override
    public void setUpActionBar(){
        // Reads the arguments itself so the title is available whether or not onViewLoaded has
        // run; an empty title falls back to the default string.
        readArgs();
        if(TextUtils.isEmpty(_title)) {
            _title = getString(R.string.ab_service_rate);
        }
        ActionBarHelper.setupDetailActionBar(getVFActivity(), _title);
    }

    LinearLayout questionContainer;
    KZSurvey survey;
    ScrollView vScroll;

    public void updateUI(){
        ViewHelper.setText(rootView, R.id.tvSurveyName,survey.title);
        ViewHelper.setText(rootView, R.id.tvSurveyDate,survey.getDateTimeStartEnd());

        // Clears old views so a reload does not add the questions a second time.
        questionContainer.removeAllViews();

        // Questions in templates without a header come first, then each section's header followed
        // by its questions. This order is both the on-screen order and the order that validSurvey
        // checks.
        if(survey.questions!=null) {
            for (KZSurvey.SurveyTemplate t : survey.questions) {
                for(KZQuestion q:t.questions) {
                    View qView = getQuestionView(q);
                    questionContainer.addView(qView);

                }
            }

        }

        if(survey.sections!=null) {
            for (KZSurvey.SurveyTemplate t : survey.sections) {
                questionContainer.addView(getSectionView(t));
                for(KZQuestion q:t.questions) {
                    View qView = getQuestionView(q);
                    questionContainer.addView(qView);
                }

            }
        }
    }

    private View getSectionView(KZSurvey.SurveyTemplate item_data){
        View item = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_survey_section);
        // The literal text "null" counts as no title; INVISIBLE hides the header text but keeps
        // its space.
        if(!item_data.title.equals("null")) {
            ViewHelper.setText(item, R.id.tvSurveySection, item_data.title);
        }else{
            item.findViewById(R.id.tvSurveySection).setVisibility(View.INVISIBLE);
        }

        if(TextUtils.isEmpty(item_data.description)) {
            item.findViewById(R.id.tvSectionDesc).setVisibility(View.GONE);
        }else {
            ViewHelper.setText(item, R.id.tvSectionDesc, Html.fromHtml(item_data.description));
        }
        return item;
    }

    private View getQuestionView(KZQuestion item_data) {
        View item = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_survey_question);

        // Each question gets its own inflated row with the error label hidden, and loadQuestion
        // binds the model to the view that validation reads later.
        KzQuestionView qV = (KzQuestionView) item.findViewById(R.id.vQuestion);
        item.findViewById(R.id.tvSurveyError).setVisibility(View.GONE);
        qV.loadQuestion(item_data);
        return item;
    }

    public void loadSurvey(){
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).surveyById(_surveyId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result survey :" + response.body());
                    // The parsed survey replaces the field before the UI is rebuilt from it; a
                    // non-200 status is shown to the user as its bare code.
                    survey = ApiResponse.getSurvey(response.body());

                    updateUI();
                } else {
                    LogUtils.debug("Survey Fails!:");
                    DialogHelper.showAlert(getContext(), response.code() + "");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    /**
     * Finds the first "quiz" row whose question id matches, shows its error label and scrolls to
     * it; if no row matches, nothing happens.
     */
    private void scrollToQuestion(int id_question){
        LogUtils.error("croll to:"+id_question);
        View tempView;
        for(int i=0;i<questionContainer.getChildCount();i++) {
            tempView = questionContainer.getChildAt(i);
            if(tempView.getTag()!=null && tempView.getTag().toString().equalsIgnoreCase("quiz")){
                KzQuestionView qV = (KzQuestionView) tempView.findViewById(R.id.vQuestion);
                if(qV._question.id==id_question){
                    LogUtils.error("croll to:"+id_question);
                    tempView.findViewById(R.id.tvSurveyError).setVisibility(View.VISIBLE);
                    Rect offsetViewBounds = new Rect();
                    // getDrawingRect gives bounds in the view's own coordinates, and
                    // offsetDescendantRectToMyCoords converts them into the scroll view's
                    // coordinates. If the question sits 640 px down the scroll content, the view
                    // scrolls to y=640.
                    qV.getDrawingRect(offsetViewBounds);
                    vScroll.offsetDescendantRectToMyCoords(qV, offsetViewBounds);
                    vScroll.scrollTo(0, offsetViewBounds.top);
                    return;
                }
            }
        }
    }

    /**
     * Stops at the first incomplete question. Rows before it have their error cleared, rows after
     * it are left as they were, and a container with no "quiz" rows returns true.
     */
    public boolean validSurvey(){
        View tempView;
        KzQuestionView qV;
        for(int i=0;i<questionContainer.getChildCount();i++) {
            tempView = questionContainer.getChildAt(i);
            if(tempView.getTag()!=null && tempView.getTag().toString().equalsIgnoreCase("quiz")){
                qV = (KzQuestionView) tempView.findViewById(R.id.vQuestion);
                LogUtils.error(qV._question.id+",+answer:"+qV._question.getUserAnswerJSon());
                if(!qV._question.hasCompletedQuestion()) {
                    tempView.findViewById(R.id.tvSurveyError).setVisibility(View.VISIBLE);
                    Rect offsetViewBounds = new Rect();
                    qV.getDrawingRect(offsetViewBounds);
                    vScroll.offsetDescendantRectToMyCoords(qV, offsetViewBounds);
                    vScroll.scrollTo(0, offsetViewBounds.top);
                    return false;
                }else{
                    tempView.findViewById(R.id.tvSurveyError).setVisibility(View.GONE);
                }
            }
        }
        return true;
    }

    public void sendSurvey(){

        // A null survey means loading has not finished. Validation runs next and may scroll the
        // view to the first incomplete question.
        if(survey==null || !validSurvey()){
            return;
        }
        String param = survey.getSurveyResult();
        // An empty serialized result is treated as an unfinished survey and prompts the user
        // instead of posting.
        if(TextUtils.isEmpty(param)){
            DialogHelper.showAlert(getContext(),getString(R.string.text_complete_survey));
            return;
        }
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).send_surveyById(_surveyId,param).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The reply may arrive after the user has left, so nothing is shown or finished
                // without an activity.
                if (getActivity() == null) {
                    return;
                }
                if (response.code() == 200) {
                    LogUtils.error("result survey submit :" + response.body());
                    String msg = ApiResponse.getMessage(response.body());
                    if(!TextUtils.isEmpty(msg)){
                        DialogHelper.toast(getContext(),msg);
                    }
                    // Closes the hosting activity after showing the server's message, if it sent
                    // one.
                    getActivity().finish();
                } else {
                    LogUtils.debug("survey Response Fails!:");
                    // Non-200 replies carry their message in the error body, not in body().
                    String msg = ApiResponse.getErrorMessage(response.errorBody());
                    DialogHelper.showAlert(getContext(), msg+"");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }
}
