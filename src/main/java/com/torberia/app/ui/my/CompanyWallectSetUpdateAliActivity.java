/*
 * Shows a screen titled for changing the Alipay account, with only a title bar whose back arrow
 * closes it.
 */
package com.torberia.app.ui.my;

import android.os.Bundle;
import android.view.View;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.widget.CommonTitleBar;

/**
 * 企业钱包设置
 * 	设置支付宝支付账号借口
 */
public class CompanyWallectSetUpdateAliActivity extends BaseActivity {

	//titlebar start
	private CommonTitleBar commonTitleBar;
	//titlebar end
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.company_wallect_set_update_ali);
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {

		//titlebar start
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		// The back arrow only calls finish, so a caller that started this screen for a result
		// receives RESULT_CANCELED.
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//titlebar end
		
	}

	@Override
	protected void initData() {
		//titlebar start
		commonTitleBar.setCenterText("修改支付宝");
		//titlebar end
	}

	/**
	 * Registers nothing; the back arrow set in initView is the only handler.
	 */
	@Override
	protected void setListener() {

	}

}
