package vn.com.renvaro.jv.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import butterknife.ButterKnife;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.activities.VFActivity;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.networks.ApiUtils;

/**
 * Base of every screen fragment. It inflates onGetRootLayoutId(), binds the ButterKnife fields,
 * sets up the action bar when it sits in its activity's fragment container, then calls
 * onViewLoaded() and onFragmentVisible(). onFragmentVisible() runs again each time the fragment
 * comes back to the top after a pushed fragment is popped.
 */
public abstract class VFFragment extends Fragment {

    public ViewGroup rootView;
    public APIInterface apiInterface;
    public KZuser mCurrentUser;
    public int mUserId = -1;
    private View actionBarOnTop;
    private boolean actionBarCaptured;

    public abstract int onGetRootLayoutId();

    public abstract void onViewLoaded();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(onGetRootLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        apiInterface = ApiUtils.getAPIService(getContext());
        mCurrentUser = AppSettings.getProfile(getContext());
        mUserId = mCurrentUser != null ? mCurrentUser.getId() : -1;
        if (isInFragmentContainer()) {
            setUpActionBar();
        }
        onViewLoaded();
        onFragmentVisible();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && rootView != null) {
            if (isInFragmentContainer()) {
                setUpActionBar();
            }
            onFragmentVisible();
        }
    }

    /**
     * True for the root or a pushed fragment of the activity; false for pages of a pager and for
     * child fragments, which leave the action bar alone.
     */
    private boolean isInFragmentContainer() {
        return getParentFragment() == null && getActivity() instanceof VFActivity
                && getId() == ((VFActivity) getActivity()).getFragmentContainerId();
    }

    /**
     * Keeps the bar that was shown when this fragment first came up and shows it again when the
     * fragment comes back to the top. Fragments with a bar of their own override this.
     */
    public void setUpActionBar() {
        View shown = getVFActivity().getActionBarView();
        if (!actionBarCaptured) {
            actionBarOnTop = shown;
            actionBarCaptured = true;
        } else if (shown != actionBarOnTop) {
            if (actionBarOnTop == null) {
                // came up with no bar: an empty Space stands for it
                actionBarOnTop = new Space(getContext());
            }
            getVFActivity().setupActionBarView(actionBarOnTop);
        }
    }

    public void onFragmentVisible() {
    }

    /**
     * Return true to keep the activity from handling back.
     */
    public boolean onBackPress() {
        return false;
    }

    public <T extends View> T gViewById(int id) {
        return rootView.findViewById(id);
    }

    public void stClickOnView(int id, View.OnClickListener listener) {
        rootView.findViewById(id).setOnClickListener(listener);
    }

    public VFActivity getVFActivity() {
        return (VFActivity) getActivity();
    }

    public void pushFragment(Fragment fragment) {
        getVFActivity().pushFragment(fragment);
    }

    public void pushFragmentAdd(Fragment fragment) {
        getVFActivity().pushFragmentAdd(fragment);
    }
}
