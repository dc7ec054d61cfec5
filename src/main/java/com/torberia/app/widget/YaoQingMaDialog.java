package com.torberia.app.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belvabex.R;
import com.torberia.app.bean.SucGetOrderNumber;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;

import java.util.LinkedHashMap;

/**
 * Asks for the invitation code a voucher needs, then sends the exchange (person.php exchange_vip)
 * with it; the server decides, and its reply goes to the caller's handler.
 */
public class YaoQingMaDialog extends WideDialog {
	private Handler handler;
	private String id;

	public YaoQingMaDialog(Context context, Handler handler, String id) {
		super(context, R.style.dialog_normal);
		this.handler = handler;
		this.id = id;
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_yaoqingma, null);
		final EditText et_code = (EditText) view.findViewById(R.id.et_code);
		view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = et_code.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					MyToastUtil.toastMsg(context, "请输入邀请码");
					return;
				}
				LinkedHashMap<String, Object> params = new LinkedHashMap<>();
				params.put("uid", SafePreference.getUid(context));
				params.put("id", id);
				params.put("recommend_code", code);
				new HttpUtil<SucGetOrderNumber>().postAccessServer(context,
						WebUrlUtil.urlString("person.php", "exchange_vip", params), handler,
						SucGetOrderNumber.class, 4, 1);
				dismiss();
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
