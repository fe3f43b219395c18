/*
 * Hosts the main tabbed screen: five tab views each swap in a root fragment and set the action-bar
 * title. A service badge mirrors the size of AppSettings.usedServices, and a notification badge
 * shows the unread count fetched from the server. onCreate wires the action bar and tabs and sets
 * the fragment container. It then opens the first tab, registers a local broadcast receiver and
 * requests the unread count, in that order. The receiver refetches the count on "update_badge"
 * broadcasts and shows a toast for finished feedback uploads, gated by the static active flag that
 * every instance shares.
 */
package vn.com.renvaro.jv.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.fragments.FgNotification;
import vn.com.renvaro.jv.fragments.dashboard.FgDashboard;
import vn.com.renvaro.jv.fragments.feedback.FgFeedback;
import vn.com.renvaro.jv.fragments.services.FragServices;
import vn.com.renvaro.jv.fragments.settings.FragSettings;
import vn.com.renvaro.jv.models.KzNewNotificationModel;
import vn.com.renvaro.jv.networks.ApiUtils;

public class ActivityHome extends ActivityBaseRenvaro {

    TextView tvAbTitle;
    /**
     * Filled by setUpTabButton in the order dashboard, service, feedback, notification, setting;
     * index 0 is the tab opened at start.
     */
    View[] tabButton = new View[5];
    /**
     * Tab selected last, so the next click can clear its selected state; null until the first
     * click.
     */
    View currentTab;
    View tabbar;
    /**
     * Static, so it is shared by every instance: set true in onResume and false in onDestroy, and
     * read by the receiver before showing an upload toast.
     */
    static boolean active;
    TextView tvServiceBadge, tvNotificationBadge;

