/*
 * Fetches dashboard statistics from the server in the current locale and rebuilds the screen from
 * the reply. getStatistic stores the response in mRankingModel, and bindDataToLayout then rebuilds
 * layoutContent in a fixed order: ranking pie charts and story lists, a services line chart with
 * tables, a feedback line chart with scrollable panels, and survey answers with progress bars.
 * Tapping a slice in the first or second pie chart sends a second request for that slice and shows
 * the result in a StatsRankingDialog. The small text-view helpers all share the mRparams layout
 * object, so margin changes made by one helper carry over to views built later.
 */
package vn.com.renvaro.jv.fragments.dashboard;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.evrencoskun.tableview.TableView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.kelin.scrollablepanel.library.ScrollablePanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.FgBaseRecycleView;
import vn.com.renvaro.jv.models.dashboard.KzAnswerModel;
import vn.com.renvaro.jv.models.dashboard.KzChartLineStoryListSectionModel;
import vn.com.renvaro.jv.models.dashboard.KzChartLineStorySectionModel;
import vn.com.renvaro.jv.models.dashboard.KzChartListDataModel;
import vn.com.renvaro.jv.models.dashboard.KzMeStatsRankingModel;
import vn.com.renvaro.jv.models.dashboard.KzRankingModel;
import vn.com.renvaro.jv.models.dashboard.KzStoryListSectionModel;
import vn.com.renvaro.jv.models.dashboard.KzStorySectionDataItem;
import vn.com.renvaro.jv.models.dashboard.KzStorySectionModel;
import vn.com.renvaro.jv.models.dashboard.KzStoryStatsItemModel;
import vn.com.renvaro.jv.models.dashboard.KzSurveyDataModel;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.ShowLog;
import vn.com.renvaro.jv.utils.Utility;
import vn.com.renvaro.jv.viewadapters.ScrollablePanelAdapter;
import vn.com.renvaro.jv.viewadapters.TableViewAdapter;

public class KzDashboardStatisticFragment extends FgBaseRecycleView {

    /**
     * Pull-to-refresh container; getStatistic turns its spinner off after each reply or failure.
     */
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Holds every generated view; bindDataToLayout empties it and refills it from mRankingModel.
     */
    @BindView(R.id.fragment_dashboard_ll_content)
    LinearLayout layoutContent;

    /**
     * Stays hidden until the first 200 response, so an empty or failed first load shows no
     * skeleton.
     */
    @BindView(R.id.layout_root)
    FrameLayout layoutRoot;

    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * The last body that came back with HTTP 200. It is read by bindDataToLayout and also by the
     * pie-slice listeners, which take the ranking date range from it when they build their
     * follow-up request.
     */
    KzRankingModel mRankingModel;
    /**
     * Layout params shared by setBoldText, setBoldTextNoMgBottom, setText and setTextSM; set up in
     * onViewLoaded, so those helpers must not run before it.
     */
    LinearLayout.LayoutParams mRparams;

