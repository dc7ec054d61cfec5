package com.torberia.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时的加载框（转圈 + 文字），界面用代码生成
 */
public class IssLoadingDialog extends Dialog {

	private Context context;
	private TextView loadText;

	public IssLoadingDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * density);
		layout.setBackground(bg);

		layout.addView(new ProgressBar(context));
		loadText = new TextView(context);
		loadText.setTextColor(Color.WHITE);
		loadText.setPadding(0, pad / 2, 0, 0);
		layout.addView(loadText);
		setContentView(layout);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setDimAmount(0);
	}

	/**
	 * 显示加载框和文字；宿主不是仍在运行的 Activity 时不显示
	 */
	public void show(String text) {
		loadText.setText(text);
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		show();
	}
}
