/*
 * Callback reporting which state item of a StateProgressBar was clicked.
 */
package vn.com.renvaro.customer.ui.progressbar;

public interface OnStateItemClickListener {

    void onStateItemClick(StateProgressBar stateProgressBar, StateItem stateItem, int stateNumber,
                          boolean isCurrentState);
}
