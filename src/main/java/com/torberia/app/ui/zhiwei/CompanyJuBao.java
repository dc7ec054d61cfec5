/*
 * Shows a job complaint form. The user picks a reason in a radio group and writes a description,
 * and the title bar's submit button checks the text and posts it, with the job id, to the server.
 * A text watcher keeps a remaining-characters counter in step with the box. The server's reply
 * arrives through the handler, which shows its message and, for one code, closes the screen.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.SucGetZhiWeiXiangQing;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

public class CompanyJuBao extends BaseActivity implements OnClickListener {

	private CommonTitleBar commonTitleBar;
	private EditText et_tousu_desc;
	private RadioGroup radioGroupTouSu;
	/**
	 * Reason text sent with the complaint, set only from the checked radio button at submit time.
	 * With nothing checked it keeps its earlier value, which is null on the first submit.
	 */
	private String advice;
	private Context context;
	private int jobid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.company_tousu);
		AppManager.getAppManager().addActivity(this);
		context = this;
		// Job being reported; 0 when the launching intent carries no jobid extra.
		jobid = getIntent().getIntExtra("jobid", 0);
		commonTitleBar = (CommonTitleBar) this.findViewById(R.id.common_titlebar);
		et_tousu_desc = (EditText) findViewById(R.id.et_tousu_desc);
		radioGroupTouSu = (RadioGroup) findViewById(R.id.radioGroupTouSu);
		tishi = (TextView) findViewById(R.id.tishi);

		commonTitleBar.setCenterText("举报");
		commonTitleBar.setLeftVisible(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonTitleBar.setRightView("提交", new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (radioGroupTouSu.getCheckedRadioButtonId()) {
				case R.id.rb_tou1:
					advice = "该兼职已招满，还没下架";
					break;
				case R.id.rb_tou2:
					advice = "这个兼职是虚假骗人的";
					break;
				case R.id.rb_tou3:
					advice = "其它投诉";
					break;
				default:
					break;
				}
				String desc = et_tousu_desc.getText().toString().trim();
				// Length is checked on the trimmed text and must be between 10 and 140 inclusive,
				// so 9 characters padded with spaces is still rejected as too short.
				if (desc.length() < 10) {
					MyToastUtil.toastMsg(context, "亲，投诉描述过短哦！");
				} else if (desc.length() > 140) {
					MyToastUtil.toastMsg(context, "亲，输入内容不能超过140个字哦。");
				} else {
					HttpUtil<SucGetZhiWeiXiangQing> httpUtil = new HttpUtil<SucGetZhiWeiXiangQing>();
					// The reply is not returned here; it is delivered to the handler below.
					httpUtil.postAccessServer(context,
							WebUrlUtil.complainJobs(jobid, advice, desc, context), handler, SucGetZhiWeiXiangQing.class, 1,
							1);
				}

			}
		});
		
		 et_tousu_desc.addTextChangedListener(new TextWatcher() {

			  @Override
			  public void onTextChanged(CharSequence s, int start, int before, int count) {

			  }
			  @Override
			  public void beforeTextChanged(CharSequence s, int start,
			    int count, int after) {
			      
			  }

			  @Override
			  public void afterTextChanged(Editable s) {
				  try {
					String string = s.toString();
					int length = string.length();
					// The counter counts the untrimmed text and never shows less than 0: 30
					// characters shows 110, and 150 shows 0.
					int i = 140 - length;
					
					 if(i<0){
						 tishi.setText("" + 0);
					 }else{
						 tishi.setText("" + i);
					 }
				} catch (Exception e) {
				}
			   
			  }
			 });
	}
	private TextView tishi;
	@Override
	protected void initView() {

	}

	/**
	 * Handles replies from the complaint post. Code 1004 shows the message and closes the screen,
	 * 1001 and 1005 only show it, and any other code is ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");

			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;

			case 1004:
				MyToastUtil.toastMsg(context, msgstr);
				finish();
				break;
			case 1005:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			}
		}
	};

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}

}
