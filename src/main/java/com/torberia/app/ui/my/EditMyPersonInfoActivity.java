package com.torberia.app.ui.my;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.Users;
import com.torberia.app.tools.MyTextUtils;
import com.torberia.app.ui.zhiwei.JobsJianLiPushSelectCity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.IDCardUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * 简历的基本信息（姓名、性别、出生日期、身高、体重、健康证、QQ、邮箱、身份证号、所在地）。
 * MyIntroActivity 以请求码1打开并传 "data"(Users)；JobBaoMingActivity 传 needNetworkGetInfo=true，这里自己取个人信息。
 * 保存走 person.php user_resume：简历的其余字段照原值一起提交。成功后保存姓名、身份证号、性别到本地，setResult(OK) 并关闭。
 */
public class EditMyPersonInfoActivity extends BaseActivity implements View.OnClickListener {

	private static final int SELECT_CITY = 6;

	private Context context;
	private CommonTitleBar commonTitleBar;
	private EditText et_name, et_height, et_weight, et_qq, et_email, et_id_card;
	private TextView tv_tel, tv_birthday, tv_city;
	private RadioGroup rg_sex, rg_health;
	private RadioButton rb_nan, rb_nv, rb_has, rb_no;
	private Button save_button;

	private Users bean;
	private boolean needNetworkGetInfo;
	private String province, city, county, deptId;
	private String s_name, s_card_id;
	private int sexInt = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_my_person_info);
		context = this;
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
		setListener();
	}

	@Override
	protected void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		et_name = (EditText) findViewById(R.id.et_name);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		rb_nan = (RadioButton) findViewById(R.id.rb_nan);
		rb_nv = (RadioButton) findViewById(R.id.rb_nv);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		et_height = (EditText) findViewById(R.id.et_height);
		et_weight = (EditText) findViewById(R.id.et_weight);
		rg_health = (RadioGroup) findViewById(R.id.rg_health);
		rb_has = (RadioButton) findViewById(R.id.rb_has);
		rb_no = (RadioButton) findViewById(R.id.rb_no);
		et_qq = (EditText) findViewById(R.id.et_qq);
		et_email = (EditText) findViewById(R.id.et_email);
		et_id_card = (EditText) findViewById(R.id.et_id_card);
		tv_city = (TextView) findViewById(R.id.tv_city);
		save_button = (Button) findViewById(R.id.save_button);
	}

	@Override
	protected void initData() {
		commonTitleBar.setCenterText("基本信息");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bean = (Users) getIntent().getSerializableExtra("data");
		needNetworkGetInfo = getIntent().getBooleanExtra("needNetworkGetInfo", false);
		if (bean != null) {
			initValue();
		}
		if (bean == null || needNetworkGetInfo) {
			getInfoFromWeb();
		}
	}

	@Override
	protected void setListener() {
		tv_birthday.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		save_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_birthday:
				showDatePicker();
				break;
			case R.id.tv_city:
				startActivityForResult(new Intent(context, JobsJianLiPushSelectCity.class), SELECT_CITY);
				break;
			case R.id.save_button:
				save();
				break;
			default:
				break;
		}
	}

	private void getInfoFromWeb() {
		new HttpUtil<SucGetUserInfo>().postAccessServer(context, WebUrlUtil.getUsersInfo(SafePreference.getUid(context)),
				infoHandler, SucGetUserInfo.class, 2, 1);
	}

	Handler infoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1006: {
					SucGetUserInfo info = (SucGetUserInfo) msg.getData().getSerializable("entity");
					if (info != null) {
						ArrayList<Users> list = info.getData();
						if (list != null && list.size() > 0 && list.get(0) != null) {
							bean = list.get(0);
							initValue();
						}
					}
					break;
				}
				case 1001:
				case 1003:
				case 1007:
					MyToastUtil.toastMsg(context, msgstr);
					break;
				default:
					break;
			}
		}
	};

	private void initValue() {
		et_name.setText(bean.getFullname());
		if ("2".equals(bean.getSex())) {
			rb_nv.setChecked(true);
		} else {
			rb_nan.setChecked(true);
		}
		tv_tel.setText(!TextUtils.isEmpty(bean.getTelephone()) ? bean.getTelephone() : SafePreference.getUserName(context));
		tv_birthday.setText(bean.getBirthday());
		// 身高 "0" 表示没有填
		et_height.setText("0".equals(bean.getHeight()) ? "" : bean.getHeight());
		et_weight.setText(bean.getWeight());
		if ("1".equals(bean.getHealth())) {
			rb_has.setChecked(true);
		} else if ("2".equals(bean.getHealth())) {
			rb_no.setChecked(true);
		}
		et_qq.setText(bean.getQq());
		et_email.setText(bean.getEmail());
		et_id_card.setText(bean.getCard_id());
		province = bean.getProvince();
		city = bean.getCity();
		county = bean.getCounty();
		deptId = bean.getDeptId();
		showCity();
	}

	private void showCity() {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[]{province, city, county}) {
			if (!TextUtils.isEmpty(s)) {
				if (sb.length() > 0) {
					sb.append("-");
				}
				sb.append(s);
			}
		}
		tv_city.setText(sb.toString());
	}

	private void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = 2000, month = 0, day = 1;
		String[] parts = tv_birthday.getText().toString().trim().split("-");
		if (parts.length == 3) {
			try {
				year = Integer.parseInt(parts[0]);
				month = Integer.parseInt(parts[1]) - 1;
				day = Integer.parseInt(parts[2]);
			} catch (NumberFormatException e) {
				year = 2000;
				month = 0;
				day = 1;
			}
		}
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				DecimalFormat decimal = new DecimalFormat("00");
				tv_birthday.setText(y + "-" + decimal.format(m + 1) + "-" + decimal.format(d));
			}
		}, year, month, day);
		// 出生日期不能晚于今天
		dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
		dialog.show();
	}

	private void save() {
		if (bean == null) {
			// 没拿到原来的简历时不提交，免得把其余字段清空
			MyToastUtil.toastMsg(context, "正在获取个人信息，请稍后再试");
			getInfoFromWeb();
			return;
		}
		s_name = et_name.getText().toString().trim();
		if (TextUtils.isEmpty(s_name)) {
			MyToastUtil.toastMsg(context, "姓名不能为空");
			return;
		}
		if (!MyTextUtils.isChineseName(s_name)) {
			MyToastUtil.toastMsg(context, "姓名只能输入中文汉字");
			return;
		}
		s_card_id = et_id_card.getText().toString().trim();
		if (TextUtils.isEmpty(s_card_id)) {
			MyToastUtil.toastMsg(context, "身份证号不能为空");
			return;
		}
		if (!IDCardUtil.isIDCard(s_card_id)) {
			MyToastUtil.toastMsg(context, "身份证号不正确，请重新填写。");
			return;
		}
		sexInt = rg_sex.getCheckedRadioButtonId() == R.id.rb_nv ? 2 : 1;
		String health = bean.getHealth();
		if (rg_health.getCheckedRadioButtonId() == R.id.rb_has) {
			health = "1";
		} else if (rg_health.getCheckedRadioButtonId() == R.id.rb_no) {
			health = "2";
		}
		String height = et_height.getText().toString().trim();

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("uid", SafePreference.getUid(context));
		params.put("fullname", s_name);
		params.put("sex", sexInt);
		params.put("birthday", tv_birthday.getText().toString().trim());
		params.put("height", TextUtils.isEmpty(height) ? "0" : height);
		params.put("weight", et_weight.getText().toString().trim());
		params.put("health", health);
		params.put("qq", et_qq.getText().toString().trim());
		params.put("email", et_email.getText().toString().trim());
		params.put("card_id", s_card_id);
		params.put("province", province);
		params.put("city", city);
		params.put("county", county);
		params.put("deptId", deptId);
		// 简历的其余部分照原值提交（为 null 的不发送）
		params.put("telephone", bean.getTelephone());
		params.put("school", bean.getSchool());
		params.put("education", bean.getEducation());
		params.put("edutime", bean.getEdutime());
		params.put("intention_jobs", bean.getIntention_jobs());
		params.put("specialty", bean.getSpecialty());
		params.put("job_ex", bean.getJob_ex());
		params.put("free_time", bean.getFree_time());
		params.put("photo_img", bean.getPhoto_img());
		params.put("map_x", bean.getMap_x());
		params.put("map_y", bean.getMap_y());
		new HttpUtil<Users>().postAccessServer(context, WebUrlUtil.urlString("person.php", "user_resume", params),
				handler, Users.class, 1, 1);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1004:
					MyToastUtil.toastMsg(context, msgstr);
					// 报名页回来时从这里读姓名、身份证号和性别
					SafePreference.saveFullname(context, s_name);
					SafePreference.savecard_id(context, s_card_id);
					SafePreference.saveUserSex(context, sexInt);
					setResult(Activity.RESULT_OK, getIntent());
					finish();
					break;
				case 1001:
				case 1003:
				case 1005:
					MyToastUtil.toastMsg(context, msgstr);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == SELECT_CITY && data != null) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			county = data.getStringExtra("county");
			String id = data.getStringExtra("deptId");
			// 没有点选城市时 deptId 为 "0"，保留原来的
			if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
				deptId = id;
			}
			showCity();
		}
	}
}
