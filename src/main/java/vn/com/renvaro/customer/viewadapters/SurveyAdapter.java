/*
 * Shows survey templates as sections with no footers: each header shows the template's title and
 * optional description, and each row holds one question. Each row contains a KzQuestionView that
 * is given its KZQuestion on every bind. A Context, passed directly or taken from the parent
 * fragment, is kept for the private helpers, which inflate answer inputs (checkboxes, radio
 * buttons, a text input, a star rating) into a container they are given.
 */
package vn.com.renvaro.customer.viewadapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.models.KZAnswer;
import vn.com.renvaro.customer.models.KZComment;
import vn.com.renvaro.customer.models.KZQuestion;
import vn.com.renvaro.customer.models.KZSurvey;
import vn.com.renvaro.customer.ui.KzQuestionView;
import vn.com.renvaro.jv.R;

public class SurveyAdapter extends SectioningAdapter {
    /**
     * Held by reference; section i is listData.get(i) and its rows are that template's questions.
     */
    List<KZSurvey.SurveyTemplate> listData = new ArrayList<>();
    /**
     * Set only by the fragment constructor and null otherwise.
     */
    VFFragment _fgParrent;
    /**
     * Used by the answer helpers to inflate their layouts.
     */
    Context _context;

    public SurveyAdapter(Context context, List<KZSurvey.SurveyTemplate> listData) {
        this.listData = listData;
        this._context = context;
    }
    public SurveyAdapter(VFFragment parent, List<KZSurvey.SurveyTemplate> listData) {
        this._fgParrent = parent;
        this.listData = listData;
        // The fragment must be attached when this runs, since a detached fragment's getContext()
        // returns null.
        this._context = parent.getContext();
    }

    /**
     * Flips the collapsed state of one section; the parameter is a section index.
     */
    void onToggleSectionCollapse(int category) {
        boolean collapsed = isSectionCollapsed(category);
        setSectionIsCollapsed(category, !collapsed);
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder implements View.OnClickListener {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {

        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener {
        KZComment entity;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public int getNumberOfSections() {
        return listData.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // A template with no questions yields a section that shows only its header.
        return listData.get(sectionIndex).questions.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.customer_item_survey_question, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.customer_item_survey_section, parent, false);
        HeaderViewHolder viewHolder = new HeaderViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindGhostHeaderViewHolder(GhostHeaderViewHolder viewHolder, int sectionIndex) {
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, int sectionIndex, int itemIndex, int itemType) {
        KZSurvey.SurveyTemplate surveyTemplate =  listData.get(sectionIndex);
        KZQuestion obj = surveyTemplate.questions.get(itemIndex);
        ItemViewHolder ivh = (ItemViewHolder) holder;
        // The row layout must contain a KzQuestionView with id vQuestion; it receives this row's
        // question on every bind, including after recycling.
        KzQuestionView vQuestion = (KzQuestionView) ivh.itemView.findViewById(R.id.vQuestion);
        vQuestion.loadQuestion(obj);
        
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder holder, int sectionIndex,
                                       int headerType) {
        KZSurvey.SurveyTemplate surveyTemplate =  listData.get(sectionIndex);

        HeaderViewHolder hr = (HeaderViewHolder) holder;
        ViewHelper.setText(hr.itemView, R.id.tvSurveySection, surveyTemplate.title);
        // The description line is removed from the layout when it is null or empty and shown again
        // otherwise, because header views are reused.
        if(TextUtils.isEmpty(surveyTemplate.description))
            hr.itemView.findViewById(R.id.tvSectionDesc).setVisibility(View.GONE);
        else {
            hr.itemView.findViewById(R.id.tvSectionDesc).setVisibility(View.VISIBLE);
            ViewHelper.setText(hr.itemView, R.id.tvSectionDesc, surveyTemplate.description);
        }
    }
    /**
     * Adds one checkbox row per answer, labelled with the answer's name in the app's regular font,
     * then one check-with-input row at the end; an empty list still adds that final row.
     */
    private void addMultiChoiceItem(ViewGroup vContainer, List<KZAnswer> answers){
        for (KZAnswer a: answers
             ) {
            View oneInput = ViewHelper.getViewFromLayoutResId(_context, R.layout.customer_item_answer_checkbox);
            CheckBox ckOption = (CheckBox)oneInput.findViewById(R.id.ckOption);
            ckOption.setTypeface(AppSettings.regularFont);
            ckOption.setText(a.name);
            vContainer.addView(oneInput);
        }
        View oneInput = ViewHelper.getViewFromLayoutResId(_context, R.layout.customer_item_answer_check_input);
        vContainer.addView(oneInput);
    }
    /**
     * Adds the same checkbox rows as addMultiChoiceItem, but without the trailing input row.
     */
    private void addMultiChoiceInputItem(ViewGroup vContainer, List<KZAnswer> answers){
        for (KZAnswer a: answers
        ) {
            View oneInput = ViewHelper.getViewFromLayoutResId(_context, R.layout.customer_item_answer_checkbox);
            CheckBox ckOption = (CheckBox)oneInput.findViewById(R.id.ckOption);
            ckOption.setTypeface(AppSettings.regularFont);
            ckOption.setText(a.name);
            vContainer.addView(oneInput);
        }
    }
    /**
     * Adds one radio row per answer, labelled with the answer's name in the app's regular font.
     */
    private void addSingleChoiceItem(ViewGroup vContainer, List<KZAnswer> answers){
        for (KZAnswer a: answers
        ) {
            View oneInput = ViewHelper.getViewFromLayoutResId(_context, R.layout.customer_item_answer_radio);
            RadioButton radioButton = (RadioButton)oneInput.findViewById(R.id.rdOption);
            radioButton.setTypeface(AppSettings.regularFont);
            radioButton.setText(a.name);
            vContainer.addView(oneInput);
        }
    }

    /**
     * Adds a single free-text input row; no answers are involved.
     */
    private void addInputAnswerItem(ViewGroup vContainer){
        View oneInput = ViewHelper.getViewFromLayoutResId(_context, R.layout.customer_item_answer_input);
        vContainer.addView(oneInput);
    }

    /**
     * Adds a single star rating row.
     */
    private void addInputRatingItem(ViewGroup vContainer){
        View oneInput = ViewHelper.getViewFromLayoutResId(_context, R.layout.customer_item_star_rating);
        vContainer.addView(oneInput);
    }
}
