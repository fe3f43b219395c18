/*
 * Builds the answer area for one survey question. loadQuestion sets the question text and then,
 * based on the question's type, fills the vListOption container with radio buttons, check boxes,
 * text fields or a rating view. Listeners on those widgets write the user's input straight back
 * into the KZQuestion and its KZAnswer objects (userAnswerSelected, val, intputAnswer,
 * hasAnswerOther, ratingAnswer), so the model holds the answer state. getUserAnswer and
 * hasAnswered read that model back, and both dereference _question, so loadQuestion must run
 * before either. The lastRadioButton field is shared by every radio row of a single-input question
 * so that only one row stays checked.
 */
package vn.com.renvaro.jv.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.models.KZAnswer;
import vn.com.renvaro.jv.models.KZQuestion;

public class KzQuestionView extends FrameLayout{


    public int locationY;
    public int questionIndex = 0;
    /**
     * Set by loadQuestion. The listeners mutate these same objects, so what the user does in the
     * UI is already visible here without a separate save step.
     */
    public KZQuestion _question;
    /**
     * The vListOption container inside the inflated layout; each add* builder appends its rows
     * here.
     */
    ViewGroup answerView;
    /**
     * Reset to "{}" at the start of every getUserAnswer call, so it only reflects the selection at
     * the time of the last call.
     */
    private String answerByUser = "{}";
    public KzQuestionView(Context context) {
        super(context);
        init();
    }

