/*
 * Confirmation page shown after an exchange, displaying the remaining effective count passed in
 * the "nums" intent extra. onCreate reads the extra, then runs initView, initData and setListener
 * in that order, because the last two use the views found first. The go-home button opens
 * MainActivity with the "toTop" flag set, while the other button and the title bar's back button
 * only close this page.
 */
package com.torberia.app.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.MainActivity;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.widget.CommonTitleBar;

public class DuiHuanSuccessActivity extends BaseActivity implements 
	View.OnClickListener{
	private Context context;
	private CommonTitleBar commonTitleBar;
	private TextView go_home;
	private TextView look_jingying_quan;
	private TextView tv_effective_count;
	private String nums = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_duihuan_success);
		context = this;
		AppManager.getAppManager().addActivity(this);
		nums = getIntent().getStringExtra("nums");
		// Setting a missing extra to empty keeps nums non-null; initData then leaves the count
		// line blank.
		if (nums == null) {
			nums = "";
		}
		
		initView();
		initData();
		setListener();
	}
	

	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar); 
		go_home = (TextView) findViewById(R.id.go_home);
		look_jingying_quan = (TextView) findViewById(R.id.look_jingying_quan);
		tv_effective_count = (TextView) findViewById(R.id.tv_effective_count);
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.go_home:
			// This page is not finished here, so it stays on the back stack under MainActivity.
			intent = new Intent(DuiHuanSuccessActivity.this, MainActivity.class);
			intent.putExtra("toTop", true);
			startActivity(intent);
			break;
		case R.id.look_jingying_quan:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		
		commonTitleBar.setCenterText("兑换成功");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// For example, nums "3" shows the sentence with 3 inserted; an empty value clears the
		// text.
		if (TextUtils.isEmpty(nums)) {
			tv_effective_count.setText("");
		} else {
			tv_effective_count.setText("您的剩余有效兼职次数为"+nums+"次。");
		}
	}
	
	@Override
	protected void setListener(){
		go_home.setOnClickListener(this);
		look_jingying_quan.setOnClickListener(this);
	}

}
