package vn.com.renvaro.jv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.networks.ApiUtils;

/**
 * Base of every screen. Its content view is an action-bar slot above a fragment container
 * (R.id.frFragmentcontainer); a layout given to setContentView takes the container's place and
 * keeps the slot. Fragments shown with setRootFragment and pushed with pushFragment live in the
 * container, and back pops them before it leaves the screen.
 */
public class VFActivity extends AppCompatActivity {
    public static final String DEFAULT_INT_PARAM = "default_int_param";
    public static final String DEFAULT_STRING_PARAM = "default_string_param";

    public APIInterface apiInterface;

    private int fragmentContainerId = R.id.frFragmentcontainer;
    private ViewGroup vActionBar;
    private ViewGroup vContent;
    private View actionBarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.vf_activity);
        vActionBar = findViewById(R.id.vfActionBar);
        vContent = findViewById(R.id.vfContent);
        apiInterface = ApiUtils.getAPIService(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        vContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, vContent, true);
    }

    @Override
    public void setContentView(View view) {
        vContent.removeAllViews();
        vContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A new intent with extras replaces the current one, so the param getters read the new values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            setIntent(intent);
        }
    }

    public void setFragmentContainerId(int id) {
        fragmentContainerId = id;
    }

    public int getFragmentContainerId() {
        return fragmentContainerId;
    }

    /**
     * Drops every pushed fragment and shows this one in the container.
     */
    public void setRootFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fm.beginTransaction().replace(fragmentContainerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows the fragment in place of the current one; back brings the current one again.
     */
    public void pushFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragmentContainerId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the fragment over the current one, which is only hidden and keeps its views.
     */
    public void pushFragmentAdd(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment current = fm.findFragmentById(fragmentContainerId);
        FragmentTransaction ft = fm.beginTransaction().add(fragmentContainerId, fragment);
        if (current != null) {
            ft.hide(current);
        }
        ft.addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment top = fm.findFragmentById(fragmentContainerId);
        if (top instanceof VFFragment && ((VFFragment) top).onBackPress()) {
            return;
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return;
        }
        super.onBackPressed();
    }

    public void pushActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void pushActivity(Class<?> cls, int param) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(DEFAULT_INT_PARAM, param);
        startActivity(intent);
    }

    public void pushActivity(Class<?> cls, int param, String stringParam) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(DEFAULT_INT_PARAM, param);
        intent.putExtra(DEFAULT_STRING_PARAM, stringParam);
        startActivity(intent);
    }

    public void pushActivity(Class<?> cls, String key, int param) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, param);
        startActivity(intent);
    }

    /**
     * With keepTask false the new screen starts a fresh task, so back cannot return to this one
     * or to any screen under it.
     */
    public void startActivity(Class<?> cls, boolean keepTask) {
        if (keepTask) {
            startActivity(new Intent(this, cls));
        } else {
            startActivityClearTask(cls);
        }
    }

    public void startActivityClearTask(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** 0 when the intent has no int param. */
    public int getDefaultIntParam() {
        return getIntent().getIntExtra(DEFAULT_INT_PARAM, 0);
    }

    public String getDefaultStringParam() {
        return getIntent().getStringExtra(DEFAULT_STRING_PARAM);
    }

    /** The int extra under key; -1 when absent. */
    public int getBundleParam(String key) {
        return getIntent().getIntExtra(key, -1);
    }

    /**
     * Puts the view in the action-bar slot in place of the one shown.
     */
    public void setupActionBarView(View view) {
        vActionBar.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        vActionBar.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionBarView = view;
    }

    public void setupActionBarView(int layoutResId) {
        setupActionBarView(LayoutInflater.from(this).inflate(layoutResId, vActionBar, false));
    }

    /**
     * The screen's own bar, set by the activity or by a fragment for the whole screen. A fragment
     * that sets no bar of its own shows again, when it comes back to the top, the bar that was
     * shown when it first came up (see VFFragment.setUpActionBar).
     */
    public void setupActionBarViewFixed(View view) {
        setupActionBarView(view);
    }

    public View getActionBarView() {
        return actionBarView;
    }

    /**
     * Lays the view over the fragment container (e.g. a loading overlay). Nothing happens when
     * the view is already shown or the content view has no fragment container.
     */
    public void addViewIntoFragmentContainer(View view) {
        ViewGroup container = findViewById(fragmentContainerId);
        if (container == null || view.getParent() != null) return;
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeViewIntoFragmentContainer(View view) {
        ViewGroup container = findViewById(fragmentContainerId);
        if (container != null) {
            container.removeView(view);
        }
    }
}
