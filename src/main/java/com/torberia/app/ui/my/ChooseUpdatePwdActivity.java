/*
 * Offers three password options, each row opening its own screen: changing the login password,
 * changing the pay password, or resetting the pay password through FindPayPwdActivity. initView
 * finds the rows and attaches this activity as their listener, and initData sets the title and a
 * back button that finishes the screen. setListener stays empty and onCreate does not call it.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.widget.CommonTitleBar;

public class ChooseUpdatePwdActivity extends BaseActivity implements OnClickListener {

	private Context context;

	private CommonTitleBar commonTitleBar;

	private LinearLayout update_login_pwd,update_pay_pwd,ll_reset_pay_password;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_update_pwd);
		context = this;
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		// Each row starts its activity without finishing this one, so back returns to this menu.
		switch (v.getId()) {
		case R.id.update_login_pwd:// 修改登录密码
			Intent intent = new Intent(this, CompanyPersonUpdatePwdActivity.class);
			startActivity(intent);
			break;
			case R.id.update_pay_pwd://修改支付密码
				Intent intent1 = new Intent(this, CompanyPersonUpdatePayPwdActivity.class);
				startActivity(intent1);
				break;
			case R.id.ll_reset_pay_password://重置支付密码
				Intent intent2 = new Intent(this, FindPayPwdActivity.class);
				startActivity(intent2);
				break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {

		commonTitleBar= (CommonTitleBar) findViewById(R.id.common_titlebar);
		update_login_pwd = (LinearLayout) findViewById(R.id.update_login_pwd);
		update_pay_pwd = (LinearLayout) findViewById(R.id.update_pay_pwd);
		ll_reset_pay_password = (LinearLayout) findViewById(R.id.ll_reset_pay_password);

		// Listeners are attached here rather than in setListener, because onCreate calls only
		// initView and initData.
		update_login_pwd.setOnClickListener(this);
		update_pay_pwd.setOnClickListener(this);
		ll_reset_pay_password.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		commonTitleBar.setCenterText("修改密码");
		commonTitleBar.setLeftVisible(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setListener() {

	}

}
