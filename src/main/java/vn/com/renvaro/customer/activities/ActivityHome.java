/*
 * Main screen after login. A four-tab bar drives a ViewPager of dashboard, services, notifications
 * and settings fragments, and the action bar shows the tab title plus badges for used services and
 * alerts. Tab clicks call showTab and swipes update the tab selection, so the bar and the pager
 * stay in step. On creation it also sends the device's Firebase token to the server and listens
 * for a local UPDATE_BADGE broadcast, which refreshes the dashboard and notification pages and
 * reloads the alert count. Without a login, onCreate stops right after setting the layout.
 */
package vn.com.renvaro.customer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.fragments.bk.FgDashboard;
import vn.com.renvaro.customer.fragments.dashboard.FgDashboardGroup;
import vn.com.renvaro.customer.fragments.dashboard.FgNotification;
import vn.com.renvaro.customer.fragments.services.FgServices;
import vn.com.renvaro.customer.fragments.settings.FragSettings;
import vn.com.renvaro.customer.models.KZNotification;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.R;

public class ActivityHome extends ActivityBaseRenvaro {
    /**
     * Action of the in-process broadcast that refreshes the dashboard and notification pages and
     * the alert badge; it is delivered through LocalBroadcastManager, so only this app's process
     * sees it.
     */
    public static final String UPDATE_BADGE = "update_badge";
    TextView tvAlertBadge;
    TextView tvServiceBadge;
    ViewPager pager;
    /**
     * Tab buttons by position, matching the fragments array: 0 dashboard, 1 services, 2
     * notifications, 3 settings.
     */
    View[] tabButton = new View[4];


    View tabbar;

    View currentTab;
    int currentTabIndex = 0;
    /**
     * Filled by intFragment, then overwritten by instantiateItem with the instances the pager
     * actually shows, so direct calls reach the live fragments.
     */
    Fragment fragments[] = new Fragment[4];


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_activity_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Without a login the rest of setup is skipped, leaving the badge views, tab bar and pager
        // unset; the badge methods return early on null views.
        if (!AppSettings.hasLogin(this)) {
            return;
        }
        ViewGroup actionBarLayout = (ViewGroup) ViewHelper.getViewFromLayoutResId(this, R.layout.actionbar_main);
        tvServiceBadge = (TextView) ViewHelper.findView(actionBarLayout, R.id.tvNumBadgeService);
        tvAlertBadge = findViewById(R.id.tvNumBadge);
        actionBarLayout.findViewById(R.id.vRightButton).setVisibility(View.GONE);
        setupActionBarViewFixed(actionBarLayout);

