/*
 * Shows a dialog that, on confirm, dismisses itself and opens EditMyIntroActivity, and on cancel
 * only dismisses itself. Both constructors just store references. init inflates the layout,
 * dismisses any dialog from an earlier call that is still showing, builds a new Dialog, attaches
 * the view and shows it.
 */
package com.torberia.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.ui.my.EditMyIntroActivity;

public class BaoMingFillInfoDialog {
    private View view;
    private Activity activity;
    private Context context;
    private TextView content, confirm, close;
    private Dialog wordDialog;

    public BaoMingFillInfoDialog(Context context) {
        this.context = context;
    }

    public BaoMingFillInfoDialog(Context context, Activity activity){
        this.context = context;
        this.activity = activity;

    }


    public void init(){
        view = LayoutInflater.from(context).inflate(R.layout.dialog_baoming_fillinfo, null);
        if (wordDialog != null && wordDialog.isShowing()) {
            wordDialog.dismiss();
        }

        wordDialog = new Dialog(context, R.style.dialog_normal);
        // The later setCancelable(true) overrides this false, so the dialog ends up cancelable.
        wordDialog.setCancelable(false);
        wordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Unlike BaoMingDialog, the content view here is set before show(), and the window keeps
        // its default size and gravity.
        wordDialog.getWindow().setContentView(view);

        wordDialog.setCancelable(true);
        content = (TextView) view.findViewById(R.id.tv_content);
        confirm = (TextView) view.findViewById(R.id.tv_confirm);
        close = (TextView) view.findViewById(R.id.tv_cancle);


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shutAutoDialog();

                // The dialog is dismissed before the new screen starts. startActivity is called on
                // the stored context, not on the activity field.
                context.startActivity(new Intent(context, EditMyIntroActivity.class));
            }
        });

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shutAutoDialog();
            }
        });

        try {
            wordDialog.show();

        } catch (Exception localException) {

        }
    }


    private void shutAutoDialog() {
        if (wordDialog != null)
            wordDialog.dismiss();
    }


}