    /**
     * Last unread count handed to updateAlertBadge.
     */
    public int currentAlertCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_main);
        ViewGroup vAb = (ViewGroup) ViewHelper.getViewFromLayoutResId(this, R.layout.actionbar_main);
        tvServiceBadge = (TextView) ViewHelper.findView(vAb, R.id.tvNumBadgeService);
        // The notification badge is looked up in the activity layout, while the service badge and
        // the title come from the inflated action-bar view.
        tvNotificationBadge = (TextView) ViewHelper.findView(this, R.id.tvNumBadge);
        tvAbTitle = (TextView) ViewHelper.findView(vAb, R.id.tvAbTitle);
        apiInterface = ApiUtils.getAPIService(this);
        vAb.findViewById(R.id.vRightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(ActivityFeeback.class);
            }
        });
        setupActionBarViewFixed(vAb);
        tabbar = findViewById(R.id.v_tabbar);
        setUpTabButton();
        // The container id must be set before the click below, because that click calls
        // setRootFragment.
        setFragmentContainerId(R.id.frContainer);
        // Runs the shared tab listener on the dashboard tab, so it starts selected and its
        // fragment is shown.
        tabButton[0].callOnClick();
        registerReceiver();
        this.setNotification();
    }

    /**
     * Hides the service badge when usedServices is empty, otherwise shows its size; for example, 3
     * entries show "3". Returns without change if the badge view is null.
     */
    public void updateNumbage() {
        if (tvServiceBadge == null) {
            return;
        }
        if (AppSettings.usedServices.size() <= 0) {
            tvServiceBadge.setVisibility(View.GONE);
        } else {
            tvServiceBadge.setVisibility(View.VISIBLE);
            tvServiceBadge.setText(AppSettings.usedServices.size() + "");
        }
    }

    /**
     * Zero hides the badge with INVISIBLE, which keeps its layout space, unlike the service badge,
     * which uses GONE. Any other value, including a negative one, is shown as text.
     */
    public void updateAlertBadge(int countAlert) {
        currentAlertCount = countAlert;
        if (currentAlertCount == 0) {
            tvNotificationBadge.setVisibility(View.INVISIBLE);
        } else {
            tvNotificationBadge.setVisibility(View.VISIBLE);
            tvNotificationBadge.setText(currentAlertCount + "");
        }
    }

    private void setUpTabButton() {
        tabButton[0] = findViewById(R.id.v_dashboard);
        tabButton[1] = findViewById(R.id.v_service);
        tabButton[2] = findViewById(R.id.v_feedback);
        tabButton[3] = findViewById(R.id.v_notification);
        tabButton[4] = findViewById(R.id.v_setting);
        // One listener serves all five tabs: it moves the selected state to the clicked view, then
        // picks the title and a new root fragment by view id. Clicking the current tab again still
        // builds a fresh fragment. The settings tab clears the title.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab != null) {
                    currentTab.setSelected(false);
                }
                view.setSelected(true);
                currentTab = view;
                if (view.getId() == R.id.v_notification) {
                    tvAbTitle.setText(getString(R.string.text_alert));
                    setRootFragment(new FgNotification());
                } else if (view.getId() == R.id.v_dashboard) {
                    tvAbTitle.setText(getString(R.string.text_home));
                    setRootFragment(new FgDashboard());
                } else if (view.getId() == R.id.v_setting) {
                    tvAbTitle.setText("");
                    setRootFragment(new FragSettings());
                } else if (view.getId() == R.id.v_service) {
                    tvAbTitle.setText(getString(R.string.text_service));
                    setRootFragment(new FragServices());
                } else if (view.getId() == R.id.v_feedback) {
                    tvAbTitle.setText(getString(R.string.text_feedback));
                    setRootFragment(new FgFeedback());
                }
            }
        };
        for (int i = 0; i < tabButton.length; i++) {
            tabButton[i].setOnClickListener(itemClickListener);
        }
    }

    /**
     * GONE removes the tab bar from the layout rather than only hiding it, so the content can take
     * its space.
     */
    public void setVisibbleTabbar(boolean visibble) {
        if (visibble) {
            tabbar.setVisibility(View.VISIBLE);
        } else {
            tabbar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current locale to setNotifications asynchronously; a response with a body updates
     * the badge with its unread count. A null body or a network failure leaves the badge as it
     * was.
     */
    public void setNotification() {
        apiInterface = ApiUtils.getAPIService(this);

        Call<KzNewNotificationModel> call = apiInterface.setNotifications(AppSettings.currentLocale);

        call.enqueue(new retrofit2.Callback<KzNewNotificationModel>() {
            @Override
            public void onResponse(Call<KzNewNotificationModel> call, Response<KzNewNotificationModel> response) {
                KzNewNotificationModel kzNewNotificationModel = response.body();
                if (kzNewNotificationModel != null) {
                    updateAlertBadge(kzNewNotificationModel.getCountUnread());
                }

            }

            @Override
            public void onFailure(Call<KzNewNotificationModel> call, Throwable t) {
            }
        });
    }

    /**
     * Listens only for broadcasts sent through LocalBroadcastManager inside this app process; the
     * receiver is removed in onDestroy.
     */
    private void registerReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("feedback_progress");
        intentFilter.addAction("update_badge");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("feedback_progress")) {
                String uploadStatus = intent.getStringExtra("upload_feedback");
                /**
                 * Upload of the attached file finished. Show a toast while the home screen is active.
                 * */
                if (uploadStatus.equals("send_file_feedback_done") && active && intent.hasExtra("message")) {
                    String message = intent.getStringExtra("message");
                    if (!message.isEmpty()) {
                        Toast.makeText(ActivityHome.this, intent.getStringExtra("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (action.equals("update_badge")) {
                // The broadcast carries no count, so it triggers a new fetch from the server.
                ActivityHome.this.setNotification();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Refreshes the service badge whenever the screen comes back, so it follows any change to
        // usedServices made while it was hidden.
        updateNumbage();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast is delivered to the destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        active = false;
    }
}
