package vn.com.renvaro.jv.ui;

/**
 * The staff lists use the customer sticky-header layout manager.
 */
public class StickyHeaderLayoutManager extends vn.com.renvaro.customer.viewadapters.StickyHeaderLayoutManager {
}
