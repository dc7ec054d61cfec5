package com.torberia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.ui.zhiwei.ShouYeSearchActivity;

/**
 * Asks before the search history is cleared; "确定" has the search screen clear it.
 */
public class DeleteDialog extends Dialog {
	private Context context;

	public DeleteDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tishi, null);
		((TextView) view.findViewById(R.id.tv_content)).setText("确定要清空搜索历史吗？");
		view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof ShouYeSearchActivity) {
					((ShouYeSearchActivity) context).clearHistory();
				}
				dismiss();
			}
		});
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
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
