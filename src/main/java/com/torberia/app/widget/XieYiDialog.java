package com.torberia.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belvabex.R;

/**
 * Shows the user agreement of the register screen.
 */
public class XieYiDialog extends WideDialog {

	public XieYiDialog(Context context) {
		super(context, R.style.dialog_normal);
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_xieyi, null);
		view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		showWide(view);
	}
}
