/*
 * Renders one survey question: its text and an answer area built for the question type, writing
 * every user action straight back into the KZQuestion and its KZAnswer objects. loadQuestion
 * dispatches on the type to one builder, which inflates rows into the vListOption container and
 * attaches listeners; there is no separate read-out step, the model fields are the result. Choice
 * flags go to answer.userAnswerSelected, per-answer text to answer.val, free and "other" text to
 * question.intputAnswer, the "other" tick to question.hasAnswerOther, and a rating to
 * question.ratingAnswer as a string. Single-choice rows with inputs are kept exclusive through the
 * shared lastRadioButton field.
 */
package vn.com.renvaro.customer.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.models.KZAnswer;
import vn.com.renvaro.customer.models.KZQuestion;
import vn.com.renvaro.jv.R;

public class KzQuestionView extends FrameLayout {
    /**
     * Question currently shown; replaced on every loadQuestion call.
     */
    public KZQuestion _question;
    /**
     * Every builder appends to this container and loadQuestion never clears it, so loading twice
     * into one view stacks both answer sets.
     */
    ViewGroup answerView;
    /**
     * Last radio button checked in a single-input question; those rows are separate inflated
     * layouts rather than one RadioGroup, so this field is what unchecks the previous row.
     */
    CompoundButton lastRadioButton;

    public KzQuestionView(Context context) {
        super(context);
        init();
    }

