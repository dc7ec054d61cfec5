package com.torberia.app.widget.expendtab;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.torberia.app.bean.Dictionary;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.WebUrlUtil;

/**
 * Sort panel: the stored sort dictionary (state '3'), fetched first when none is stored. A click
 * reports the option's c_id and its name; the lists sort by the name.
 */
public class ViewRight extends ViewLeft {

	public ViewRight(Context context) {
		this(context, null);
	}

	public ViewRight(Context context, AttributeSet attrs) {
		super(context, attrs, "state='3'");
		if (dataList.isEmpty()) {
			// none stored yet (the jobs tab and the login screen fetch them; a themed list does not)
			new HttpUtil<Dictionary>().postAccessServerNoDialog(context, WebUrlUtil.getType(3, ""), new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1008) {
						resetData();
					}
				}
			}, Dictionary.class, 3, 3);
		}
	}

	public interface OnSelectListener extends ViewLeft.OnSelectListener {
	}
}
