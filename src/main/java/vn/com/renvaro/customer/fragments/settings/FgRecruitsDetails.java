/*
 * Shows a web page in a WebView, with the address supplied through getIns.
 */
package vn.com.renvaro.customer.fragments.settings;

import android.os.Bundle;
import android.webkit.WebView;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.fragments.KzFragment;
import vn.com.renvaro.jv.R;

public class FgRecruitsDetails extends KzFragment {
    WebView webView;
    String url = "";

    /**
     * The address goes into both the field and the arguments Bundle. The Bundle copy is what
     * remains if the system recreates the fragment, when the field is back to "".
     */
    public static FgRecruitsDetails getIns(String url) {
        FgRecruitsDetails fg = new FgRecruitsDetails();
        fg.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public void onViewLoaded() {
        webView = (WebView) gViewById(R.id.webView);
        // The argument wins over the field; the field is only the fallback when the key is
        // missing.
        if (getArguments() != null) this.url = getArguments().getString("url", this.url);
        webView.loadUrl(this.url);
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), this.getString(R.string.ab_recruits));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_webview;
    }
}
