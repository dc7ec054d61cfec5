package com.torberia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog of the app's own: its view shown, cancelable, nine tenths of the screen wide.
 */
abstract class WideDialog extends Dialog {
	protected Context context;

	WideDialog(Context context, int style) {
		super(context, style);
		this.context = context;
	}

	protected void showWide(View view) {
		setContentView(view);
		setCancelable(true);
		show();
		getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9),
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
