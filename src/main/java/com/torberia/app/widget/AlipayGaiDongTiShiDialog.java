package com.torberia.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvabex.R;

/**
 * The notice shown instead of the Alipay account list: Alipay withdrawals have changed and the
 * bank card is to be used.
 */
public class AlipayGaiDongTiShiDialog extends WideDialog {

	public AlipayGaiDongTiShiDialog(Context context) {
		super(context, R.style.dialog_normal);
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_zhidao_tishi, null);
		((TextView) view.findViewById(R.id.title)).setText("支付宝提现调整");
		((TextView) view.findViewById(R.id.tv_content)).setText("支付宝提现通道已调整，暂时无法选择支付宝账户，请使用银行卡提现。");
		view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		showWide(view);
	}
}
