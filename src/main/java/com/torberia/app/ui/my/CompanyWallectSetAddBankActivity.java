/*
 * Form for adding or editing a bank card, made of a holder name, card number, bank, province-city
 * and branch. A Bank passed as "entity" sets flag to 1 and fills the fields, and submitToWeb then
 * posts editBank with the card's id; otherwise it posts addBank. Bank and region come from two
 * picker screens started for result with request codes 1 and 2, and onActivityResult stores their
 * answers in bankid, province and city. Replies come to handler, where 1004 closes the form.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class CompanyWallectSetAddBankActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private CommonTitleBar commonTitleBar;
	/**
	 * Type 1 marks a bank card, the value the list screen checks to send edits to this form.
	 */
	private int type = 1;
	private RelativeLayout rl_bank, rl_province;
	private String name = "", zhihang;

	private String bankstr = "";
	/**
	 * Stays an empty string until the bank picker returns; after that it holds the picked int id
	 * as text.
	 */
	private String bankid = "";
	private TextView name_et, num_et, bank_et, submit_bt, tv_province;
	private EditText zhihang_name_et;
	private ImageView bank_iv;
	private String province_city;
	private String number = "";
	private int uid, id;
	private String province = "";
	private String city = "";
	private Bank bank;
	/**
	 * 0 for add and 1 for edit, chosen once in onCreate.
	 */
	private int flag = 0;
	private int bid;
	private TextView saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_wallect_set_add_bank);
		AppManager.getAppManager().addActivity(this);
		context = this;
		bank = (Bank) getIntent().getSerializableExtra("entity");
		initView();
		initData();
		setListener();
		// Checked after initData so the edit title overrides the add title.
		if (bank != null) {
			commonTitleBar.setCenterText("修改银行卡");
			bid = bank.getBankid();
			flag = 1;
		}
		initValue();
	}

	public void initValue() {
		if (bank != null) {
			name_et.setText("" + bank.getFullname());
			num_et.setText("" + bank.getCard_namber());
			bank_et.setText("" + bank.getBank_cn());
			zhihang_name_et.setText(bank.getBranck());
			// Shown as province-city, e.g. "A" and "B" give "A-B". This text is never parsed back.
			// The province and city that are saved start from the card and change with the picker result.
			tv_province.setText(bank.getProvince() + "-" + bank.getCity());
			province = bank.getProvince();
			city = bank.getCity();
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CompanyWallectSetAddBankActivity.this.finish();
			}
		});
		name_et = (TextView) this.findViewById(R.id.name_et);
		num_et = (TextView) this.findViewById(R.id.num_et);
		bank_et = (TextView) this.findViewById(R.id.bank_et);
		submit_bt = (TextView) this.findViewById(R.id.submit_bt);
		submit_bt.setOnClickListener(this);
		rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
		rl_bank.setOnClickListener(this);
		rl_province = (RelativeLayout) findViewById(R.id.rl_province);
		rl_province.setOnClickListener(this);
		zhihang_name_et = (EditText) findViewById(R.id.zhihang_name_et);
		tv_province = (TextView) this.findViewById(R.id.tv_province);
		saveButton = (TextView) findViewById(R.id.save_button);

	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		commonTitleBar.setCenterText("添加银行卡");
	}

	/**
	 * 设置监听
	 */
	@Override
	protected void setListener() {
		saveButton.setOnClickListener(this);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1004:
					MyToastUtil.toastMsg(context, msgstr);
					CompanyWallectSetAddBankActivity.this.finish();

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.save_button:
				submitToWeb();
				break;

			case R.id.rl_bank:
				// onActivityResult matches request code 1 to the bank picker's answer and 2 to the
				// region picker's answer.
				startActivityForResult(new Intent(context,
						CompanyWallectSetAddBankSelectActivity.class), 1);
				break;
			case R.id.rl_province:
				startActivityForResult(new Intent(context, BankInCity.class), 2);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled picker leaves the fields and the stored values as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					bank_et.setText("" + data.getStringExtra("result"));
					// A missing id reads as 0, so bankid becomes "0" rather than staying empty.
					bankid = data.getIntExtra("id", 0) + "";
					break;
				case 2:
					// The displayed text comes from the result extra, while the saved province and
					// city come from their own extras.
					tv_province.setText("" + data.getStringExtra("result"));
					province = data.getStringExtra("province");
					city = data.getStringExtra("city");
					break;
			}
		}

	}

	/**
	 * 添加或者修改银行卡
	 */
	public void submitToWeb() {
		province_city = tv_province.getText().toString();
		zhihang = zhihang_name_et.getText().toString();
		name = name_et.getText().toString();
		number = num_et.getText().toString();
		bankstr = bank_et.getText().toString();
		// Checks run in the order name, number, bank, province text and stop at the first empty
		// one; the branch may be empty. In edit mode initValue has already filled the bank and
		// province text, so those checks pass unchanged.
		if ("".equals(name)) {
			Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if ("".equals(number)) {
			Toast.makeText(context, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if ("".equals(bankstr)) {
			Toast.makeText(context, "所在银行不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if ("".equals(province_city)) {
			Toast.makeText(context, "开户省份不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (bank == null) {
			bank = new Bank();
		}
		// province and city start from the edited card. bankid holds the picker result only, so an
		// edit keeps the stored bank until one is picked.
		if (flag != 1 || !"".equals(bankid)) {
			bank.setBank(bankid);
		}
		bank.setFullname(name);
		bank.setAccount_type(type);
		bank.setCard_namber(number);

		// In add mode without a region pick, these are still the initial empty strings.
		bank.setProvince(province);
		bank.setCity(city);
		bank.setBranck(zhihang);
		if (flag == 1) {
			getDataFromWebEdit(bank);
		} else {
			getDataFromWeb(bank);
		}
	}

	/**
	 * 修改银行卡号
	 */
	public void getDataFromWebEdit(Bank bank) {

		// bid is the card id read in onCreate.
		new HttpUtil<Bank>().postAccessServer(context, WebUrlUtil.editBank(bank, bid), handler, Bank.class, 1,
				1);

	}

	/**
	 * 添加银行卡号
	 */
	public void getDataFromWeb(Bank bank) {

		// In add mode bid keeps its default of 0 and is still passed to addBank.
		new HttpUtil<Bank>().postAccessServer(context, WebUrlUtil.addBank(bank, bid, context), handler, Bank.class,
				1, 1);

	}
}