    /**
     * Runs once the root view is bound: it sets up the shared params, does the first load, and
     * wires up pull-to-refresh.
     */
    @Override
    public void onViewLoaded() {
        layoutRoot.setVisibility(View.GONE);
        // Built here, not at field declaration, because converting dp to px needs the attached
        // activity.
        mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are 10dp left, 3dp top and bottom, and none on the right.
        mRparams.setMargins(Utility.convertDpToPx(10, getActivity()), Utility.convertDpToPx(3, getActivity()), 0, Utility.convertDpToPx(3, getActivity()));

        // The first load shows the blocking loading dialog.
        getStatistic(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh passes false because the swipe spinner already shows progress;
                // the dialog would add a second indicator.
                getStatistic(false);
            }
        });
    }

    //get ranking from server
    public void getStatistic(boolean showLoading) {
        // Only the initial load opens the dialog, but both callbacks hide it anyway, so hiding is
        // harmless on refresh.
        if (showLoading) {
            DialogHelper.showLoading(getActivity());
        }
        // The request is asynchronous, and Retrofit on Android runs the callbacks on the main
        // thread, so they can touch views directly.
        apiInterface.getStatistic(AppSettings.currentLocale).enqueue(new Callback<KzRankingModel>() {
            @Override
            public void onResponse(Call<KzRankingModel> call, Response<KzRankingModel> response) {
                DialogHelper.hideLoading();
                // A 200 with a null body still reveals the root, but only the no-data label shows
                // in it.
                if (response.code() == 200) {
                    mRankingModel = response.body();
                    layoutRoot.setVisibility(View.VISIBLE);
                    if(mRankingModel != null){
                        tvNoData.setVisibility(View.GONE);
                        // Views from an earlier load are discarded inside bindDataToLayout, so a
                        // refresh does not duplicate content.
                        bindDataToLayout();
                    }
                    else{
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == 401) {
                    // On 401 the saved login flag and access token are cleared before the app
                    // moves to the login screen, so it won't reuse the rejected token.
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class, false);
                } else {
                    try {
                        // For other status codes the error body text is parsed into a message; any
                        // exception while reading or showing it is only printed.
                        String errorMessage = Utility.getError(response.errorBody().string());
                        DialogHelper.showAlert(getContext(), errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This runs for every status code, so the spinner never stays on after a reply.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<KzRankingModel> call, Throwable t) {
                DialogHelper.hideLoading();
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                // After the spinner stops, the call is cancelled and the throwable's message is
                // shown as an alert.
                call.cancel();
                DialogHelper.showAlert(getActivity(), t.getMessage());
            }
        });
    }

    //bind data to layout
    public void bindDataToLayout() {
        //check null
        if (mRankingModel == null) {
            // A no-op when no successful response has been stored yet.
            return;
        }

        //clear content
        layoutContent.removeAllViews();

        // Carries a 10dp top margin for section titles.
        LinearLayout.LayoutParams properties = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        properties.setMargins(0, Utility.convertDpToPx(10, getActivity()), 0, 0);

        //RANKING
        if (mRankingModel.getRanking() != null) {
            //bind RANKING >> CHARTS
            if (mRankingModel.getRanking().getCharts() != null) {
                // Each chart's list position i becomes the pie chart's tag, which later decides
                // which follow-up request a slice tap sends.
                for (int i = 0; i < mRankingModel.getRanking().getCharts().size(); i++) {
                    final KzChartListDataModel item = mRankingModel.getRanking().getCharts().get(i);
                    //Bind title
                    TextView tv = new TextView(getActivity());

                    //set textsize
                    tv.setTextSize(COMPLEX_UNIT_SP, 16);
                    tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

                    //set color
                    tv.setTextColor(getResources().getColor(R.color.black));

                    // The title can carry HTML markup, which is rendered rather than shown as raw
                    // tags.
                    tv.setText(Html.fromHtml(item.getTitle()));
                    layoutContent.addView(tv);
                    tv.setLayoutParams(properties);  //bind properties to layout

                    //set gravity
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                    //set layout params
                    tv.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    final PieChart pieChart = new PieChart(getActivity());

                    // A height of 500 is in raw pixels, not dp, so the chart's physical size
                    // varies with screen density.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500);
                    layoutParams.setMargins(Utility.convertDpToPx(10, getActivity()), 0, Utility.convertDpToPx(10, getActivity()), Utility.convertDpToPx(10, getActivity()));
                    pieChart.setLayoutParams(layoutParams);

                    List<PieEntry> pieEntries = new ArrayList<PieEntry>();
                    // One color per data item, kept in the same order as the entries so that slice
                    // b gets colorArray[b].
                    int[] colorArray = new int[item.getData().size()];

                    for (int b = 0; b < item.getData().size(); b++) {
                        // Each slice's value is the item's percent, and its label is what the
                        // legend shows and what the dialog title uses when the slice is tapped.
                        pieEntries.add(new PieEntry(item.getData().get(b).getPercent().floatValue(), item.getData().get(b).getLabel()));
                        // Color.parseColor accepts strings such as "#RRGGBB" and throws
                        // IllegalArgumentException on any unknown format.
                        colorArray[b] = Color.parseColor(item.getData().get(b).getBackgroundColor());
                    }

                    // There is no data-set label because the legend lists the entry labels
                    // instead.
                    PieDataSet pieDataSet = new PieDataSet(pieEntries, null);
                    pieDataSet.setSliceSpace(0f);
                    pieDataSet.setSelectionShift(5f);
                    pieDataSet.setValueTextSize(11f);
                    pieDataSet.setIconsOffset(new MPPointF(0, 40));
                    pieDataSet.setValueTextColor(Color.WHITE);
                    pieDataSet.setValueTypeface(AppSettings.boldFont);

                    pieDataSet.setColors(colorArray);
                    // PercentFormatter appends a percent sign to each drawn value, so a percent of
                    // 25 is drawn as "25.0 %".
                    pieDataSet.setValueFormatter(new PercentFormatter());

                    PieData pieData = new PieData(pieDataSet);

                    pieChart.setData(pieData);
                    pieChart.getDescription().setEnabled(false);
                    pieChart.setRotationEnabled(false);
                    pieChart.setDrawHoleEnabled(false);
                    // Slice labels are turned off on the chart; the vertical legend below carries
                    // them instead.
                    pieChart.setDrawEntryLabels(false);
                    pieChart.setDrawMarkers(true);
                    layoutContent.addView(pieChart);
                    // The loop index is boxed as an Integer tag and read back inside the listener;
                    // the listener needs it to tell the charts apart.
                    pieChart.setTag(i);
                    // Legend
                    Legend legend = pieChart.getLegend();
                    legend.setForm(Legend.LegendForm.DEFAULT);
                    legend.setWordWrapEnabled(true);
                    legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                    legend.setOrientation(Legend.LegendOrientation.VERTICAL);
                    legend.setDrawInside(false);
                    legend.setTextSize(11f);
                    legend.setXOffset(20f);
                    legend.setYOffset(0f);

                    pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, Highlight h) {
                            ShowLog.showLogDebug("<< CHART VALUE >>", e.toString());
                            ShowLog.showLogDebug("<< Highlight VALUE >>", h.toString());

                            // Every entry in a PieChart's data is a PieEntry, so the cast holds;
                            // the label is kept for the dialog.
                            final PieEntry entry = (PieEntry) e;

                            // The loading dialog opens before the chart is identified.
                            DialogHelper.showLoading(getContext());
                            int tagValue = (Integer) pieChart.getTag();

                            // Tag 0 is the first chart in the response list, which the request
                            // below treats as the booking chart.
                            if (tagValue == 0) //booking chart
                            {

                                // The slice value is sent truncated to int together with the
                                // ranking period; a slice of 37.5 sends 37.
                                apiInterface.getRankingBooking(AppSettings.currentLocale, mRankingModel.getRanking().getDatetime().getBegin(), mRankingModel.getRanking().getDatetime().getEnd(), (int) e.getY()).enqueue(new Callback<KzMeStatsRankingModel>() {
                                    @Override
                                    public void onResponse(Call<KzMeStatsRankingModel> call, Response<KzMeStatsRankingModel> response) {
                                        DialogHelper.hideLoading();
                                        // response.body() is passed as is, with no check of the
                                        // status code, and entry.getLabel() becomes the dialog
                                        // title.
                                        StatsRankingDialog dialog = StatsRankingDialog.newInstance(response.body(), entry.getLabel());

                                        dialog.show(getFragmentManager(), "");
                                    }

                                    @Override
                                    public void onFailure(Call<KzMeStatsRankingModel> call, Throwable t) {
                                        // On failure the dialog only closes; no message is shown.
                                        DialogHelper.hideLoading();
                                    }
                                });
                            } else if (tagValue == 1) //feedback chart
                            {
                                // Same request shape as the booking branch, but aimed at the
                                // feedback ranking endpoint.
                                apiInterface.getRankingFeedback(AppSettings.currentLocale, mRankingModel.getRanking().getDatetime().getBegin(), mRankingModel.getRanking().getDatetime().getEnd(), (int) e.getY()).enqueue(new Callback<KzMeStatsRankingModel>() {
                                    @Override
                                    public void onResponse(Call<KzMeStatsRankingModel> call, Response<KzMeStatsRankingModel> response) {
                                        DialogHelper.hideLoading();
                                        StatsRankingDialog dialog = StatsRankingDialog.newInstance(response.body(), entry.getLabel());

                                        dialog.show(getFragmentManager(), "");
                                    }

                                    @Override
                                    public void onFailure(Call<KzMeStatsRankingModel> call, Throwable t) {
                                        DialogHelper.hideLoading();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onNothingSelected() {
                        }
                    });
                }
            }
            //Bind STORIES
            if (mRankingModel.getRanking().getStories() != null) {
                // Each story becomes one collapsible block: a tappable header, and below it a
                // numbered list of sections.
                for (KzStoryListSectionModel storyModel : mRankingModel.getRanking().getStories()) {
                    // It is inflated with a null parent, so the layout's root layout params are
                    // dropped and LinearLayout defaults apply when it is added.
                    View v = getLayoutInflater().inflate(R.layout.view_stats_store, null);

                    TextView tvHeader = (TextView) v.findViewById(R.id.tv_store_header);
                    final LinearLayout rankingStoreContent = (LinearLayout) v.findViewById(R.id.ll_store_content);
                    final ImageButton btnView = (ImageButton) v.findViewById(R.id.btn_view);
                    //header layout
                    LinearLayout layoutHeader = (LinearLayout) v.findViewById(R.id.layout_header);
                    // The container is cleared before filling, in case the inflated layout already
                    // holds children.
                    rankingStoreContent.removeAllViews();

                    // The title is wrapped in bold tags and parsed as HTML, so markup inside the
                    // title renders too.
                    tvHeader.setText(Html.fromHtml("<b>" + storyModel.getTitle() + "</b>"));
                    layoutContent.addView(v);

                    // Section numbering starts at 1 and goes up once per section, giving "1.
                    // title", "2. title" and so on.
                    int count = 1;
                    // getSections() is iterated without a null check, unlike the services and
                    // feedback stories.
                    for (KzStorySectionModel section : storyModel.getSections()) {
                        View storeData = getLayoutInflater().inflate(R.layout.view_stats_store_data, null);

                        TextView tvPrice = (TextView) storeData.findViewById(R.id.tvPriceBoard);
                        LinearLayout vPriceContent = (LinearLayout) storeData.findViewById(R.id.vPriceBoardContent);

                        tvPrice.setText(count + ". " + section.getTitle());

                        TextView tv_header1 = (TextView) storeData.findViewById(R.id.tv_header1);
                        tv_header1.setGravity(Gravity.LEFT);
                        // The three header cells hold the section's column names for name, count
                        // and percent.
                        tv_header1.setText(section.getHeader().getName());

                        TextView tv_header2 = (TextView) storeData.findViewById(R.id.tv_header2);
                        tv_header2.setText(section.getHeader().getCount());

                        TextView tv_header3 = (TextView) storeData.findViewById(R.id.tv_header3);
                        tv_header3.setText(section.getHeader().getPercent());

                        // Cleared for the same reason as the story container: only rows added
                        // below should appear.
                        vPriceContent.removeAllViews();

                        for (KzStorySectionDataItem itemPrice : section.getData()) {
                            // One row per data item. The count is turned into text by appending an
                            // empty string, and the percent is set as given.
                            View viewItem = (View) ViewHelper.getViewFromLayoutResId(getContext(), R.layout.item_service_price1);
                            ViewHelper.setText(viewItem, R.id.tvPrice, itemPrice.getName());
                            ViewHelper.setText(viewItem, R.id.tvQty, itemPrice.getCount() + "");
                            ViewHelper.setText(viewItem, R.id.tvUnit, itemPrice.getPercent());
                            vPriceContent.addView(viewItem);
                        }

                        rankingStoreContent.addView(storeData);
                        count += 1;
                    }

                    // Starts with the right-pointing arrow, which matches a collapsed body.
                    btnView.setImageResource(R.drawable.ic_right_white);
                    layoutHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the header toggles only between GONE and VISIBLE and swaps
                            // the arrow to match; if the body is INVISIBLE, a tap does nothing.
                            if (rankingStoreContent.getVisibility() == View.GONE) {
                                rankingStoreContent.setVisibility(View.VISIBLE);
                                btnView.setImageResource(R.drawable.ic_down_white);
                            } else if (rankingStoreContent.getVisibility() == View.VISIBLE) {
                                rankingStoreContent.setVisibility(View.GONE);
                                btnView.setImageResource(R.drawable.ic_right_white);
                            }
                        }
                    });
                }
            }
            //drivider
            View divider = getLayoutInflater().inflate(R.layout.view_stats_devider, null);
            // A divider closes the ranking section, whether or not it had charts or stories.
            layoutContent.addView(divider);
        }
        //SERVICES
        if (mRankingModel.getServices() != null) {
            //Bind title
            TextView tv = new TextView(getActivity());

            //set textsize
            tv.setTextSize(COMPLEX_UNIT_SP, 16);
            tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            //set color
            tv.setTextColor(getResources().getColor(R.color.black));

            // This title is set as plain text, unlike the ranking chart titles, which are parsed
            // as HTML.
            tv.setText(mRankingModel.getServices().getTitle());
            layoutContent.addView(tv);
            tv.setLayoutParams(properties);  //bind properties to layout

            //set gravity
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            //set layout params
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            //get Current Line chart instance
            LineChart chart = new LineChart(getActivity());

            //set layout params
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600);
            // The chart is 600 raw pixels high, with 10dp margins on the left, right and bottom.
            layoutParams.setMargins(Utility.convertDpToPx(10, getActivity()), 0, Utility.convertDpToPx(10, getActivity()), Utility.convertDpToPx(10, getActivity()));
            chart.setLayoutParams(layoutParams);


            // Entry x values are list indexes; the real category names go into labels, and the
            // axis formatter reads them back.
            List<Entry> entries = new ArrayList<Entry>();
            final ArrayList<String> labels = new ArrayList<>();

            for (int i = 0; i < mRankingModel.getServices().getCharts().size(); i++) {
                // For example, a second point with y=12 becomes Entry(1, 12), and its x label is
                // stored at labels[1].
                entries.add(new Entry(i, mRankingModel.getServices().getCharts().get(i).getY()));
                labels.add(mRankingModel.getServices().getCharts().get(i).getX());
            }

            LineDataSet dataSet = new LineDataSet(entries, null); // add entries to dataset
            // Values and point circles are hidden, so only a plain red line is drawn.
            dataSet.setDrawValues(false);
            dataSet.setColor(Color.rgb(255, 0, 0));
            dataSet.setDrawCircles(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Maps axis positions back to the category strings collected above.
            xAxis.setValueFormatter(new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Entry x values are the list indexes 0..n-1, so an axis value maps straight
                    // to a label. For example, 2.0 gives labels.get(2), and a fractional 2.6 also
                    // gives labels.get(2). A value past either end, as the axis widened around a
                    // single point gives, has no label.
                    return (int) value >= 0 && (int) value < labels.size() ? labels.get((int) value) : "";
                }
            });

            LineData lineData = new LineData(dataSet);
            chart.setData(lineData);

            chart.getDescription().setEnabled(false);
            //set instance to layout.
            layoutContent.addView(chart);

            // Drag, pinch and axis scaling let a long series be zoomed and scrolled sideways.
            chart.setDragEnabled(true);
            chart.setPinchZoom(true);
            chart.setScaleEnabled(true);
            chart.getLegend().setEnabled(false);
            // Forces a redraw now that data and styling are in place.
            chart.invalidate();
            //Bind stories
            if (mRankingModel.getServices().getStories() != null) {
                // Each services story is a collapsible block: a list of stat lines, then one table
                // per section.
                for (final KzChartLineStoryListSectionModel storyModel : mRankingModel.getServices().getStories()) {
                    View v = getLayoutInflater().inflate(R.layout.view_stats_store, null);

                    TextView tvHeader = (TextView) v.findViewById(R.id.tv_store_header);
                    final ImageButton btnView = (ImageButton) v.findViewById(R.id.btn_view);
                    //header layout
                    LinearLayout layoutHeader = (LinearLayout) v.findViewById(R.id.layout_header);
                    final LinearLayout rankingStoreContent = (LinearLayout) v.findViewById(R.id.ll_store_content);
                    // Cleared first so that only the stat lines and tables added below appear.
                    rankingStoreContent.removeAllViews();

                    tvHeader.setText(Html.fromHtml("<b>" + storyModel.getTitle() + "</b>"));
                    layoutContent.addView(v);

                    // Collapsed arrow to start with; the listener below swaps it on each toggle.
                    btnView.setImageResource(R.drawable.ic_right_white);

                    // Same GONE/VISIBLE toggle as the ranking stories.
                    layoutHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (rankingStoreContent.getVisibility() == View.GONE) {
                                rankingStoreContent.setVisibility(View.VISIBLE);
                                btnView.setImageResource(R.drawable.ic_down_white);
                            } else if (rankingStoreContent.getVisibility() == View.VISIBLE) {
                                rankingStoreContent.setVisibility(View.GONE);
                                btnView.setImageResource(R.drawable.ic_right_white);
                            }
                        }
                    });

                    //get stats items
                    for (KzStoryStatsItemModel statsItemModel : storyModel.getStats()) {
                        // Each stat becomes a "- label: count" line, with the count in bold
                        // because setTextSM parses the string as HTML.
                        TextView tvSm = setTextSM("- " + statsItemModel.getLabel() + ": <b>" + statsItemModel.getCount() + "</b>");
                        rankingStoreContent.addView(tvSm);
                    }

                    if (storyModel.getSections() != null) {
                        for (KzChartLineStorySectionModel model : storyModel.getSections()) {
                            // This helper also resets the shared mRparams margins to 10dp left and
                            // top, so every later helper-built text view uses those margins.
                            TextView tvTitle = setBoldTextNoMgBottom(model.getTitle());
                            rankingStoreContent.addView(tvTitle);

                            // Row headers: one running number per data row, so three rows give
                            // "1", "2", "3".
                            List<String> items = new ArrayList<String>();
                            // Column headers: the header map's values, in that map's key iteration
                            // order.
                            ArrayList<String> list = new ArrayList<String>();
                            // One list of cell strings per data row.
                            ArrayList<ArrayList<String>> dataList = new ArrayList<>();

                            if (model.getHeader() != null) {

                                // The cells below are filtered by these same keys, so only fields
                                // that have a header become cells.
                                Set<String> ketSet = model.getHeader().keySet();

                                for (String key : ketSet) {
                                    list.add(model.getHeader().get(key));
                                }
                            }

                            String longTxt = "";

                            if (model.getData() != null) {
                                int i = 1;
                                for (Map<String, Object> map : model.getData()) {
                                    ArrayList<String> colData = new ArrayList<>();

                                    Set<String> ketSet = map.keySet();

                                    // Cells follow the row map's own key order, so they line up
                                    // with the columns only if both maps iterate their keys in the
                                    // same order.
                                    for (String key : ketSet) {
                                        // model.getHeader() is dereferenced here without the null
                                        // check used above.
                                        if (model.getHeader().keySet().contains(key)) {
                                            if (map.get(key) instanceof String) {
                                                // An empty string value is shown as "_", so the cell
                                                // never renders blank.
                                                String res = !map.get(key).toString().isEmpty() ? map.get(key).toString() : "_";
                                                colData.add(res);
                                            } else {
                                                // Non-string values are turned into text by
                                                // concatenation, so null appears as "null" and a
                                                // number as its usual string form.
                                                colData.add(map.get(key) + "");
                                            }
                                        }
                                    }
                                    // Tracks the first-column value with the largest measured
                                    // pixel width; each comparison inflates and measures two
                                    // views.
                                    if (colData.get(0) != null && !colData.get(0).isEmpty()) {
                                        if (getTextWidth(colData.get(0)) > getTextWidth(longTxt)) {
                                            longTxt = colData.get(0);
                                        }
                                    }
                                    // The row number is stored as text because the adapter takes
                                    // string row headers.
                                    items.add(i + "");
                                    i += 1;
                                    dataList.add(colData);
                                }
                            }

                            // 10dp side margins and a 5dp top margin separate each table from the
                            // text above it.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(Utility.convertDpToPx(10, getActivity()), Utility.convertDpToPx(5, getActivity()), Utility.convertDpToPx(10, getActivity()), 0);
                            // A new TableView and adapter are made for every section.
                            TableView tableView = new TableView(getContext());
                            TableViewAdapter adapter = new TableViewAdapter(getContext());
                            tableView.setAdapter(adapter);

                            // Horizontal separators and selection colors are switched off.
                            tableView.setShowHorizontalSeparators(false);
                            tableView.setIgnoreSelectionColors(true);
                            // Column headers, row headers, then cell rows; dataList[r] belongs to
                            // items[r].
                            adapter.setAllItems(list, items, dataList);
                            rankingStoreContent.addView(tableView);
                            // The params are applied after the view is added to the container,
                            // which replaces the defaults given at addView.
                            tableView.setLayoutParams(params);
                        }
                    }
                }
            }

            //drivider
            View divider = getLayoutInflater().inflate(R.layout.view_stats_devider, null);
            layoutContent.addView(divider);
        }
        //FEEDBACKS
        if (mRankingModel.getFeedbacks() != null) {
            //Bind title
            TextView tv = new TextView(getActivity());

            //set textsize
            tv.setTextSize(COMPLEX_UNIT_SP, 16);
            tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            //set color
            tv.setTextColor(getResources().getColor(R.color.black));

            tv.setText(mRankingModel.getFeedbacks().getTitle());
            layoutContent.addView(tv);
            tv.setLayoutParams(properties);  //bind properties to layout

            //set gravity
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            //set layout params
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            //get Current Line chart instance
            LineChart chart = new LineChart(getActivity());

            //set layout params
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600);
            layoutParams.setMargins(Utility.convertDpToPx(10, getActivity()), 0, Utility.convertDpToPx(10, getActivity()), Utility.convertDpToPx(10, getActivity()));
            chart.setLayoutParams(layoutParams);


            // Built the same way as the services chart: x is the index and labels keep the
            // category strings.
            List<Entry> entries = new ArrayList<Entry>();
            final ArrayList<String> labels = new ArrayList<>();

            for (int i = 0; i < mRankingModel.getFeedbacks().getCharts().size(); i++) {
                entries.add(new Entry(i, mRankingModel.getFeedbacks().getCharts().get(i).getY()));
                labels.add(mRankingModel.getFeedbacks().getCharts().get(i).getX());
            }

            LineDataSet dataSet = new LineDataSet(entries, null); // add entries to dataset
            dataSet.setDrawValues(false);
            dataSet.setColor(Color.rgb(255, 0, 0));
            dataSet.setDrawCircles(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The same index-to-label lookup as the services formatter, with an empty
                    // string outside the list.
                    return (int) value >= 0 && (int) value < labels.size() ? labels.get((int) value) : "";
                }
            });

            LineData lineData = new LineData(dataSet);
            chart.setData(lineData);

            chart.getDescription().setEnabled(false);
            //set instance to layout.
            layoutContent.addView(chart);

            chart.setDragEnabled(true);
            chart.setPinchZoom(true);
            chart.setScaleEnabled(true);
            chart.getLegend().setEnabled(false);
            chart.invalidate();
            //Bind stories
            if (mRankingModel.getFeedbacks().getStories() != null) {
                // Feedback stories differ from the services ones: sections become
                // ScrollablePanels, and the header row sits inside the data.
                for (final KzChartLineStoryListSectionModel storyModel : mRankingModel.getFeedbacks().getStories()) {
                    View v = getLayoutInflater().inflate(R.layout.view_stats_store, null);

                    TextView tvHeader = (TextView) v.findViewById(R.id.tv_store_header);
                    final ImageButton btnView = (ImageButton) v.findViewById(R.id.btn_view);
                    //header layout
                    LinearLayout layoutHeader = (LinearLayout) v.findViewById(R.id.layout_header);
                    final LinearLayout feedbackStoreContent = (LinearLayout) v.findViewById(R.id.ll_store_content);
                    // Cleared first so that only the stat lines and panels below appear.
                    feedbackStoreContent.removeAllViews();

                    tvHeader.setText(Html.fromHtml("<b>" + storyModel.getTitle() + "</b>"));
                    layoutContent.addView(v);

                    btnView.setImageResource(R.drawable.ic_right_white);

                    layoutHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (feedbackStoreContent.getVisibility() == View.GONE) {
                                feedbackStoreContent.setVisibility(View.VISIBLE);
                                btnView.setImageResource(R.drawable.ic_down_white);
                            } else if (feedbackStoreContent.getVisibility() == View.VISIBLE) {
                                feedbackStoreContent.setVisibility(View.GONE);
                                btnView.setImageResource(R.drawable.ic_right_white);
                            }
                        }
                    });

                    //get stats items
                    for (KzStoryStatsItemModel statsItemModel : storyModel.getStats()) {
                        // The same HTML "- label: count" line as the services stories.
                        TextView tvSm = setTextSM("- " + statsItemModel.getLabel() + ": <b>" + statsItemModel.getCount() + "</b>");
                        feedbackStoreContent.addView(tvSm);
                    }

                    // A null section list is swapped for an empty one, so the loop just runs zero
                    // times.
                    for (KzChartLineStorySectionModel model : storyModel.getSections() != null ? storyModel.getSections() : new ArrayList<KzChartLineStorySectionModel>()) {
                        // It uses setBoldText at 16sp rather than the 12sp helper used for
                        // services, and the shared margins are not reset here.
                        TextView tvTitle = setBoldText(model.getTitle());
                        feedbackStoreContent.addView(tvTitle);

                        ArrayList<String> list = new ArrayList<String>();
                        ArrayList<ArrayList<String>> dataList = new ArrayList<>();

                        // Without a header, dataList has no header row, and the row loop below
                        // still calls getHeader().
                        if (model.getHeader() != null) {

                            Set<String> ketSet = model.getHeader().keySet();

                            for (String key : ketSet) {
                                list.add(model.getHeader().get(key));
                            }
                            // The header values become row 0 of the panel data, so data rows start
                            // at index 1.
                            dataList.add(list);
                        }

                        String longTxt = "";

                        if (model.getData() != null) {
                            for (Map<String, Object> map : model.getData()) {
                                ArrayList<String> colData = new ArrayList<>();

                                Set<String> setKey = map.keySet();

                                for (String key : setKey) {
                                    // Only keys in the header become cells, in the row map's key
                                    // order; empty strings are kept as they are, with no "_"
                                    // substitution.
                                    if (model.getHeader().keySet().contains(key)) {
                                        if (map.get(key) instanceof String) {
                                            colData.add(map.get(key).toString());
                                        } else {
                                            colData.add(map.get(key) + "");
                                        }
                                    }
                                }

                                // Each data row's first cell is measured, and the widest seen so
                                // far is kept in longTxt.
                                if (colData.get(0) != null) {
                                    if (getTextWidth(colData.get(0)) > getTextWidth(longTxt)) {
                                        longTxt = colData.get(0);
                                    }
                                }

                                dataList.add(colData);
                            }
                        }

                        // A new panel adapter per section receives the rows, header row first.
                        ScrollablePanelAdapter adapter = new ScrollablePanelAdapter();
                        adapter.setDataList(dataList);
                        // Passes the pixel width of the widest first-column text, measured with
                        // the item_row layout; if there are no rows, this is the width for an
                        // empty string.
                        adapter.setLargestText(getTextWidth(longTxt));

                        // The panel is built with its adapter already filled, so it has data from
                        // its first layout pass.
                        ScrollablePanel panel = new ScrollablePanel(getActivity(), adapter);
                        feedbackStoreContent.addView(panel);

                        // 10dp side margins with no vertical margin; applied after addView, so it
                        // replaces the defaults.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(Utility.convertDpToPx(10, getActivity()), 0, Utility.convertDpToPx(10, getActivity()), 0);
                        panel.setLayoutParams(params);
                    }
                }
            }

            //drivider
            View divider = getLayoutInflater().inflate(R.layout.view_stats_devider, null);
            layoutContent.addView(divider);
        }
        //SURVEY
        if (mRankingModel.getSurveys() != null) {
            //Bind title
            TextView tvSurvey = setBoldText(mRankingModel.getSurveys().getTitle());
            // The survey title goes through setBoldText, so it picks up the shared margins as they
            // stand at this point.
            layoutContent.addView(tvSurvey);
            //Bind datetime
            TextView tvDateTime = setText(getString(R.string.text_datetime) + ": " + KZDateUtils.getDateString(mRankingModel.getSurveys().getDatetime().getBegin()) + " - " + KZDateUtils.getDateString(mRankingModel.getSurveys().getDatetime().getEnd()));
            // The line reads "label: begin - end", with both ends formatted by
            // KZDateUtils.getDateString, and is parsed as HTML by setText.
            layoutContent.addView(tvDateTime);
            //Bind count
            TextView tvCount = setText(getString(R.string.text_count_survey) + ": " + mRankingModel.getSurveys().getCount());
            // The survey count is added to the label by string concatenation.
            layoutContent.addView(tvCount);
            //Bind data
            if (mRankingModel.getSurveys().getData() != null) {
                // Survey views go straight into layoutContent, with no collapsible block and no
                // divider after them.
                for (KzSurveyDataModel model : mRankingModel.getSurveys().getData()) {
                    //question
                    if (model.getQuestion() != null) {
                        // A question is shown only when it isn't null; its answers are listed
                        // either way.
                        TextView tvQuest = setText(model.getQuestion());
                        layoutContent.addView(tvQuest);
                    }
                    //answer
                    for (KzAnswerModel answerModel : model.getAnswer()) {
                        // One row per answer: the name, the percent as text, and a bar.
                        View v = getLayoutInflater().inflate(R.layout.item_dashboard_survey, null);

                        TextView tv_answer = (TextView) v.findViewById(R.id.tv_answer);
                        tv_answer.setText(answerModel.getName());
                        TextView tv_progress = (TextView) v.findViewById(R.id.tv_progress);
                        // A percent of 45 is shown as "45%".
                        tv_progress.setText(answerModel.getPercent() + "%");
                        ProgressBar progress_answer = (ProgressBar) v.findViewById(R.id.progress_answer);
                        // The bar is given the raw percent as its progress value, so the layout's
                        // maximum sets how full it looks.
                        progress_answer.setProgress(answerModel.getPercent());

                        layoutContent.addView(v);
                    }
                }
            }
        }
    }

    /**
     * Builds a 16sp bold black label as plain text, with no HTML parsing, using the shared
     * mRparams.
     */
    public TextView setBoldText(String value) {
        TextView tv = new TextView(getActivity());

        //set textsize
        tv.setTextSize(COMPLEX_UNIT_SP, 16);
        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        //set color
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setText(value);
        tv.setLayoutParams(mRparams);

        return tv;
    }

    /**
     * Builds a 12sp bold label. Before that, it changes the margins on the shared mRparams, which
     * also affects views already holding that object and every helper-built view made afterwards.
     */
    public TextView setBoldTextNoMgBottom(String value) {
        // Sets left and top to 10dp, and right and bottom to 0.
        mRparams.setMargins(Utility.convertDpToPx(10, getActivity()), Utility.convertDpToPx(10, getActivity()), 0, 0);
        TextView tv = new TextView(getActivity());

        //set textsize
        tv.setTextSize(COMPLEX_UNIT_SP, 12);
        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        //set color
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setText(value);
        tv.setLayoutParams(mRparams);

        return tv;
    }

    /**
     * Builds a 16sp label at normal weight whose string is parsed as HTML, so tags such as <b>
     * render.
     */
    public TextView setText(String value) {
        TextView tv = new TextView(getActivity());

        //set textsize
        tv.setTextSize(COMPLEX_UNIT_SP, 16);

        //set color
        tv.setTextColor(getResources().getColor(R.color.black));
        // Html.fromHtml turns tags into styled spans, and entities are decoded.
        tv.setText(Html.fromHtml(value));
        tv.setLayoutParams(mRparams);

        return tv;
    }

    /**
     * A 14sp HTML-parsed version of setText, used for the "- label: count" stat lines.
     */
    public TextView setTextSM(String value) {
        TextView tv = new TextView(getActivity());

        //set textsize
        tv.setTextSize(COMPLEX_UNIT_SP, 14);

        //set color
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setText(Html.fromHtml(value));
        tv.setLayoutParams(mRparams);

        return tv;
    }

    /**
     * Returns how many pixels wide str would be drawn in the item_row layout, including that
     * layout's padding.
     */
    public int getTextWidth(String str) {
        // A fresh view is inflated on each call, which makes this costly inside the row loops.
        View viewOBj = getLayoutInflater().inflate(R.layout.item_row,
                null);
        TextView rowTxt = (TextView) viewOBj.findViewById(R.id.row);
        rowTxt.setText(str);
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the view reports its natural
        // size with no width limit.
        viewOBj.measure(0, 0);
        // This is the measured width in pixels; an empty string gives the width of the row's
        // padding and empty text only.
        return viewOBj.getMeasuredWidth();
    }

    @Override
    public int onGetRootLayoutId() {
        // The @BindView fields above refer to views in this layout.
        return R.layout.fragment_dashboard_statistic;
    }
}
