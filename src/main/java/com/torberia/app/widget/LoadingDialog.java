/*
 * Loading dialog that builds its whole view in the constructor, so it can be shown right away.
 * setLoadText can change the label at any time afterwards.
 */
package com.torberia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvabex.R;

public class LoadingDialog extends Dialog {

	private WindowManager.LayoutParams lp;
	private TextView loadtext;
	private LayoutInflater inflater;
	private Context mContext;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loadingdialog, null);
		loadtext = (TextView) layout.findViewById(R.id.loading_text);
		setContentView(layout);
		// The attributes are read, edited and written back to the window, which centres it without
		// dimming the screen behind it.
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0;// 设置背景透明度0.0-1.0 0表示不变暗 1表示全暗
		lp.alpha = 1f; // 设置窗口的透明度0.0-1.0 1.0为完全不透明
		getWindow().setAttributes(lp);
	}
	public void setLoadText(String content){
		loadtext.setText(content);
	}

}