    public KzQuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_v_question);
        addView(v);
        answerView = (ViewGroup) findViewById(R.id.vListOption);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void loadQuestion(KZQuestion question) {
        _question = question;
        ViewHelper.setText(this, R.id.tvSurveyQuiz, _question.name);

        // Type 6, and any type not listed, builds no answer area and leaves only the question
        // text.
        switch (_question.type) {
            case KZQuestion.TYPE_SINGLE:
                // This case passes just the answer list, so hasOther is not looked at for
                // single-choice questions.
                addSingleChoiceItem(answerView, _question.answers);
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
            case 6:
                break;
        }
    }

    /**
     * Each checkbox toggles only its own answer's userAnswerSelected, so any number of answers can
     * be selected at once.
     */
    private void addMultiChoiceItem(ViewGroup parent, final KZQuestion question) {
        for (final KZAnswer answer : question.answers) {
            View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_checkbox);
            CheckBox ckBox = (CheckBox) v.findViewById(R.id.ckOption);
            ckBox.setText(answer.name);
            ckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            ckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    answer.userAnswerSelected = isChecked;
                }
            });

            parent.addView(v);
        }

        // The other row's text box is enabled only while its checkbox is ticked, and unticking
        // clears it, which through the watcher resets intputAnswer to ""; in this builder the tick
        // itself is not stored, only the typed text.
        if (question.hasOther) {
            View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_check_other);
            CheckBox chOther = (CheckBox) v.findViewById(R.id.chOther);
            chOther.setText(question.otherLabel);
            final EditText edtValue = (EditText) v.findViewById(R.id.edtValuesInput);
            chOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    edtValue.setEnabled(isChecked);
                    if(!isChecked){
                        edtValue.setText("");
                    }
                }
            });
            edtValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stored trimmed: "  abc " becomes "abc" and whitespace-only input becomes "".
                    question.intputAnswer = edtValue.getText().toString().trim();
                }
            });

            parent.addView(v);
        }
    }

    /**
     * Each answer gets a checkbox paired with its own text box; ticking sets userAnswerSelected
     * and enables the box, unticking clears the box so answer.val falls back to "".
     */
    private void addCheckBoxInputItem(ViewGroup parent, final KZQuestion question) {
        for (final KZAnswer answer : question.answers) {
            View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_check_input);
            CheckBox chOther = (CheckBox) v.findViewById(R.id.chOther);
            final EditText edt = (EditText) v.findViewById(R.id.edtValuesInput);

            chOther.setText(answer.name);


            chOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    edt.setEnabled(isChecked);
                    answer.userAnswerSelected = isChecked;
                    if(!isChecked){
                        edt.setText("");
                    }
                }
            });
            chOther.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            // answer.label is the placeholder in the text box, while answer.name labels the
            // checkbox.
            edt.setHint(answer.label);
            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    answer.val = edt.getText().toString().trim();
                }
            });

            edt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


            parent.addView(v);
        }

        if (question.hasOther) {
            View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_check_other);
            CheckBox chOther = (CheckBox) v.findViewById(R.id.chOther);
            chOther.setText(question.otherLabel);
            final EditText edtValue = (EditText) v.findViewById(R.id.edtValuesInput);
            chOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    edtValue.setEnabled(isChecked);
                    // This builder, unlike the multi-choice one, records the other tick in
                    // question.hasAnswerOther.
                    question.hasAnswerOther = isChecked;
                    if(!isChecked){
                        edtValue.setText("");
                    }
                }
            });
            edtValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    question.intputAnswer = edtValue.getText().toString().trim();
                }
            });

            parent.addView(v);
        }

    }

    /**
     * All buttons share one RadioGroup, which keeps the selection single; each button's listener
     * fires both when it is checked and when the group unchecks it, so userAnswerSelected stays in
     * step.
     */
    private void addSingleChoiceItem(ViewGroup parent, List<KZAnswer> answers) {
        RadioGroup rdGroup = new RadioGroup(getContext());
        rdGroup.setOrientation(RadioGroup.VERTICAL);
        for (KZAnswer ans : answers) {
            RadioButton rdButton = new RadioButton(getContext());
            rdButton.setText(ans.name);
            final KZAnswer finalAns = ans;
            rdButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    finalAns.userAnswerSelected = isChecked;
                }
            });
            rdButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            rdGroup.addView(rdButton);

        }
        parent.addView(rdGroup);
    }

    /**
     * Rows are separately inflated layouts added straight to parent, so exclusivity comes from
     * lastRadioButton: checking a row unchecks the row checked before it.
     */
    private void addSingleInputItem(ViewGroup parent, final KZQuestion question) {
        RadioGroup rdGroup = new RadioGroup(getContext());
        rdGroup.setOrientation(RadioGroup.VERTICAL);

        for (final KZAnswer ans : question.answers) {
            View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_radio_input);
            final RadioButton rdButton = (RadioButton) v.findViewById(R.id.rdLabel);
            final EditText edt = (EditText) v.findViewById(R.id.edtValuesInput);
            rdButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            rdButton.setText(ans.name);
            rdButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Example: with A checked, checking B calls A.setChecked(false); A's listener
                    // runs nested, sets lastRadioButton to A and disables A's box, then B's
                    // listener resumes and records B, so the field ends on the checked row.
                    if (lastRadioButton != null) {
                        lastRadioButton.setChecked(false);
                    }
                    lastRadioButton = buttonView;
                    // Unchecking only disables the text box here; text typed earlier stays in
                    // ans.val, whereas the checkbox builders clear it.
                    ans.userAnswerSelected = isChecked;
                    edt.setEnabled(isChecked);
                }
            });
            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ans.val = edt.getText().toString().trim();
                }
            });


            parent.addView(v);

        }

        // The other row shares lastRadioButton with the answer rows, so it excludes them too, and
        // it sets question.hasAnswerOther instead of an answer flag.
        if (question.hasOther) {
            View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_radio_input);
            final RadioButton rdButton = (RadioButton) v.findViewById(R.id.rdLabel);
            final EditText edt = (EditText) v.findViewById(R.id.edtValuesInput);
            rdButton.setText(question.otherLabel);
            rdButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            rdButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (lastRadioButton != null) {
                        lastRadioButton.setChecked(false);
                    }
                    lastRadioButton = buttonView;
                    question.hasAnswerOther = isChecked;
                    edt.setEnabled(isChecked);
                }
            });
            edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    question.intputAnswer = edt.getText().toString().trim();
                }
            });

            parent.addView(v);
        }
    }

    /**
     * A single free-text box whose trimmed content is copied into question.intputAnswer after
     * every edit.
     */
    private void addInputAnswerItem(ViewGroup parent, final KZQuestion question) {
        View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_answer_input);
        final EditText edArea = (EditText) v.findViewById(R.id.edtInputAnswer);

        edArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                question.intputAnswer = edArea.getText().toString().trim();
            }
        });
        parent.addView(v);
        edArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

    }

    /**
     * The rating view reports each change through a callback and the int is stored as decimal
     * text, so 4 becomes "4"; ratingAnswer is left untouched until the first change.
     */
    private void addInputRatingItem(ViewGroup parent, final KZQuestion question) {
        KZRatingView vingRating = new KZRatingView(getContext());
        vingRating.setOnRatingChanged(new KZRatingView.OnKzRatingChanged() {
            @Override
            public void onRatingChanged(int rating) {
                question.ratingAnswer = rating + "";
            }
        });
        parent.addView(vingRating);
    }
}