    public KzQuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so the layout is inflated and answerView is resolved before
     * loadQuestion can use it.
     */
    private void init(){

        View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_v_question);
        addView(v);
        answerView = (ViewGroup) findViewById(R.id.vListOption);

    }

    /**
     * Holds the radio button that last reported a check change in a single-input question. It is
     * shared by all of that question's rows, including the other row, so that checking one row can
     * uncheck the previous one.
     */
    CompoundButton lastRadioButton;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    /**
     * Appends each selected answer's name and a comma to the starting "{}". For example, selecting
     * "A" and "C" yields "{}A,C,", and selecting nothing yields "{}". Only userAnswerSelected is
     * read, so typed values, the other text and ratings never appear in the result.
     */
    public String getUserAnswer(){
        answerByUser = "{}";
        for (KZAnswer answer: _question.answers) {
            if (answer.userAnswerSelected){
                answerByUser += answer.name + ",";
            }
        }
        return answerByUser;
    }

    /**
     * Chooses the builder by question type; a type that matches none of the six cases adds no
     * answer widgets. Rows are appended to answerView without removing existing children, so each
     * call adds another set. The single-choice builder receives only the answer list, while the
     * other builders receive the whole question.
     */
    public void loadQuestion(final KZQuestion question){
        this._question = question;
        ViewHelper.setText(this, R.id.tvSurveyQuiz, this._question.name);
        switch (this._question.type){
            case KZQuestion.TYPE_SINGLE:
                addSingleChoiceItem(answerView, this._question.answers);
                break;
            case KZQuestion.TYPE_MULTI:
                addMultiChoiceItem(answerView, question);
                break;
            case KZQuestion.TYPE_INPUT:
                addInputAnswerItem(answerView, question);
                break;
            case KZQuestion.TYPE_RATING:
                addInputRatingItem(answerView, question);
                break;
            case KZQuestion.TYPE_MULTI_INPUT:
                addCheckBoxInputItem(answerView, question);
                break;
            case KZQuestion.TYPE_SINGLE_INPUT:
                addSingleInputItem(answerView, question);
                break;
        }
    }

    /**
     * Evaluates only multi-input questions; for every other type the result stays false. The
     * result is true when any answer is selected, unless the last answer in the list is selected
     * with an empty val. For example, [A selected, B selected with empty val] gives false, while
     * [A selected, B unselected] gives true. The other row (hasAnswerOther) is not considered.
     */
    public boolean hasAnswered(){
        boolean answered = false;
        switch (_question.type){
            case KZQuestion.TYPE_MULTI_INPUT:
                int pos = 0;
                for (KZAnswer kzAnswer : _question.answers) {
                    if (kzAnswer.userAnswerSelected){
                        answered = true;
                    }
                    pos+=1;
                    // pos counts the answers seen so far, so this check runs only on the final
                    // answer, after any earlier selection has already set answered.
                    if (pos == _question.answers.size()){
                        if (kzAnswer.userAnswerSelected && TextUtils.isEmpty(kzAnswer.val)){
                            answered = false;
                        }
                    }
                }
                break;
        }
        return answered;
    }

    /**
     * Adds one check box row per answer, and toggling a box stores its state in
     * answer.userAnswerSelected. The optional other row only enables its text field and copies the
     * trimmed text into question.intputAnswer. It leaves hasAnswerOther untouched, unlike the
     * multi-input builder.
     */
    private void addMultiChoiceItem(ViewGroup answerView, final KZQuestion question){

        for (final KZAnswer answer: question.answers) {
            View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_checkbox);
            CheckBox cb = (CheckBox) view.findViewById(R.id.ckOption);
            cb.setText(answer.name);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    answer.userAnswerSelected = isChecked;

                }
            });
            answerView.addView(view);
        }
        if (question.hasOther){
            View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_check_other);
            final CheckBox cb = (CheckBox) view.findViewById(R.id.chOther);
            cb.setText(question.otherLabel);
            final EditText edtValue = (EditText) view.findViewById(R.id.edtValuesInput);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    edtValue.setEnabled(isChecked);
                    // Clearing the text fires the watcher below, which resets
                    // question.intputAnswer to an empty string.
                    if (!isChecked){
                        edtValue.setText("");
                    }
                }
            });

            edtValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    question.intputAnswer = edtValue.getText().toString().trim();
                }
            });
            answerView.addView(view);

        }
    }

    /**
     * Pairs each answer's check box with a text field whose hint is answer.label. Checking a box
     * enables its field and sets userAnswerSelected, and the field's trimmed text goes to
     * answer.val; hasAnswered relies on both values.
     */
    private void addCheckBoxInputItem(ViewGroup answerView, final KZQuestion question){

        for (final KZAnswer answer: question.answers) {
            View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_check_input);
            final CheckBox cb = (CheckBox) view.findViewById(R.id.chOther);
            final EditText edt = (EditText) view.findViewById(R.id.edtValuesInput);
            cb.setText(answer.name);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    edt.setEnabled(isChecked);
                    answer.userAnswerSelected = isChecked;
                    // Emptying the field runs its watcher, so answer.val becomes "" and a row that
                    // is checked again starts with no value.
                    if (!isChecked){
                        edt.setText("");
                    }
                }
            });
            edt.setHint(answer.label);
            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    answer.val = edt.getText().toString().trim();
                }
            });
            answerView.addView(view);
        }
        if (question.hasOther){
            View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_check_other);
            final CheckBox cb = (CheckBox) view.findViewById(R.id.chOther);
            cb.setText(question.otherLabel);
            final EditText edtValue = (EditText) view.findViewById(R.id.edtValuesInput);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    edtValue.setEnabled(isChecked);
                    // The other row records whether it is checked in hasAnswerOther, alongside its
                    // text in intputAnswer.
                    question.hasAnswerOther = isChecked;
                    if (!isChecked){
                        edtValue.setText("");
                    }
                }
            });

            edtValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    question.intputAnswer = edtValue.getText().toString().trim();
                }
            });
            answerView.addView(view);

        }
    }

    /**
     * Adds an other row whose check box only toggles whether the field is enabled. It sets no
     * label on the check box and does not clear the text on uncheck, so intputAnswer keeps the
     * last typed value.
     */
    private void addOther(ViewGroup answerView, final KZQuestion question){
        View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_check_other);
        CheckBox cb = (CheckBox) view.findViewById(R.id.chOther);
        final EditText edtValue = (EditText) view.findViewById(R.id.edtValuesInput);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    edtValue.setEnabled(true);
                }
                else {
                    edtValue.setEnabled(false);
                }
            }
        });
        edtValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                question.intputAnswer = edtValue.getText().toString().trim();
            }
        });
        answerView.addView(view);
    }

    /**
     * All radio buttons are direct children of one RadioGroup, so the group itself keeps at most
     * one checked. When the group unchecks a button, that button's listener runs with false, which
     * clears its userAnswerSelected.
     */
    private void addSingleChoiceItem(ViewGroup answerView, List<KZAnswer> answers){
        RadioGroup rg = new RadioGroup(getContext());
        rg.setOrientation(RadioGroup.VERTICAL);

        for (final KZAnswer answer: answers) {
            RadioButton rb = new RadioButton(getContext());
            rb.setText(answer.name);

            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    answer.userAnswerSelected = isChecked;
                }
            });

            rg.addView(rb);
        }


        answerView.addView(rg);
    }

    /**
     * Gives each answer a radio row with a text field. Checking a row sets userAnswerSelected and
     * enables its field, and the trimmed text goes to answer.val. The optional other row uses the
     * same lastRadioButton, so the other option and the regular answers exclude one another.
     */
    private void addSingleInputItem(ViewGroup answerView, final KZQuestion question){

        RadioGroup rg = new RadioGroup(getContext());
        rg.setOrientation(RadioGroup.VERTICAL);

        for (final KZAnswer answer: question.answers) {
            View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_radio_input);
            final RadioButton rb = (RadioButton) view.findViewById(R.id.rdLabel);
            final EditText edt = (EditText) view.findViewById(R.id.edtValuesInput);
            rb.setText(answer.name);

            // Buttons live in separate layouts, so the previous one is unchecked by hand
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the previous button runs its own listener with isChecked false,
                    // which clears its userAnswerSelected (or hasAnswerOther) and disables its
                    // field; the assignment below then moves lastRadioButton to the new button.
                    // The text in the old field is kept, so its val still holds what was typed.
                    if (lastRadioButton != null){
                        lastRadioButton.setChecked(false);
                    }
                    lastRadioButton = buttonView;
                    answer.userAnswerSelected = isChecked;
                    edt.setEnabled(isChecked);
                }
            });
            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    answer.val = edt.getText().toString().trim();
                }
            });

            answerView.addView(view);
        }

        if (question.hasOther){
            View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_radio_input);
            final RadioButton rb = (RadioButton) view.findViewById(R.id.rdLabel);
            final EditText edt = (EditText) view.findViewById(R.id.edtValuesInput);
            rb.setText(question.otherLabel);

            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (lastRadioButton != null){
                        lastRadioButton.setChecked(false);
                    }
                    lastRadioButton = buttonView;
                    question.hasAnswerOther = isChecked;
                    edt.setEnabled(isChecked);
                }
            });
            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    question.intputAnswer = edt.getText().toString().trim();
                }
            });
            answerView.addView(view);
        }



    }

    /**
     * Stores the trimmed text of the single free-text field in question.intputAnswer on every
     * edit.
     */
    private void addInputAnswerItem(ViewGroup answerView, final KZQuestion question) {
        View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_input);
        final EditText edt = (EditText) view.findViewById(R.id.edtInputAnswer);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                question.intputAnswer = edt.getText().toString().trim();
            }
        });
        answerView.addView(view);
    }

    /**
     * Stores the rating as a string in question.ratingAnswer; for example, a rating of 4 becomes
     * "4".
     */
    private void addInputRatingItem(ViewGroup answerView, final KZQuestion question) {
        KZRatingView kzRatingView = new KZRatingView(getContext());
        kzRatingView.setOnRatingChanged(new KZRatingView.OnKzRatingChanged() {
            @Override
            public void onRatingChanged(int rating) {
                question.ratingAnswer = rating+"";
            }
        });
        answerView.addView(kzRatingView);
    }
}
