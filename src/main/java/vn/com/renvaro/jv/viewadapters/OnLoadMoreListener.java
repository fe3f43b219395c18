/*
 * Declares a single no-argument callback, onLoadmore, for implementers.
 */
package vn.com.renvaro.jv.viewadapters;

public interface OnLoadMoreListener {
    void onLoadmore();
}
