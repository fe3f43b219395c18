/*
 * Shows a web page in a WebView with a caller-chosen action bar title; getIns stores the page
 * address and title both in fields and in the arguments Bundle. onViewLoaded and setUpActionBar
 * read the Bundle back first, so values restored with the arguments win, and the field values
 * serve as defaults only when a key is missing.
 */
package vn.com.renvaro.customer.fragments.bk;

import android.os.Bundle;
import android.webkit.WebView;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.fragments.KzFragment;
import vn.com.renvaro.jv.R;

public class FgWebView extends KzFragment {

    WebView webView;
    String url = "https://www.company.example/vi/news-article/";
    String ab_text;

    public static FgWebView getIns(String url, String ab_text) {
        FgWebView fg = new FgWebView();
        fg.url = url;
        fg.ab_text = ab_text;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("ab_text", ab_text);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public void onViewLoaded() {
        webView = (WebView) gViewById(R.id.webView);
        // Must run before loadUrl so the page comes from the arguments when they are present.
        if (getArguments() != null) this.url = getArguments().getString("url", this.url);
        webView.loadUrl(url);
    }

    @Override
    public void setUpActionBar() {
        if (getArguments() != null) this.ab_text = getArguments().getString("ab_text", this.ab_text);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), ab_text);
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_webview;
    }
}
