/*
 * Shows a confirmation dialog with a code line, an HTML-formatted body and two buttons whose click
 * handlers come from the caller. Both buttons are wired only to those handlers, so dismissing the
 * dialog is up to them.
 */
package vn.com.renvaro.customer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vn.com.renvaro.jv.R;

public class DialogConfirmSevice extends Dialog {

    String _code;
    String _title;

    View.OnClickListener onClickRegist;
    View.OnClickListener onClickContinue;

    /**
     * Leaves the code, title and both handlers unset; only the five-argument constructor supplies
     * what onCreate displays and wires.
     */
    public DialogConfirmSevice(@NonNull Context context) {
        super(context);
    }

    public DialogConfirmSevice(@NonNull Context context, String code, String title, View.OnClickListener onRegist, View.OnClickListener onContinue) {
        super(context);
        _code = code;
        _title = title;
        onClickRegist = onRegist;
        onClickContinue = onContinue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.customer_dialog_regist_service);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvCode = (TextView) findViewById(R.id.tvDlgCode);
        tvCode.setText(_code);

        TextView tv = (TextView) findViewById(R.id.tvDialogContent);
        // The title is parsed as HTML, so markup in it renders as styled text instead of showing
        // as tags.
        tv.setText(Html.fromHtml(_title));

        findViewById(R.id.btRegist).setOnClickListener(onClickRegist);
        findViewById(R.id.btContinue).setOnClickListener(onClickContinue);
    }
}
