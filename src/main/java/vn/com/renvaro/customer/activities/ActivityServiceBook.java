/*
 * Shows a new FgServiceBook as the root fragment when created, with no params read and no other
 * setup.
 */
package vn.com.renvaro.customer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import vn.com.renvaro.customer.fragments.services.FgServiceBook;

public class ActivityServiceBook extends ActivityBaseRenvaro {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FgServiceBook bookFragments = new FgServiceBook();
        setRootFragment(bookFragments);
    }
}
