/*
 * Builds an editable form for each child payment of the payment item passed in the fragment
 * arguments, and collects the entries into a JSON array that is returned to the calling activity.
 * onViewLoaded reads the arguments, creates an empty array and calls parseDataToLayout. That
 * method inflates one block per child, adds price and time inputs chosen by that child's field
 * lists, and appends one JSONObject per child to the array. Input listeners write into those
 * objects as the user types or picks dates, and the action-bar confirm dialog serializes the whole
 * array into the result intent.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.Service.KzPaymentsItem;
import vn.com.renvaro.jv.models.Service.KzServiceQuoteDetail;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.ShowLog;
import vn.com.renvaro.jv.utils.Utility;

public class FragSetupBookingPrice extends VFFragment {
    @BindView(R.id.layout_root)
    LinearLayout layout_root;
    KzServiceQuoteDetail mQuotaDetail;
    KzPaymentsItem mPaymentChild;
    /**
     * One JSONObject per child payment, in child order; its string form is the result sent back.
     * It must exist before parseDataToLayout runs, since that method appends to it without
     * checking.
     */
    JSONArray mArray;
    /**
     * Reassigned for every child in the loop, so listeners never read this field directly; each
     * input keeps its own payment's object in its view tag instead.
     */
    JSONObject mObPrice;
    /**
     * Start date for the picker, shared by every date row of every payment: it carries the last
     * picked date and is reset to now only when the tapped field is still empty.
     */
    private long _date;

    /**
     * The bundle is expected to carry the payment item under IntentHelper.KEY_PAYMENT_CHILD and
     * may carry a quote under "booking_quote"; both are only read later, in onViewLoaded.
     */
    public static FragSetupBookingPrice newInstance(Bundle bundle) {
        FragSetupBookingPrice frag = new FragSetupBookingPrice();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_setup_booking_price;
    }

    @Override
    public void onViewLoaded() {
        // Missing arguments or keys leave the fields null; a null payment item makes
        // parseDataToLayout return before building anything.
        if (getArguments() != null) {
            if (getArguments().containsKey("booking_quote")) {
                mQuotaDetail = (KzServiceQuoteDetail) getArguments().getSerializable("booking_quote");
            }
            if (getArguments().containsKey(IntentHelper.KEY_PAYMENT_CHILD)) {
                mPaymentChild = (KzPaymentsItem) getArguments().getSerializable(IntentHelper.KEY_PAYMENT_CHILD);
            }
        }
        // Created fresh here, so the array holds only the objects appended by the
        // parseDataToLayout call that follows.
        mArray = new JSONArray();
        // Tapping empty space in the root hides the soft keyboard.
        layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideInputKeyboard(getActivity());
            }
        });
        // Hidden until the rows are built; when there is no payment item, the early return in
        // parseDataToLayout leaves it hidden.
        layout_root.setVisibility(View.GONE);
        parseDataToLayout();
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        String title = getString(R.string.text_setup_price);
        // The listener handed to the detail action bar asks for confirmation before leaving the
        // screen.
        ActionBarHelper.setupDetailActionBar(getVFActivity(), title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showConfirmDialog(getActivity(), getString(R.string.text_save_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming returns the array as a string under KEY_CONTENT with
                        // RESULT_OK. Each object holds "id" plus only the keys whose inputs were
                        // touched: text fields as strings and "date" as epoch milliseconds.
                        ShowLog.showLogDebug("DevTrace", mArray.toString());
                        Intent i = new Intent();
                        i.putExtra(IntentHelper.KEY_CONTENT, mArray.toString());
                        getActivity().setResult(Activity.RESULT_OK, i);
                        getActivity().finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes the activity without setting a result in this code, so
                        // the entered values are not passed back.
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * Builds one block per child payment and fills the shared array as it goes. Each child gets a
     * fresh JSONObject seeded with its id; price fields go into layout_price_standard and time
     * fields into layout_date_standard. Every input listener writes into the object held in its
     * tag, so values land in the right child's object whenever the user edits them.
     */
    public void parseDataToLayout() {
        if (mPaymentChild == null)
            return;
        // With a null child list no rows are added, yet the root is still made visible at the end.
        if (mPaymentChild.getChilds() == null) {
        } else {
            for (int j = 0; j < mPaymentChild.getChilds().size(); j++) {
                // A new object for each child; a JSONException from put is only printed, leaving
                // the object without an id.
                mObPrice = new JSONObject();
                try {
                    mObPrice.put("id",mPaymentChild.getChilds().get(j).getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                View viewPayment = getLayoutInflater().inflate(R.layout.view_setup_booking_price_child, null);
                LinearLayout layout_price_standard = viewPayment.findViewById(R.id.layout_price_standard);
                TextView payment_title = viewPayment.findViewById(R.id.payment_title);
                // Titles are 1-based: the child at index 0 is shown as payment 1.
                payment_title.setText(getString(R.string.text_payment_no, j + 1));
                // Only "amount" and "percent" produce inputs; any other price field name is
                // skipped. Each inflated view is added to this child's price container before its
                // listener is wired.
                for (String item : mPaymentChild.getChilds().get(j).getPriceFields()) {
                    if (item.equals("amount")) {
                        View view = getLayoutInflater().inflate(R.layout.view_setup_booking_price_amount, null);
                        layout_price_standard.addView(view);
                        EditText edt_amount = view.findViewById(R.id.edt_amount);
                        // The object goes in the tag because mObPrice will point at a later
                        // child's object by the time the user types.
                        edt_amount.setTag(mObPrice);
                        edt_amount.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Stores the raw text on every change, so the value is a string,
                                // and emptying the field leaves the key in place with an empty
                                // string.
                                try {
                                    ((JSONObject) edt_amount.getTag()).put("amount", edt_amount.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (item.equals("percent")) {
                        View view = getLayoutInflater().inflate(R.layout.view_setup_booking_price_percent, null);
                        layout_price_standard.addView(view);
                        EditText edt_percent = view.findViewById(R.id.edt_percent);
                        edt_percent.setTag(mObPrice);
                        edt_percent.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Same pattern as amount, writing the raw text under "percent".
                                try {
                                    ((JSONObject) edt_percent.getTag()).put("percent", edt_percent.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                LinearLayout layout_date_standard = viewPayment.findViewById(R.id.layout_date_standard);
                // Time field names map to a date picker or to day_no, month_no, year_no or
                // fixed_day text inputs; unrecognised names add nothing.
                for (String item : mPaymentChild.getChilds().get(j).getTimeFields()) {
                    if (item.equals("date")) {
                        View view = getLayoutInflater().inflate(R.layout.view_setup_booking_price_date, null);
                        layout_date_standard.addView(view);
                        EditText edt_date = view.findViewById(R.id.edt_date);
                        // Not focusable, so no keyboard appears and the text changes only through
                        // the picker.
                        edt_date.setFocusable(false);
                        edt_date.setTag(mObPrice);
                        edt_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // An empty field opens the picker on today; otherwise it opens on
                                // _date, which may hold a date picked more recently in another
                                // payment's row.
                                if (StringUtils.isEmpty(edt_date.getText().toString()))
                                    _date = System.currentTimeMillis();
                                DialogHelper.showDatePicker(getContext(), new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                        Calendar selectedDate = Calendar.getInstance();
                                        // Calendar.set with year, month and day keeps the current
                                        // time of day from getInstance, so the stored milliseconds
                                        // include it; month is 0-based, as DatePicker delivers it.
                                        selectedDate.set(year, month, dayOfMonth);

                                        edt_date.setText(KZDateUtils.getDateString(selectedDate.getTime()));
                                        // Unlike the other fields, the date is stored as epoch
                                        // milliseconds rather than as the displayed text.
                                        _date = selectedDate.getTimeInMillis();
                                        try {
                                            ((JSONObject) edt_date.getTag()).put("date", _date);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, _date, gViewById(R.id.edtExpiredDate));
                            }
                        });
                        // The icon opens the same picker, fills the same text field and holds the
                        // same payment object in its tag, so either control gives the same stored
                        // value.
                        ImageView img_date = view.findViewById(R.id.img_date);
                        img_date.setTag(mObPrice);
                        img_date.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils.isEmpty(edt_date.getText().toString()))
                                    _date = System.currentTimeMillis();
                                DialogHelper.showDatePicker(getContext(), new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                        Calendar selectedDate = Calendar.getInstance();
                                        selectedDate.set(year, month, dayOfMonth);

                                        edt_date.setText(KZDateUtils.getDateString(selectedDate.getTime()));
                                        _date = selectedDate.getTimeInMillis();
                                        try {
                                            ((JSONObject) img_date.getTag()).put("date", _date);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, _date, gViewById(R.id.edtExpiredDate));
                            }
                        });
                    } else if (item.equals("day_no")) {
                        // day_no, month_no and year_no follow the amount pattern: each stores its
                        // field's raw text under a key equal to the field name.
                        View view = getLayoutInflater().inflate(R.layout.view_setup_booking_price_day_no, null);
                        layout_date_standard.addView(view);
                        EditText edt_day_no = view.findViewById(R.id.edt_day_no);
                        edt_day_no.setTag(mObPrice);
                        edt_day_no.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                try {
                                    ((JSONObject) edt_day_no.getTag()).put("day_no", edt_day_no.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (item.equals("month_no")) {
                        View view = getLayoutInflater().inflate(R.layout.view_setup_booking_price_month_no, null);
                        layout_date_standard.addView(view);
                        EditText edt_month_no = view.findViewById(R.id.edt_month_no);
                        edt_month_no.setTag(mObPrice);
                        edt_month_no.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                try {
                                    ((JSONObject) edt_month_no.getTag()).put("month_no", edt_month_no.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (item.equals("year_no")) {
                        View view = getLayoutInflater().inflate(R.layout.view_setup_booking_price_year_no, null);
                        layout_date_standard.addView(view);
                        EditText edt_year_no = view.findViewById(R.id.edt_year_no);
                        edt_year_no.setTag(mObPrice);
                        edt_year_no.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                try {
                                    ((JSONObject) edt_year_no.getTag()).put("year_no", edt_year_no.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (item.equals("fixed_day")) {
                        // Reuses the local name edt_day_no, but this input writes under the
                        // "fixed_day" key.
                        View view = getLayoutInflater().inflate(R.layout.view_setup_booking_price_fixed_day, null);
                        layout_date_standard.addView(view);
                        EditText edt_day_no = view.findViewById(R.id.edt_fixed_day);
                        edt_day_no.setTag(mObPrice);
                        edt_day_no.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                try {
                                    ((JSONObject) edt_day_no.getTag()).put("fixed_day", edt_day_no.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                // Appended once its inputs are wired; later edits still show up in the result
                // because the array and the tags refer to the same object.
                mArray.put(mObPrice);
                layout_root.addView(viewPayment);
            }
        }
        // Shown whether or not any rows were added.
        layout_root.setVisibility(View.VISIBLE);
    }
}
