package com.torberia.app.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.belvabex.R;
import com.torberia.app.ui.my.CompanyWallectSetAddAliActivity;
import com.torberia.app.ui.my.CompanyWallectSetAddBankActivity;

/**
 * Lets the user choose which kind of withdrawal account to add, and opens its form.
 */
public class AddAccountDialog extends WideDialog {

	public AddAccountDialog(Context context) {
		super(context, R.style.dialog_normal);
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_account, null);
		view.findViewById(R.id.tv_add_bank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				context.startActivity(new Intent(context, CompanyWallectSetAddBankActivity.class));
			}
		});
		view.findViewById(R.id.tv_add_alipay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				context.startActivity(new Intent(context, CompanyWallectSetAddAliActivity.class));
			}
		});
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		showWide(view);
	}
}
