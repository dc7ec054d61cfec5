/*
 * Form for adding or editing an Ali payout account, made of a holder name and an account number.
 * If the starting intent carries a Bank as "entity", the screen switches to edit mode, fills the
 * fields from it and later posts editBank with its bank id; otherwise it posts addBank. Replies
 * come to handler: 1004 shows the message and closes the form, while 1001 and 1005 only show it.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Bank;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

public class CompanyWallectSetAddAliActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private CommonTitleBar commonTitleBar;
	/**
	 * Account type 2 marks an Ali account; the list screen sends any account whose type is not 1
	 * here.
	 */
	private int type = 2;
	private String name = "";
	private String number = "";
	private int uid, id;
	private TextView name_et, num_et, submit_bt;
	private Bank bank;
	private boolean isEdit = false;
	private int bid;
	private TextView saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_wallect_set_add_ali);
		context = this;

		AppManager.getAppManager().addActivity(this);
		bank = (Bank) getIntent().getSerializableExtra("entity");
		initView();
		initData();
		// setListener uses saveButton, which initView assigns, so initView must run first.
		setListener();

		// Runs after initData so the edit title replaces the add title set there.
		if (bank != null) {
			commonTitleBar.setCenterText("修改支付宝");
			submit_bt.setText("确定修改");
			bid = bank.getBankid();
			isEdit = true;
		}
		initValue();
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		commonTitleBar.setCenterText("添加支付宝");
	}

	/**
	 * 设置监听
	 */
	@Override
	protected void setListener() {
		saveButton.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		name_et = (TextView) this.findViewById(R.id.name_et);
		num_et = (TextView) this.findViewById(R.id.num_et);
		submit_bt = (TextView) this.findViewById(R.id.submit_bt);
		submit_bt.setOnClickListener(this);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CompanyWallectSetAddAliActivity.this.finish();
			}
		});
		saveButton = (TextView) findViewById(R.id.save_button);
	}

	public void initValue() {
		if (bank != null) {
			// Concatenating with an empty string turns any value into text, so a null field shows
			// as the word null.
			name_et.setText("" + bank.getFullname());
			num_et.setText("" + bank.getCard_namber());
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1004:
					MyToastUtil.toastMsg(context, msgstr);
					CompanyWallectSetAddAliActivity.this.finish();

					break;
				case 1001:
					MyToastUtil.toastMsg(context, msgstr);

					break;
				case 1005:
					MyToastUtil.toastMsg(context, msgstr);

					break;
				default:
					break;
			}
		}
	};

	public void submitToWeb() {
		name = name_et.getText().toString();
		number = num_et.getText().toString();
		// Only exact empty strings are rejected. Name is checked before number, so at most one
		// toast appears per tap.
		if ("".equals(name)) {
			Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if ("".equals(number)) {
			Toast.makeText(context, "支付宝账号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// In edit mode the passed Bank is reused, so fields not set here keep their stored values
		// in the request.
		if (bank == null) {
			bank = new Bank();
		}
		bank.setFullname(name);
		bank.setAccount_type(type);
		bank.setCard_namber(number);
		if (isEdit) {
			getDataFromWebEdit(bank);
		} else {
			getDataFromWeb(bank);
		}

	}

	/**
	 * 修改支付宝账户
	 */
	public void getDataFromWebEdit(Bank bank) {

		// bid is the edited account's id, read in onCreate.
		new HttpUtil<Bank>().postAccessServer(context, WebUrlUtil.editBank(bank, bid), handler, Bank.class, 1,
				1);

	}

	/**
	 * 添加支付宝账户
	 */
	public void getDataFromWeb(Bank bank) {

		// In add mode bid keeps its default of 0.
		new HttpUtil<Bank>().postAccessServer(context, WebUrlUtil.addBank(bank, bid, context), handler, Bank.class,
				1, 1);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Only the save_button id leads to submitToWeb.
			case R.id.save_button:
				submitToWeb();
				break;
			default:
				break;
		}
	}
}
