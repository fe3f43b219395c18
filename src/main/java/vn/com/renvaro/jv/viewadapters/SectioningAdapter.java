package vn.com.renvaro.jv.viewadapters;

/**
 * The staff adapters use the customer sectioning adapter.
 */
public abstract class SectioningAdapter extends vn.com.renvaro.customer.viewadapters.SectioningAdapter {
}
