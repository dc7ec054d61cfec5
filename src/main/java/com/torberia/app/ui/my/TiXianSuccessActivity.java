/*
 * Confirms a successful withdrawal; it only sets the title text and a back button that closes the
 * screen.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.widget.CommonTitleBar;

/**
 * The onClick and setListener overrides are empty, so this screen reacts only to the title bar's
 * back button.
 */
public class TiXianSuccessActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private CommonTitleBar commonTitleBar; // 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_tixian_success);

		context = this;
		AppManager.getAppManager().addActivity(this);

		initView();
		initData();
	}

	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initData() {

		// The left button finishes only this activity.
		commonTitleBar.setCenterText("提现成功");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
