package com.torberia.app.widget;

import android.content.Context;

import com.torberia.app.ui.zhiwei.ShouYeSearchActivity;

/**
 * Asks before the search history is cleared; "确定" has the search screen clear it.
 */
public class DeleteDialog extends PromptDialog {

	public DeleteDialog(Context context) {
		super(context);
	}

	public void init() {
		prompt("确定要清空搜索历史吗？", null);
	}

	@Override
	protected void onConfirm() {
		if (context instanceof ShouYeSearchActivity) {
			((ShouYeSearchActivity) context).clearHistory();
		}
	}
}
