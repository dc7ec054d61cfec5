package com.torberia.app.widget;

import android.content.Context;
import android.content.Intent;

import com.torberia.app.ui.my.CompanyWallectGetMoneyActivity;

/**
 * Shows the balance and the withdrawal rules; "去提现" opens the withdrawal screen with the balance
 * as its "money" extra.
 */
public class TiXianTiShiDialog extends PromptDialog {
	private String money;

	public TiXianTiShiDialog(Context context, String money) {
		super(context);
		this.money = money;
	}

	public void init() {
		prompt("当前可提现金额" + money
				+ "元\n单次提现金额为5元至10000元，提现申请提交后1-3个工作日到账", "去提现");
	}

	@Override
	protected void onConfirm() {
		Intent intent = new Intent(context, CompanyWallectGetMoneyActivity.class);
		intent.putExtra("money", money);
		context.startActivity(intent);
	}
}
