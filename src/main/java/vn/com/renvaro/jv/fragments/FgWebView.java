/*
 * Shows a web page with a detail action bar. getIns sets the page url and action-bar title on a
 * new instance, onViewLoaded loads that url into the view_webview WebView, and setUpActionBar
 * shows the title.
 */
package vn.com.renvaro.jv.fragments;

import android.webkit.WebView;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.R;

public class FgWebView extends KzFragment {
    WebView webView;

    public static FgWebView getIns(String url, String ab_text) {
        FgWebView fgWebView = new FgWebView();
        fgWebView.url = url;
        fgWebView.ab_text = ab_text;
        return fgWebView;
    }

    String url = "";
    String ab_text;

    @Override
    public void onViewLoaded() {
        webView = (WebView) gViewById(R.id.webView);
        webView.loadUrl(url);
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), ab_text);
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_webview;
    }
}
