package com.torberia.app.ui.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.MainActivity;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.City;
import com.torberia.app.db.CityManager;
import com.torberia.app.ui.zhiwei.ShouYeJobsPushSelectCityErJi;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;

import java.util.List;

/**
 * 第一次使用时的引导页：选择性别和所在城市、区县，然后进入求职意向页（Guide2Activity）
 */
public class Guide1Activity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CITY = 1;

	private Context context;
	private RadioGroup rg_guide_sex;
	private TextView tv_guide_city, tv_guide_county, tv_guide_next, tv_guide_skip;
	private View ll_guide_city, ll_guide_county;
	private String province = "";
	private String city = "";
	private String county = "";
	private int cityid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_first);
		context = this;
		initView();
		initData();
		setListener();
	}

	@Override
	protected void initView() {
		rg_guide_sex = (RadioGroup) findViewById(R.id.rg_guide_sex);
		tv_guide_city = (TextView) findViewById(R.id.tv_guide_city);
		tv_guide_county = (TextView) findViewById(R.id.tv_guide_county);
		tv_guide_next = (TextView) findViewById(R.id.tv_guide_next);
		tv_guide_skip = (TextView) findViewById(R.id.tv_guide_skip);
		ll_guide_city = findViewById(R.id.ll_guide_city);
		ll_guide_county = findViewById(R.id.ll_guide_county);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		ll_guide_city.setOnClickListener(this);
		ll_guide_county.setOnClickListener(this);
		tv_guide_next.setOnClickListener(this);
		tv_guide_skip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_guide_city:
				startActivityForResult(new Intent(context, ShouYeJobsPushSelectCityErJi.class), REQUEST_CITY);
				break;
			case R.id.ll_guide_county:
				if (TextUtils.isEmpty(city)) {
					MyToastUtil.toastMsg(context, "请先选择城市");
				} else if (!showCountyDialog()) {
					// 本地还没有区县数据时先从服务器取
					new HttpUtil<City>().postAccessServer(context, WebUrlUtil.getDistrict(""), districtHandler,
							City.class, 3, 1);
				}
				break;
			case R.id.tv_guide_next:
				if (rg_guide_sex.getCheckedRadioButtonId() == R.id.rb_guide_male) {
					SafePreference.saveGuideSex(context, "1");
				} else if (rg_guide_sex.getCheckedRadioButtonId() == R.id.rb_guide_female) {
					SafePreference.saveGuideSex(context, "2");
				}
				SafePreference.saveGuideProvince(context, province);
				SafePreference.saveGuideCity(context, city);
				SafePreference.saveGuideCounty(context, county);
				startActivity(new Intent(context, Guide2Activity.class));
				finish();
				break;
			case R.id.tv_guide_skip:
				startActivity(new Intent(context, MainActivity.class));
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 显示所选城市的区县；本地没有区县时返回 false
	 */
	private boolean showCountyDialog() {
		final List<City> counties = new CityManager(context).getChild(cityid);
		if (counties == null || counties.size() == 0) {
			return false;
		}
		String[] names = new String[counties.size()];
		for (int i = 0; i < counties.size(); i++) {
			names[i] = counties.get(i).getCategoryname();
		}
		new AlertDialog.Builder(context).setTitle("选择区县").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				county = counties.get(which).getCategoryname();
				tv_guide_county.setText(county);
			}
		}).show();
		return true;
	}

	private Handler districtHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1008:
				case 1009:
					if (!showCountyDialog()) {
						MyToastUtil.toastMsg(context, "该城市暂无区县数据");
					}
					break;
				case 1001:
				case 1003:
				case 1007:
					MyToastUtil.toastMsg(context, msg.getData().getString("msg"));
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK && data != null) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			cityid = data.getIntExtra("cityid", 0);
			county = "";
			tv_guide_city.setText(city);
			tv_guide_county.setText("");
		}
	}
}
