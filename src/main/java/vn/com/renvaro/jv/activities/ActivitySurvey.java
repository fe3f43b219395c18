/*
 * Fetches a survey by id, builds its question widgets at run time, and posts the user's answers
 * back as a JSON array. onCreate reads the survey id, binds the views and calls getSurvey. A 200
 * reply stores the survey in mSurveyItem, and parseDataToLayout draws it, with displayQuestion
 * creating the controls for each question. The widget listeners write choices and typed text
 * straight into the question and answer models, so those models are the state shared between
 * drawing and submitting. The submit button walks the same models, checks that every question is
 * answered, and calls one of the two postSurvey overloads; a 401 from any call clears the saved
 * login and opens the login screen.
 */
package vn.com.renvaro.jv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.models.KzAnswerModel;
import vn.com.renvaro.jv.models.KzQuestionModel;
import vn.com.renvaro.jv.models.KzSectionModel;
import vn.com.renvaro.jv.models.KzSurveyRecordItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.networks.ApiUtils;
import vn.com.renvaro.jv.utils.ShowLog;

public class ActivitySurvey extends ActivityBaseRenvaro {
    /**
     * Retrofit service created in onCreate. It must be assigned before getSurvey runs, because
     * both fetching and posting go through it.
     */
    APIInterface apiInterface;
    @BindView(R.id.layoutContent)
    LinearLayout layoutContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_send_survey)
    TextView btnSubmit;

    /**
     * Survey that is fetched and posted to. It stays 1 when the launching intent has no KEY_ID
     * extra.
     */
    private int mSurveyId = 1;

    /**
     * Raised by the submit handler when a chosen answer lacks required text. It is reset to false
     * at the start of each submit pass, so a failed attempt does not block a later one.
     */
    private boolean mIsInvaid = false;

    /**
     * Null until getSurvey gets a 200 reply. Its question and answer models are changed in place
     * by the widget listeners, and the submit handler reads them back from here.
     */
    KzSurveyRecordItem mSurveyItem;

    // Display types of survey questions
    public static class TYPE {
        /**
         * Matched against each question's getDisplayType(). RADIO and RADIO_INPUT get a
         * RadioGroup, CHECKBOX and CHECKBOX_INPUT get check boxes, INPUT gets one text field and
         * RATING gets a star bar. INPUT and the two *_INPUT kinds require non-empty text on every
         * chosen answer at submit time.
         */
        public static final String RATING = "rating";
        public static final String RADIO = "radio";
        public static final String RADIO_INPUT = "radio_input";
        public static final String CHECKBOX = "checkbox";
        public static final String CHECKBOX_INPUT = "checkbox_input";
        public static final String INPUT = "input";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntExtra is reached only when the key is present, and its default of 1 matches the
        // field's starting value, so a missing extra and a missing key end the same way.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(IntentHelper.KEY_ID))
                mSurveyId = getIntent().getIntExtra(IntentHelper.KEY_ID, 1);
        }
        // The layout is set and bound before getSurvey, because parseDataToLayout writes into
        // tvTitle and layoutContent.
        setContentView(R.layout.activity_survey);
        ButterKnife.bind(this);
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.text_header_survey));
        apiInterface = ApiUtils.getAPIService(this);
        getSurvey();
        // Builds the request body from the models the widgets have been updating. It makes one
        // JSON object per question that yields at least one non-empty answer object, then either
        // shows an alert or posts.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<KzQuestionModel> listChoosen = new ArrayList<>();
                JSONArray jsonArray = new JSONArray();
                KzSurveyRecordItem surveyObject = mSurveyItem;
                // Nothing has loaded yet, so there is nothing to validate or send.
                if (surveyObject == null) return;
                // Cleared for this attempt; the answer loop below only ever raises it.
                mIsInvaid = false;
                // The survey's own questions and those of its sections, as parseDataToLayout shows them.
                List<ArrayList<KzQuestionModel>> questionLists = new ArrayList<>();
                questionLists.add(surveyObject.getQuestion());
                // getSection() is iterated without a null check, here and in parseDataToLayout, so
                // the survey model must supply a section list, even an empty one.
                for (KzSectionModel sectionObject : surveyObject.getSection()) questionLists.add(sectionObject.getQuestion());
                for (ArrayList<KzQuestionModel> questions : questionLists) {
                    if (questions != null) {
                        for (KzQuestionModel questionObject : questions) {
                            JSONObject jsonObjectQuestionSubmit = new JSONObject();
                            // id and display_type are added only for questions flagged chosen. A
                            // question that is not flagged but still has chosen answers is sent
                            // with just its answers array.
                            if (questionObject.isChoose()) {
                                try {
                                    jsonObjectQuestionSubmit.put("id", questionObject.getId());
                                    jsonObjectQuestionSubmit.put("display_type", questionObject.getDisplayType());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // getAnswers() is assumed non-null for every question.
                            Iterator answerIterator = questionObject.getAnswers().iterator();
                            // Collects only the non-empty answer objects of this one question.
                            JSONArray jsonArrayAnswerSubmit = new JSONArray();
                            while (answerIterator.hasNext()) {
                                JSONObject jsonObjectAnswerSubmit = new JSONObject();
                                KzAnswerModel answerObject = (KzAnswerModel) answerIterator.next();
                                // Only chosen answers fill jsonObjectAnswerSubmit. Any other
                                // answer leaves it empty, and the empty object is dropped further
                                // down.
                                if (answerObject.isChoose) {
                                    if (answerObject.getId() != null) {
                                        // Id -1 marks an "other" answer appended by
                                        // displayQuestion. It is sent as val alone, and an empty
                                        // val fails the submit because the user picked "other"
                                        // without typing anything.
                                        if (answerObject.getId() == -1) {
                                            try {
                                                if (!(TextUtils.isEmpty(answerObject.getVal())))
                                                    jsonObjectAnswerSubmit.put("val", answerObject.getVal());
                                                else if (!mIsInvaid) mIsInvaid = true;
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Answers from the server are sent with their id plus
                                            // whichever of val, name and point are present.
                                            // Example: a chosen answer with id 7, name "Yes",
                                            // point 2 and no text becomes
                                            // {"id":7,"name":"Yes","point":2}.
                                            try {
                                                jsonObjectAnswerSubmit.put("id", answerObject.getId());
                                                if (!(TextUtils.isEmpty(answerObject.getVal())))
                                                    jsonObjectAnswerSubmit.put("val", answerObject.getVal());
                                                if (!(TextUtils.isEmpty(answerObject.getName())))
                                                    jsonObjectAnswerSubmit.put("name", answerObject.getName());
                                                if (answerObject.getPoint() != null)
                                                    jsonObjectAnswerSubmit.put("point", answerObject.getPoint());
                                                // Text-taking display types need a value on every
                                                // chosen answer. An empty value fails the submit
                                                // even though the object, already holding its id,
                                                // still counts toward the question's answers.
                                                if ((questionObject.getDisplayType().equals(TYPE.CHECKBOX_INPUT) || questionObject.getDisplayType().equals(TYPE.RADIO_INPUT) || questionObject.getDisplayType().equals(TYPE.INPUT)) && StringUtils.isEmpty(answerObject.getVal())) {
                                                   if (!mIsInvaid) mIsInvaid = true;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // A null id comes from answers built by the INPUT and
                                        // RATING listeners, which set only val and the chosen flag
                                        // on a fresh model.
                                        try {
                                            if (!(TextUtils.isEmpty(answerObject.getVal())))
                                                jsonObjectAnswerSubmit.put("val", answerObject.getVal());
                                            if (!(TextUtils.isEmpty(answerObject.getName())))
                                                jsonObjectAnswerSubmit.put("name", answerObject.getName());
                                            if (answerObject.getPoint() != null)
                                                jsonObjectAnswerSubmit.put("point", answerObject.getPoint());

                                            // Same rule as above. An INPUT answer whose text was
                                            // cleared to empty fails the submit here as well.
                                            if ((questionObject.getDisplayType().equals(TYPE.CHECKBOX_INPUT) || questionObject.getDisplayType().equals(TYPE.RADIO_INPUT) || questionObject.getDisplayType().equals(TYPE.INPUT)) && StringUtils.isEmpty(answerObject.getVal())) {
                                                if (!mIsInvaid) mIsInvaid = true;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // An empty object means either an unchosen answer or a chosen one
                                // with nothing to send.
                                if (jsonObjectAnswerSubmit.length() > 0) {
                                    jsonArrayAnswerSubmit.put(jsonObjectAnswerSubmit);
                                }
                            }
                            try {
                                jsonObjectQuestionSubmit.put("answers", jsonArrayAnswerSubmit);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //neu cau tra loi khong chon  khong them vao jsonArraySubmit
                            if (jsonArrayAnswerSubmit.length() > 0)
                                jsonArray.put(jsonObjectQuestionSubmit);
                            // every question goes into listChoosen for the comparison below
                            listChoosen.add(questionObject);
                        }
                    }
                }
                ShowLog.showLogDebug("JSON RESULT", jsonArray.toString());
                // Every question is added to listChoosen, but only questions with at least
                // one answer object reach jsonArray, so a shorter jsonArray means some question
                // was left unanswered. For example, 4 questions with 3 answered gives 3 < 4 and
                // the alert.
                if (jsonArray.length() < listChoosen.size()) {
                    DialogHelper.showAlert(ActivitySurvey.this, getString(R.string.text_answer_all_survey_question));
                } else if (mIsInvaid) {
                    DialogHelper.showAlert(ActivitySurvey.this, getString(R.string.text_answer_all_survey_question));
                } else {
                    // A service id of -1 selects the overload whose request carries no service id.
                    // Any other value is sent along with the answers.
                    if(mSurveyItem.getServiceId() != -1) postSurvey(mSurveyItem.getServiceId(), jsonArray.toString());
                    else postSurvey(jsonArray.toString());
                }
            }
        });
    }

    /**
     * Shows the loading dialog and fetches the survey for mSurveyId in the current locale. Every
     * callback path hides the dialog before acting on the result.
     */
    public void getSurvey() {
        DialogHelper.showLoading(this);
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so the handlers
        // below update views and start activities directly.
        apiInterface.getSurvey(mSurveyId, AppSettings.currentLocale).enqueue(new Callback<KzSurveyRecordItem>() {
            @Override
            public void onResponse(Call<KzSurveyRecordItem> call, Response<KzSurveyRecordItem> response) {
                DialogHelper.hideLoading();
                // Only a 200 counts as success; other 2xx codes fall through to the alert branch.
                if (response.code() == 200) {
                    // The body must be stored before parseDataToLayout runs, because that method
                    // reads mSurveyItem and returns early on null.
                    mSurveyItem = response.body();
                    parseDataToLayout();
                } else if (response.code() == 401) {
                    AppSettings.saveLoginSuccessful(ActivitySurvey.this, false);
                    AppSettings.saveAccessToken(ActivitySurvey.this, "");
                    startActivity(ActivityLogin.class, false);
                } else {
                    LogUtils.debug("response code" + response.message());
                    DialogHelper.showAlert(ActivitySurvey.this, response.message());
                }
            }

            @Override
            public void onFailure(Call<KzSurveyRecordItem> call, Throwable t) {
                // Network and conversion failures show the throwable's message.
                DialogHelper.hideLoading();
                DialogHelper.showAlert(ActivitySurvey.this, t.getMessage());
            }
        });
    }
    /**
     * Posts the answer JSON together with a service id, which is sent as its decimal string (12
     * becomes "12"). On 200 it shows the server's message and closes the screen; otherwise it
     * handles a 401 or an error the same way getSurvey does.
     */
    public void postSurvey(int serviceId, String params){
        DialogHelper.showLoading(this);
        apiInterface.postSurvey(mSurveyId,AppSettings.currentLocale,serviceId + "", params).enqueue(new Callback<KzResponseModel>() {
            @Override
            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                DialogHelper.hideLoading();
                if (response.code() == 200) {
                    ShowLog.showLogDebug("SurveyDebug",response.toString());
                    Toast.makeText(ActivitySurvey.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    ActivitySurvey.this.finish();
                } else if (response.code() == 401) {
                    AppSettings.saveLoginSuccessful(ActivitySurvey.this, false);
                    AppSettings.saveAccessToken(ActivitySurvey.this, "");
                    startActivity(ActivityLogin.class, false);
                } else {
                    LogUtils.debug("response code" + response.message());
                    // Retrofit leaves body() null for codes outside 2xx, so the body's message
                    // appears only for a non-200 success code. In every other case the HTTP status
                    // message is shown.
                    DialogHelper.showAlert(ActivitySurvey.this, response.body() != null ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                DialogHelper.hideLoading();
                DialogHelper.showAlert(ActivitySurvey.this, t.getMessage());
            }
        });
    }
    /**
     * Same flow as the overload above, used when the service id is -1. The request carries only
     * the survey id, the locale and the answer JSON.
     */
    public void postSurvey(String params){
        DialogHelper.showLoading(this);
        apiInterface.postSurvey(mSurveyId,AppSettings.currentLocale, params).enqueue(new Callback<KzResponseModel>() {
            @Override
            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                DialogHelper.hideLoading();
                if (response.code() == 200) {
                    ShowLog.showLogDebug("SurveyDebug",response.toString());
                    Toast.makeText(ActivitySurvey.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    ActivitySurvey.this.finish();
                } else if (response.code() == 401) {
                    AppSettings.saveLoginSuccessful(ActivitySurvey.this, false);
                    AppSettings.saveAccessToken(ActivitySurvey.this, "");
                    startActivity(ActivityLogin.class, false);
                } else {
                    LogUtils.debug("response code" + response.message());
                    DialogHelper.showAlert(ActivitySurvey.this, response.body() != null ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                DialogHelper.hideLoading();
                DialogHelper.showAlert(ActivitySurvey.this, t.getMessage());
            }
        });
    }
    /**
     * Rebuilds the whole question area from mSurveyItem. Survey-level questions come first; then
     * each section adds its HTML title, its HTML description, its questions and a closing divider.
     */
    public void parseDataToLayout() {
        if (mSurveyItem == null)
            return;
        tvTitle.setText(mSurveyItem.getTitle());
        // Clearing first keeps a second call from stacking another copy of every widget.
        layoutContent.removeAllViews();
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 5dp to pixels with rounding for all the margins and padding below. At density
        // 2.0 this gives (int)(10 + 0.5) = 10 px, and at 1.5 it gives (int)(7.5 + 0.5) = 8 px.
        final int size = (int) (5 * scale + 0.5f);
        if (mSurveyItem.getQuestion() != null) {
            displayQuestion(mSurveyItem.getQuestion(), scale, size);
        }
        for (KzSectionModel sectionObject : mSurveyItem.getSection()) {
            // The section header and description are drawn only when non-empty, and both are
            // parsed as HTML.
            if (!TextUtils.isEmpty(sectionObject.getTitle())) {
                View layoutTitle;
                layoutTitle = getLayoutInflater().inflate(R.layout.layout_survey_item_text_header, null);
                ((TextView) layoutTitle.findViewById(R.id.tv_header)).setText(Html.fromHtml(sectionObject.getTitle()));
                layoutTitle.setVisibility(View.VISIBLE);
                layoutContent.addView(layoutTitle);
            }
            if (!TextUtils.isEmpty(sectionObject.getDescription())) {
                View layoutDescription;
                layoutDescription = getLayoutInflater().inflate(R.layout.layout_survey_item_text_description, null);
                ((TextView) layoutDescription.findViewById(R.id.tv_description)).setText(Html.fromHtml(sectionObject.getDescription()));
                layoutDescription.setVisibility(View.VISIBLE);
                layoutContent.addView(layoutDescription);
            }
            if (sectionObject.getQuestion() != null) {
                displayQuestion(sectionObject.getQuestion(), scale, size);
            }
            // Every section ends with a divider, even a section with no questions.
            View layoutLine = getLayoutInflater().inflate(R.layout.layout_survey_line, null);
            layoutContent.addView(layoutLine);
        }
    }

    /**
     * Appends each question's widgets to layoutContent in list order: a divider, the HTML title,
     * an optional image, then controls chosen by display type. It also appends the question's
     * "other" answers to the question's own answer list, so the submit handler later sees them
     * alongside the server's answers.
     */
    private void displayQuestion(ArrayList<KzQuestionModel> listQuestions, float scale, final int size) {
        for (final KzQuestionModel questionObject : listQuestions) {
            View layoutLine = getLayoutInflater().inflate(R.layout.layout_survey_line, null);
            layoutContent.addView(layoutLine);
            if (!TextUtils.isEmpty(questionObject.getName())) {
                View layoutTitle;
                layoutTitle = getLayoutInflater().inflate(R.layout.layout_survey_item_text_title, null);
                ((TextView) layoutTitle.findViewById(R.id.tv_title)).setText(Html.fromHtml(questionObject.getName()));
                layoutTitle.setVisibility(View.VISIBLE);
                layoutContent.addView(layoutTitle);
            }

            // A non-empty image URL adds a full-width, center-cropped thumbnail. Its height is the
            // thumbnail dimension rounded to whole pixels (120.4 gives 120), and Glide loads the
            // image into it after the view is added.
            if (!TextUtils.isEmpty(questionObject.getImageUrl())) {
                ImageView ivThumb;
                ivThumb = new ImageView(this);
                ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final int sizeThumb = (int) (getResources().getDimension(R.dimen.size_thumbnail_height) + 0.5f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT
                        , sizeThumb
                );
                params.setMargins(size, size, size, size);
                ivThumb.setLayoutParams(params);
                layoutContent.addView(ivThumb);
                GlideApp.with(this)
                        .load(questionObject.getImageUrl())
                        .into(ivThumb);
            }
            // hasOther gives how many "other" answers to append; with 2, the list gains two
            // entries. Each takes its name from the question's other label, or from the generic
            // other string when that label is empty.
            if (questionObject.getHasOther() > 0) {
                for (int i = 0; i < questionObject.getHasOther(); i++) {
                    KzAnswerModel otherAnswer = new KzAnswerModel();
                    if (!StringUtils.isEmpty(questionObject.getOtherLabel())) {
                        otherAnswer.setName(questionObject.getOtherLabel());
                    } else {
                        otherAnswer.setName(getResources().getString(R.string.text_other));
                    }
                    // The "other" field's hint label is copied from the first answer's label, or
                    // falls back to the generic string. When the question has no answers, the
                    // label is left unset.
                    if (!questionObject.getAnswers().isEmpty() && questionObject.getAnswers().get(0) != null) {
                        if (!StringUtils.isEmpty(questionObject.getAnswers().get(0).getLabel())) {
                            otherAnswer.setLabel(questionObject.getAnswers().get(0).getLabel());
                        } else {
                            otherAnswer.setLabel(getResources().getString(R.string.text_other));
                        }
                    }

                    // Id -1 is what both the drawing branches below and the submit handler test to
                    // recognise these entries.
                    otherAnswer.setId(-1);
                    questionObject.getAnswers().add(otherAnswer);
                }
            }
            // An INPUT question gets one full-width text field with the Done IME action. Its text
            // is kept in answer slot 0.
            if (questionObject.getDisplayType().equals(TYPE.INPUT)) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(size, size, size, size);
                EditText edtInput = new EditText(this);
                edtInput.setLayoutParams(params);
                edtInput.setPadding(size, 0, size, size);
                edtInput.setBackground(getResources().getDrawable(R.drawable.bg_input_box));
                edtInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                edtInput.setTypeface(AppSettings.regularFont);
                layoutContent.addView(edtInput);
                edtInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Each edit builds a fresh answer and puts it in slot 0, replacing
                        // whatever was there, so only the latest trimmed text is kept. Example:
                        // typing "  hi " stores val "hi" and marks the question chosen, while
                        // clearing the field to spaces stores "" and unmarks it.
                        KzAnswerModel newAnswerObject = new KzAnswerModel();
                        newAnswerObject.setVal(editable.toString().trim());
                        newAnswerObject.setChoose(true);
                        if (questionObject.getAnswers().size() > 0) {
                            questionObject.getAnswers().set(0, newAnswerObject);
                        } else {
                            questionObject.getAnswers().add(newAnswerObject);
                        }
                        if (editable.toString().trim().length() > 0) {
                            questionObject.setChoose(true);
                        } else {
                            questionObject.setChoose(false);
                        }
                    }
                });
            } else if(questionObject.getDisplayType().equals(TYPE.RATING)) {
                // A RATING question gets a five-star bar. Each change stores the rounded star
                // count as text in answer slot 0.
                View layoutRating = getLayoutInflater().inflate(R.layout.layout_survey_item_rating, null);
                layoutContent.addView(layoutRating);
                RatingBar ratingBar = (RatingBar) layoutRating.findViewById(R.id.rating);
                ratingBar.setNumStars(5);
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        KzAnswerModel answer = new KzAnswerModel();
                        // Math.round turns a half-star rating into a whole number, so 3.5 becomes
                        // "4".
                        answer.setVal(Math.round(ratingBar.getRating()) + "");
                        answer.setChoose(true);
                        if (questionObject.getAnswers().size() > 0)
                            questionObject.getAnswers().set(0, answer);
                        else questionObject.getAnswers().add(answer);
                        // The question is flagged chosen only above one star. A rating of 1 still
                        // stores its answer but leaves the flag false.
                        if (ratingBar.getRating() > 1) questionObject.setChoose(true);
                        else questionObject.setChoose(false);
                    }
                });
            }
            // Radio and check-box controls are built from the answer list, which by now includes
            // any "other" entries appended above.
            if (questionObject.getAnswers() != null) {
                // A RADIO question gets a vertical RadioGroup, which keeps one button checked at a
                // time. Each button carries its answer model as its tag so the click listener can
                // find it.
                if (questionObject.getDisplayType().equals(TYPE.RADIO)) {
                    RadioGroup rdgAnswer = new RadioGroup(this);
                    rdgAnswer.setOrientation(LinearLayout.VERTICAL);
                    for (final KzAnswerModel answerObject : questionObject.getAnswers()) {
                        final RadioButton rdAnswer = new RadioButton(this);
                        rdAnswer.setText(answerObject.getName());
                        rdAnswer.setTag(answerObject);
                        rdAnswer.setTypeface(AppSettings.regularFont);
                        rdAnswer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // resetAnswersState runs before the tapped answer is flagged, so
                                // the flag set here is the last change this click makes to the
                                // models.
                                questionObject.resetAnswersState();
                                if (rdAnswer.isChecked()) {
                                    KzAnswerModel answer = (KzAnswerModel) view.getTag();
                                    answer.setChoose(true);
                                    questionObject.setChoose(true);
                                }
                            }
                        });
                        rdgAnswer.addView(rdAnswer);
                        // An "other" answer takes its text from a field placed under its button.
                        if (answerObject.getId() != null && answerObject.getId() == -1) {
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(this, null);
                            params.setMargins(size, size, size, size);
                            // This field stays enabled and writes its trimmed text into the
                            // "other" answer's val whether or not its button is checked. At submit
                            // time, a chosen "other" with empty text is rejected.
                            final EditText edtAnswer = new EditText(this);
                            edtAnswer.setLayoutParams(params);
                            edtAnswer.setBackground(getResources().getDrawable(R.drawable.bg_input_box));
                            edtAnswer.setPadding(size, 0, size, size);
                            if (!StringUtils.isEmpty(answerObject.getLabel())) {
                                edtAnswer.setHint(answerObject.getLabel());
                            }
                            rdgAnswer.addView(edtAnswer);
                            edtAnswer.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                }
                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                }
                                @Override
                                public void afterTextChanged(Editable editable) {
                                    answerObject.setVal(editable.toString().trim());
                                }
                            });
                        }
                    }
                    layoutContent.addView(rdgAnswer);
                } else if (questionObject.getDisplayType().equals(TYPE.RADIO_INPUT)) {
                    // Every answer, including any "other" entry, gets a button followed by its own
                    // text field inside the group. Each field stays disabled until its button is
                    // checked.
                    RadioGroup rdgAnswer = new RadioGroup(this);
                    rdgAnswer.setOrientation(LinearLayout.VERTICAL);
                    for (final KzAnswerModel answerObject : questionObject.getAnswers()) {
                        final RadioButton rdAnswer = new RadioButton(this);
                        rdAnswer.setText(answerObject.getName());
                        rdAnswer.setTag(answerObject);
                        rdAnswer.setTypeface(AppSettings.regularFont);
                        rdgAnswer.addView(rdAnswer);
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(this, null);
                        params.setMargins(size, size, size, size);
                        final EditText edtAnswer = new EditText(this);
                        edtAnswer.setLayoutParams(params);
                        edtAnswer.setBackground(getResources().getDrawable(R.drawable.bg_input_box));
                        edtAnswer.setPadding(size, 0, size, size);
                        rdgAnswer.addView(edtAnswer);
                        if (!StringUtils.isEmpty(answerObject.getLabel())) {
                            edtAnswer.setHint(answerObject.getLabel());
                        }
                        edtAnswer.setEnabled(false);
                        // The click listener handles taps. The checked-change listener below does
                        // the same work, and it also runs when the group unchecks this button
                        // because another was picked, which brings no click; that is what disables
                        // the old field and clears its val.
                        rdAnswer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                questionObject.resetAnswersState();
                                if (rdAnswer.isChecked()) {
                                    edtAnswer.setEnabled(true);
                                    KzAnswerModel answer = (KzAnswerModel) view.getTag();
                                    answer.setChoose(true);
                                    // Copies any text left in the field from an earlier check,
                                    // because unchecking clears val but not the field's text.
                                    answer.setVal(edtAnswer.getText().toString().trim());
                                    questionObject.setChoose(true);
                                } else {
                                    edtAnswer.setEnabled(false);
                                    KzAnswerModel answer = (KzAnswerModel) view.getTag();
                                    answer.setVal("");
                                }
                            }
                        });
                        rdAnswer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                questionObject.resetAnswersState();
                                if (compoundButton.isChecked()) {
                                    edtAnswer.setEnabled(true);
                                    KzAnswerModel answer = (KzAnswerModel) compoundButton.getTag();
                                    answer.setChoose(true);
                                    answer.setVal(edtAnswer.getText().toString().trim());
                                    questionObject.setChoose(true);
                                } else {
                                    edtAnswer.setEnabled(false);
                                    KzAnswerModel answer = (KzAnswerModel) compoundButton.getTag();
                                    answer.setVal("");
                                }
                            }
                        });
                        edtAnswer.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }
                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }
                            @Override
                            public void afterTextChanged(Editable editable) {
                                // A disabled field takes no typing, so this keeps val in step with
                                // the text of the answer whose button is checked.
                                answerObject.setVal(editable.toString().trim());
                            }
                        });
                    }
                    layoutContent.addView(rdgAnswer);
                } else {
                    // Covers the remaining display types. The check-box kinds draw one box per
                    // answer; for INPUT and RATING questions no branch below matches, so this loop
                    // adds nothing for them.
                    for (final KzAnswerModel answerObject : questionObject.getAnswers()) {
                        if (answerObject.getId() != -1) {

                            // Boxes are independent, so nothing is reset here. Ticking flags both
                            // the answer and the question, while unticking clears only the answer
                            // and leaves the question flag set.
                            if (questionObject.getDisplayType().equals(TYPE.CHECKBOX)) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                LayoutInflater inflater = getLayoutInflater();
                                View checkBoxLayout = inflater.inflate(R.layout.layout_survey_item_checkbox, null);
                                final CheckBox cbxAnswer = (CheckBox) checkBoxLayout.findViewById(R.id.cbx_survey);
                                cbxAnswer.setText(answerObject.getName());
                                cbxAnswer.setTag(answerObject);
                                cbxAnswer.setTypeface(AppSettings.regularFont);
                                layoutContent.addView(cbxAnswer);
                                cbxAnswer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (cbxAnswer.isChecked()) {
                                            KzAnswerModel answer = (KzAnswerModel) view.getTag();
                                            answer.setChoose(true);
                                            questionObject.setChoose(true);
                                        } else {
                                            KzAnswerModel answer = (KzAnswerModel) view.getTag();
                                            answer.setChoose(false);
                                        }
                                    }
                                });

                            } else if (questionObject.getDisplayType().equals(TYPE.CHECKBOX_INPUT)) {
                                // Each CHECKBOX_INPUT answer gets a box with a text field under
                                // it. The field stays disabled until the box is ticked.
                                LayoutInflater inflater = getLayoutInflater();
                                View checkBoxLayout = inflater.inflate(R.layout.layout_survey_item_checkbox, null);
                                final CheckBox cbxAnswer = (CheckBox) checkBoxLayout.findViewById(R.id.cbx_survey);
                                cbxAnswer.setText(answerObject.getName());
                                cbxAnswer.setTag(answerObject);
                                cbxAnswer.setTypeface(AppSettings.regularFont);
                                layoutContent.addView(cbxAnswer);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                params.setMargins(size, 0, size, size);
                                final EditText edtAnswer = new EditText(this);
                                edtAnswer.setLayoutParams(params);
                                edtAnswer.setBackground(getResources().getDrawable(R.drawable.bg_input_box));
                                edtAnswer.setPadding(size, 0, size, size);
                                if (!StringUtils.isEmpty(answerObject.getLabel())) {
                                    edtAnswer.setHint(answerObject.getLabel());
                                }
                                layoutContent.addView(edtAnswer);
                                edtAnswer.setEnabled(false);
                                cbxAnswer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Ticking copies the field's text into val. Unticking
                                        // clears both the flag and val but leaves the text in the
                                        // field, where the next tick copies it again.
                                        if (cbxAnswer.isChecked()) {
                                            edtAnswer.setEnabled(true);
                                            KzAnswerModel answer = (KzAnswerModel) view.getTag();
                                            answer.setChoose(true);
                                            answer.setVal(edtAnswer.getText().toString().trim());
                                            questionObject.setChoose(true);
                                        } else {
                                            edtAnswer.setEnabled(false);
                                            KzAnswerModel answer = (KzAnswerModel) view.getTag();
                                            answer.setChoose(false);
                                            answer.setVal("");
                                        }
                                    }
                                });
                                edtAnswer.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }
                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    }
                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        answerObject.setVal(editable.toString().trim());
                                    }
                                });

                            }
                        } else {
                            // khi id= -1 là qua item other
                            if (questionObject.getDisplayType().equals(TYPE.CHECKBOX_INPUT) || questionObject.getDisplayType().equals(TYPE.CHECKBOX)) {
                                // An "other" entry of either check-box kind is drawn like a
                                // CHECKBOX_INPUT answer. This means even a plain CHECKBOX question
                                // gets a text field for its "other" choice, and the submit check
                                // requires that field to be non-empty.
                                View layoutCheckBox = getLayoutInflater().inflate(R.layout.layout_survey_item_checkbox, null);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                final CheckBox cbxAnswer = (CheckBox) layoutCheckBox.findViewById(R.id.cbx_survey);
                                cbxAnswer.setText(answerObject.getName());
                                cbxAnswer.setTypeface(AppSettings.regularFont);
                                cbxAnswer.setTag(answerObject);
                                layoutContent.addView(cbxAnswer);
                                params.setMargins(size, 0, size, size);
                                final EditText edtAnswer = new EditText(this);
                                edtAnswer.setLayoutParams(params);
                                edtAnswer.setBackground(getResources().getDrawable(R.drawable.bg_input_box));
                                edtAnswer.setPadding(size, 0, size, size);
                                if (!StringUtils.isEmpty(answerObject.getLabel())) {
                                    edtAnswer.setHint(answerObject.getLabel());
                                }
                                layoutContent.addView(edtAnswer);
                                edtAnswer.setEnabled(false);
                                cbxAnswer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (cbxAnswer.isChecked()) {
                                            edtAnswer.setEnabled(true);
                                            KzAnswerModel answer = (KzAnswerModel) view.getTag();
                                            answer.setChoose(true);
                                            answer.setVal(edtAnswer.getText().toString().trim());
                                            questionObject.setChoose(true);
                                        } else {
                                            edtAnswer.setEnabled(false);
                                            KzAnswerModel answer = (KzAnswerModel) view.getTag();
                                            answer.setChoose(false);
                                            answer.setVal("");
                                        }
                                    }
                                });
                                edtAnswer.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }
                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    }
                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        answerObject.setVal(editable.toString().trim());
                                    }
                                });

                            } else if (questionObject.getDisplayType().equals(TYPE.RADIO_INPUT) || questionObject.getDisplayType().equals(TYPE.RADIO)) {
                                final RadioButton rdAnswer = new RadioButton(this);
                                rdAnswer.setText(answerObject.getName());
                                rdAnswer.setTag(answerObject);
                                rdAnswer.setTypeface(AppSettings.regularFont);
                                layoutContent.addView(rdAnswer);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                params.setMargins(size, 0, size, size);
                                final EditText edtAnswer = new EditText(this);
                                edtAnswer.setLayoutParams(params);
                                edtAnswer.setBackground(getResources().getDrawable(R.drawable.bg_input_box));
                                edtAnswer.setPadding(size, 0, size, size);
                                layoutContent.addView(edtAnswer);
                                edtAnswer.setEnabled(false);
                                rdAnswer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        questionObject.resetAnswersState();
                                        if (rdAnswer.isChecked()) {
                                            edtAnswer.setEnabled(true);
                                            KzAnswerModel answer = (KzAnswerModel) view.getTag();
                                            answer.setChoose(true);
                                            answer.setVal(edtAnswer.getText().toString().trim());
                                            questionObject.setChoose(true);
                                        } else {
                                            edtAnswer.setEnabled(false);
                                            KzAnswerModel answer = (KzAnswerModel) view.getTag();
                                            answer.setVal("");
                                        }
                                    }
                                });
                                edtAnswer.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }
                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    }
                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        answerObject.setVal(editable.toString().trim());
                                    }
                                });
                            }
                        }
                    }
                }

            }
        }
    }
}
