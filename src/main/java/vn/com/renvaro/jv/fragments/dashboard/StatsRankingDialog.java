/*
 * Dialog that shows a ranking breakdown. newInstance stores the model and title in the fragment
 * arguments, and onViewCreated reads them back to build the rows. For each item it adds a title, a
 * horizontal progress bar, and two label and value rows for the count and the percent.
 * onCreateDialog removes the window title, onStart widens the dialog to full width, and the close
 * button dismisses it.
 */
package vn.com.renvaro.jv.fragments.dashboard;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.models.dashboard.KzMeStatsRankingModel;
import vn.com.renvaro.jv.models.dashboard.KzStoryListSectionModel;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.Utility;

public class StatsRankingDialog extends DialogFragment {
    @BindView(R.id.btn_close)
    ImageButton mBtnClose;
    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    KzMeStatsRankingModel data;
    String mDialogTitle;
    LinearLayout.LayoutParams mRparams;

    /**
     * The data goes into the arguments rather than fields, so it is restored when the system
     * recreates the fragment; the model must therefore be Serializable.
     */
    public static StatsRankingDialog newInstance(KzMeStatsRankingModel data, String title) {
        StatsRankingDialog frg = new StatsRankingDialog();
        Bundle args = new Bundle();
        args.putSerializable(IntentHelper.KEY_DOCUMENT_DATA, data);
        args.putString(IntentHelper.KEY_TITLE, title);
        frg.setArguments(args);
        return frg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_stats_ranking, container);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog gets content, which is why it is called here,
        // before the view is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // getDialog is null when the fragment is shown without a dialog; otherwise the window
        // fills the screen width and wraps its height.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shared by every title view built by setText: full width, a 10dp left margin and 3dp top
        // and bottom margins.
        mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRparams.setMargins(Utility.convertDpToPx(10, getActivity()), Utility.convertDpToPx(3, getActivity()), 0, Utility.convertDpToPx(3, getActivity()));

        // Each argument is read only if present; without the model, only the close button works
        // and no rows are built.
        if (this.getArguments() != null) {
            if (this.getArguments().containsKey(IntentHelper.KEY_DOCUMENT_DATA))
                data = (KzMeStatsRankingModel) this.getArguments().getSerializable(IntentHelper.KEY_DOCUMENT_DATA);
            if (this.getArguments().containsKey(IntentHelper.KEY_TITLE))
                mDialogTitle = this.getArguments().getString(IntentHelper.KEY_TITLE);
        }
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (data != null) {
            // Clears old rows so that a recreated view does not show each item twice.
            mLayoutContent.removeAllViews();
            if (mDialogTitle != null)
                mTvTitle.setText(getString(R.string.text_customer_ranking_shorten) + " - " + mDialogTitle);
            // Begin and end dates are joined as "begin - end"; getDatetime must not be null here.
            String time = KZDateUtils.getDateString(data.getDatetime().getBegin()) + " - " + KZDateUtils.getDateString(data.getDatetime().getEnd());
            mTvTime.setText(time);
            if (data.getItems() != null) {
                for (KzStoryListSectionModel item : data.getItems()) {
                    // add title
                    mLayoutContent.addView(setText(item.getTitle()));
                    // add progress
                    ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
                    // The bar gets the percent cut to an int, so 42.7 becomes 42 on a bar whose
                    // default maximum is 100; the text row below still shows 42.7%.
                    progressBar.setProgress(item.getPercent().intValue());
                    mLayoutContent.addView(progressBar);
                    // Each label and value row is inflated on its own, because a view can be added
                    // to only one parent.
                    View det = getLayoutInflater().inflate(R.layout.item_dashboard_ranking, null);
                    TextView tv = det.findViewById(R.id.tv_answer);
                    TextView flag = det.findViewById(R.id.tv_progress);
                    tv.setText(getString(R.string.text_count_ranking));
                    flag.setText(item.getCount().toString());
                    mLayoutContent.addView(det);
                    det = getLayoutInflater().inflate(R.layout.item_dashboard_ranking, null);
                    tv = det.findViewById(R.id.tv_answer);
                    flag = det.findViewById(R.id.tv_progress);
                    tv.setText(getString(R.string.text_percent_ranking));
                    flag.setText(item.getPercent() + "%");
                    mLayoutContent.addView(det);
                }
            }
        }
    }

    /**
     * Builds one item title view: HTML markup in the title is rendered, at 16sp in the app's
     * regular font and black, with the shared mRparams margins.
     */
    public TextView setText(String title) {
        TextView tv;
        tv = new TextView(getActivity());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTypeface(AppSettings.regularFont);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setText(Html.fromHtml(title));
        tv.setLayoutParams(mRparams);
        return tv;
    }
}
