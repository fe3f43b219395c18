/*
 * Shows a cancel-service dialog that turns each supplied reason into a checkbox and collects a
 * free-text message. The caller supplies the confirm button's click handler, and inside it calls
 * validInput, which refreshes Message and IDs from the views and reports whether a message and at
 * least one reason are present. The close button hides the keyboard and dismisses without touching
 * that state. Message and IDs are current only after updateData or validInput has run, and both
 * need onCreate to have built the views first.
 */
package vn.com.renvaro.customer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.jv.R;

public class DialogCancelSevice extends Dialog {

    LinearLayout vList;
    EditText edtMsg;
    /**
     * The constructor replaces this list, and onCreate iterates it, so it must not be null when
     * the dialog is first shown.
     */
    List<String> reasons = new ArrayList<>();
    public String Message = "";
    public String IDs = "";
    boolean hasSelectedReason = false;

    String _serviceCode;

    View.OnClickListener onClickListener;

    public DialogCancelSevice(@NonNull Context context, String serviceCode, List<String> reasons, View.OnClickListener onClick) {
        super(context);
        this.reasons = reasons;
        _serviceCode = serviceCode;
        onClickListener = onClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.customer_dialog_cancel_service);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        vList =(LinearLayout) findViewById(R.id.vListReason);
        edtMsg = (EditText) findViewById(R.id.edtMessage);
        edtMsg.setTypeface(AppSettings.regularFont);

        // Clearing first leaves only the checkboxes built below in the list, which updateData
        // relies on when it casts every child to CheckBox.
        vList.removeAllViews();
        // each reason is given as "id@@@text"
        for (String s : reasons) {
            CheckBox cb = new CheckBox(getContext());
            cb.setTypeface(AppSettings.regularFont);
            cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.tsize_default));
            // The part after the separator becomes the label and the part before it becomes the
            // tag, e.g. "3@@@Too late" shows "Too late" with tag "3", so each entry needs the
            // separator followed by text.
            String text = s.split("@@@")[1];
            String id = s.split("@@@")[0];
            cb.setText(text);
            cb.setTag(id);
            vList.addView(cb);
        }

        TextView tv = (TextView) findViewById(R.id.tvDlgTitle);
        tv.setText(getContext().getString(R.string.s_service_dlg_cancel) + _serviceCode);

        // The confirm handler belongs to the caller, and the dialog does not dismiss itself here,
        // so that handler decides when to close.
        findViewById(R.id.btConfirm).setOnClickListener(onClickListener);
        findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.closeKeyboard(getContext(), v);
                dismiss();
            }
        });
    }

    /**
     * Runs updateData first so the checks see current view state; an empty message is flagged on
     * the text field before the reason check, so at most one error shows per call.
     */
    public boolean validInput() {
        updateData();
        if (TextUtils.isEmpty(Message)) {
            edtMsg.setError(getContext().getString(R.string.msg_service_reason));
            return false;
        }

        if (!hasSelectedReason) {
            DialogHelper.showAlert(getContext(), getContext().getString(R.string.msg_service_check));
            return false;
        }

        return true;
    }

    /**
     * Rebuilds Message and IDs on every call: the flag is reset, then the tags of checked boxes
     * are joined with commas in list order, e.g. boxes tagged 2 and 5 checked gives "2,5", while
     * none checked leaves IDs empty and hasSelectedReason false.
     */
    public void updateData() {
        String separator = "";
        String res = "";
        hasSelectedReason = false;
        Message = edtMsg.getText().toString();
        for (int i=0;i<vList.getChildCount();i++) {
            CheckBox cb = (CheckBox) vList.getChildAt(i);
            if (cb.isChecked()) {
                String id = cb.getTag().toString();
                // The separator is empty for the first id and a comma afterwards, so no leading or
                // trailing comma appears.
                res += separator + id;
                separator = ",";
                hasSelectedReason = true;
            }
        }
        IDs = res;
    }
}
