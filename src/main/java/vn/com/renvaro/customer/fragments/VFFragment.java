package vn.com.renvaro.customer.fragments;

import vn.com.renvaro.customer.activities.VFActivity;

/**
 * The customer fragments stand on the same base as the staff fragments; their host is a customer
 * VFActivity.
 */
public abstract class VFFragment extends vn.com.renvaro.jv.fragments.VFFragment {

    @Override
    public VFActivity getVFActivity() {
        return (VFActivity) getActivity();
    }
}
