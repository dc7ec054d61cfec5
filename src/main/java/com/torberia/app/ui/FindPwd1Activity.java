package com.torberia.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.tools.MyTextUtils;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.widget.CommonTitleBar;

/**
 * First step of password recovery. It checks the phone number and hands it to FindPwd2Activity.
 */
public class FindPwd1Activity extends BaseActivity implements
		View.OnClickListener {

	private Button next;
	private EditText et_tel;
	private String tel;
	private Context context;
	private CommonTitleBar commonTitleBar;

	private int bu= 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd1);
		// Registered with AppManager so the app-wide activity stack can close it.
		AppManager.getAppManager().addActivity(this);
		context = this;

		initView();
		setListener();
	}



	@Override
	public void initView() {
		next = (Button) findViewById(R.id.next);
		et_tel = (EditText) findViewById(R.id.et_tel);
		commonTitleBar = (CommonTitleBar)findViewById(R.id.common_titlebar);

		commonTitleBar.setCenterText("找回密码");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title bar's right button drives this screen. The activity's own onClick and
		// setListener handle nothing.
		commonTitleBar.setRightView("下一步", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tel = et_tel.getText().toString();
				if (TextUtils.isEmpty(tel)) {
					ToastAlone.showToast(context, "手机号不能为空");
				} else if(!MyTextUtils.isCorrectMobile(tel)){
					ToastAlone.showToast(context, "手机号格式不正确");
				} else {
					Bundle bundle = new Bundle();
					// FindPwd2Activity reads this value back under the key "mobile".
					bundle.putString("mobile", tel);
					redirectTo(FindPwd2Activity.class,bundle);
					// Finishing here means Back from step two does not return to this screen.
					finish();
				}
			}
		});
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}
	}

	@Override
	protected void initData() {

	}



	@Override
	protected void setListener() {

	}


}
