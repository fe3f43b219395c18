package vn.com.renvaro.customer.activities;

/**
 * The customer screens stand on the same base as the staff screens.
 */
public class VFActivity extends vn.com.renvaro.jv.activities.VFActivity {
}
