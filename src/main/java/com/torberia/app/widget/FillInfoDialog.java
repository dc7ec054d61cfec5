/*
 * Prompt dialog whose confirm button closes it and opens EditMyIntroActivity, while cancel only
 * closes it. Everything is built in init(), which must be called before anything shows. The
 * Activity given to the second constructor is stored, but the handlers start activities through
 * context.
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

public class FillInfoDialog {
	private Context context;
    private Activity activity;
	private Dialog wordDialog;
    private TextView confirm;
    private TextView close;
    private TextView content;
    private View view;

	public FillInfoDialog(Context context) {
    	this.context = context;
	}
    public FillInfoDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_fillinfo,
                null);
        if (wordDialog != null && wordDialog.isShowing()) {
            wordDialog.dismiss();
        }
        wordDialog = new Dialog(context);
        // Set to false here and back to true below, so the dialog ends up cancelable by the back
        // key.
        wordDialog.setCancelable(false);
        wordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the other dialogs in this package, the view is attached before show(), and the
        // plain Dialog constructor uses the context's default dialog theme.
        wordDialog.getWindow().setContentView(view);
        wordDialog.setCancelable(true);
        content = (TextView) view.findViewById(R.id.tv_content);
        confirm = (TextView) view.findViewById(R.id.tv_confirm);
        close = (TextView) view.findViewById(R.id.tv_cancle);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is gone when the user returns from the edit
                // screen.
                shutAutoDialog();
                context.startActivity(new Intent(context, EditMyIntroActivity.class));
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shutAutoDialog();
            }
        });

        try {
            // Any exception from show() is caught, and the dialog simply does not appear.
            wordDialog.show();
        } catch (Exception e) {

        }

    }

    // 关闭窗口
    private void shutAutoDialog() {
        if (wordDialog != null) {
            wordDialog.dismiss();
        }
    }

}
