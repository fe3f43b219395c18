/*
 * Shows a new FragNews as the root fragment when created; it reads no params and does nothing
 * else.
 */
package vn.com.renvaro.customer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import vn.com.renvaro.customer.fragments.settings.FragNews;

public class ActivityNews extends ActivityBaseRenvaro {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragNews fragment = new FragNews();
        setRootFragment(fragment);
    }
}
