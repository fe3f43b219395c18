/*
 * Shows a feedback rating dialog with a radio group for the score, a message field and a send
 * button whose handler the caller supplies. From that handler the caller calls validInput, which
 * reads the message and the checked button's tag into Message and Point and shows or hides an
 * error label. The views are looked up in onCreate, so validInput needs the dialog to have been
 * shown first.
 */
package vn.com.renvaro.customer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import vn.com.renvaro.jv.R;

public class DialogRatingFeedBack extends Dialog {

    EditText edtMessage;
    TextView tvError;
    RadioGroup grRating;

    public int Point;
    public String Message = "";
    boolean hasSelectedReason = false;

    String _serviceCode;

    View.OnClickListener onClickListener;

    public DialogRatingFeedBack(@NonNull Context context, String serviceCode, View.OnClickListener onClick) {
        super(context);
        _serviceCode = serviceCode;
        onClickListener = onClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.customer_dlg_feedback_rating);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tv = (TextView) findViewById(R.id.tvDlgTitle);
        tv.setText(getContext().getString(R.string.s_feedback_rating) + " " + _serviceCode);
        findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Send only calls the caller's handler, which must call validInput and dismiss on its own.
        findViewById(R.id.btSend).setOnClickListener(onClickListener);

        edtMessage = (EditText) findViewById(R.id.edtMessage);
        grRating = (RadioGroup) findViewById(R.id.rdGroupRating);
        tvError = (TextView) findViewById(R.id.tvError);
    }

    public boolean validInput() {
        Message = edtMessage.getText().toString();
        // With nothing checked the id matches no view, so no view comes back and reading its tag
        // throws; a tag that is not an integer throws too.
        View v = findViewById(grRating.getCheckedRadioButtonId());
        try {
            Point = Integer.parseInt(v.getTag().toString());
        }
        catch (Exception e) {
            // -1 marks a missing or unreadable choice and lies outside the accepted range, so it
            // always shows the error.
            Point = -1;
        }

        // Only tags 0 and 1 pass, e.g. a tag of "2" is rejected the same way as no selection.
        if (Point < 0 || Point > 1) {
            tvError.setVisibility(View.VISIBLE);
            return false;
        }

        tvError.setVisibility(View.GONE);
        return true;
    }
}