        findViewById(R.id.v_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushActivity(ActivityFeeback.class);
            }
        });

        tabbar = findViewById(R.id.v_tabbar);
        setUpTabButton();
        setFragmentContainerId(R.id.frContainer);


        intFragment();
        updateNumbage();

        pager = findViewById(R.id.pager);
        // With four pages, a limit of 4 keeps every page created and alive while switching tabs.
        pager.setOffscreenPageLimit(4);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (currentTab != null) {
                    currentTab.setSelected(false);
                }
                // Mirrors tab clicks for swipes: the button at the new page index becomes the only
                // selected one.
                tabButton[position].setSelected(true);
                currentTab = tabButton[position];
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        updateFirebaseToken();

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_BADGE);
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only UPDATE_BADGE is registered in onCreate, but the action is still checked before
            // refreshing.
            if (intent.getAction().equals(UPDATE_BADGE)) {
                // The casts assume intFragment's types at indexes 0 and 2. Any exception is
                // logged, and the badge reload still runs.
                try {
                    ((FgDashboardGroup) fragments[0]).onRefreshData();
                    ((FgNotification) fragments[2]).onRefreshData();
                } catch (Exception e) {
                    LogUtils.error("refresh fragments fails: " + e);
                }
                reloadAlert();

            }
        }
    };

    /**
     * Once Firebase returns the instance token, it is stored in AppSettings.firebaseToken and
     * posted to the server; the result is only logged, and network failures are ignored.
     */
    private void updateFirebaseToken() {
        // Passing the activity ties the success listener to its lifecycle, so the listener is
        // removed if the activity stops before the token arrives.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String deviceToken = instanceIdResult.getToken();
                        AppSettings.firebaseToken = deviceToken;
                        RetrofitAPI loginService = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
                        loginService.update_firebase_token(deviceToken).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                                if (response.code() == 200) {
                                    LogUtils.error("result update firebase :" + response.body());
                                } else {
                                    LogUtils.debug("update firebase Fails!:");
                                }
                            }


                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both badges are refreshed each time the screen returns to the foreground, in addition to
        // the broadcast-driven updates.
        updateNumbage();
        reloadAlert();

    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    public void updateAlertBadge() {
        if (tvAlertBadge == null) return;
        // The count comes from the static KZNotification.count. Zero or less hides the badge with
        // INVISIBLE, which keeps its layout space.
        if (KZNotification.count <= 0) {
            tvAlertBadge.setVisibility(View.INVISIBLE);
        } else {
            tvAlertBadge.setVisibility(View.VISIBLE);
            tvAlertBadge.setText("" + (KZNotification.count));
        }


    }

    public void updateNumbage() {
        if (tvServiceBadge == null) return;
        // Shows the number of entries in AppSettings.usedServices, so three services display "3".
        // An empty list hides the badge with GONE.
        if (AppSettings.usedServices.size() <= 0) {
            tvServiceBadge.setVisibility(View.GONE);
        } else {
            tvServiceBadge.setVisibility(View.VISIBLE);
            tvServiceBadge.setText("" + (AppSettings.usedServices.size()));
        }

    }


    public void setABText(String s) {
        ViewHelper.setText(getActionBarView(), R.id.tvAbTitle, s);
    }

    private void setUpTabButton() {
        tabButton[0] = findViewById(R.id.v_dashboard);
        tabButton[1] = findViewById(R.id.v_service);
        tabButton[2] = findViewById(R.id.v_notification);
        tabButton[3] = findViewById(R.id.v_setting);

        // All four buttons share this listener. It moves the selected state to the tapped view,
        // creates the page's fragment only if its slot is empty, sets the title (empty for
        // settings), and switches the pager without animation.
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentTab != null) {
                    currentTab.setSelected(false);
                }
                view.setSelected(true);

                currentTab = view;

                if (view.getId() == R.id.v_notification) {
                    if (fragments[2] == null) fragments[2] = new FgNotification();
                    setABText(getString(R.string.s_tab_notify));
                    showTab(2);
                } else if (view.getId() == R.id.v_dashboard) {
                    if (fragments[0] == null) fragments[0] = new FgDashboard();
                    setABText(getString(R.string.s_tab_home));
                    showTab(0);


                } else if (view.getId() == R.id.v_setting) {
                    if (fragments[3] == null) fragments[3] = new FragSettings();
                    setABText("");
                    showTab(3);

                } else if (view.getId() == R.id.v_service) {
                    if (fragments[1] == null) fragments[1] = new FgServices();
                    setABText(getString(R.string.s_tab_service));
                    showTab(1);

                }


            }
        };

        for (int i = 0; i < tabButton.length; i++) {
            tabButton[i].setOnClickListener(tabListener);
        }

        // This initial state matches the pager's default page, index 0.
        tabButton[0].setSelected(true);
        setABText(getString(R.string.s_tab_home));
        currentTab = tabButton[0];
    }


    public void intFragment() {
        fragments[0] = new FgDashboardGroup();
        fragments[1] = new FgServices();
        fragments[2] = new FgNotification();
        fragments[3] = new FragSettings();

    }

    /**
     * currentTabIndex records the last tab chosen through showTab; swipes do not update it.
     */
    public void showTab(int index) {
        currentTabIndex = index;
        pager.setCurrentItem(index, false);
    }


    class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        /**
         * After a configuration change, the FragmentManager may return a restored fragment instead
         * of calling getItem, so the array is synced with the fragment actually attached.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }
    }

    /**
     * Calls the alert update endpoint. On a 200 reply the badge is redrawn from
     * KZNotification.count, and the body is only logged here; other codes and failures leave the
     * badge unchanged.
     */
    public void reloadAlert() {
        RetrofitAPI dashboard = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        dashboard.update_alert().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.code() == 200) {
                    LogUtils.error("result dashboard :" + response.body());

                    updateAlertBadge();

                } else {
                    LogUtils.debug("Response Fails!:");
                }
            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Shows or removes the tab bar; GONE lets the content take over its space.
     */
    public void setVisibbleTabbar(boolean isShow) {
        if (isShow) {
            tabbar.setVisibility(View.VISIBLE);
        } else {
            tabbar.setVisibility(View.GONE);
        }
    }
}
