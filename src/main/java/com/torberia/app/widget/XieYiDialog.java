package com.torberia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvabex.R;

/**
 * Shows the user agreement of the register screen.
 */
public class XieYiDialog extends Dialog {
	private Context context;

	public XieYiDialog(Context context) {
		super(context, R.style.dialog_normal);
		this.context = context;
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_xieyi, null);
		view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setCancelable(true);
		show();
		getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9),
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
