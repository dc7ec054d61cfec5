/*
 * Walks the user through a two-step choice, province then city, and returns the pair to the
 * caller. The lists come from the bundled asset test.json, whose "p" array holds province names
 * and whose "c" object maps each province name to an array of city names. The type field records
 * the current step, and setAdapter refills the shared datas list to match it. The back key steps
 * from cities back to provinces before closing.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.BankCityAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.City;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankInCity extends BaseActivity implements
		View.OnClickListener {

	private TextView common_title;
	private PullToRefreshListView listView;
	private BankCityAdapter adapter;
	private Context context;
	private List<String> datas;

	private RelativeLayout reback_rl;
	private boolean isReceive;
	private int edit_time;

	private int type = 1;// 1为显示省份，2为显示城市

	private String province = "";
	private String city = "";

	/**
	 * Parsed once in initData and kept for the screen's life; setAdapter re-reads these on every
	 * step change instead of reparsing the file.
	 */
	JSONObject object;
	JSONArray provinceArray;
	JSONObject cityObject;
	private CommonTitleBar commonTitleBar;

	/**
	 * Handles replies to getListFromWeb: 1001 toasts the server message, 1008 saves the returned
	 * edit time as the district time and rebuilds the list, and 1009 only rebuilds it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1001:
					MyToastUtil.toastMsg(context, msgstr);
					break;
				case 1008:
					// 获取更新时间
					edit_time = msg.getData().getInt("edit_time");
					SafePreference.saveDistrictTime(context, edit_time + "");
					setAdapter();// 设置适配器
					break;
				case 1009:
					setAdapter();// 设置适配器
					break;
				default:
					break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_for_push_job);
		AppManager.getAppManager().addActivity(this);
		context = this;

		// datas must exist before initData fills it. initData in turn runs before initView, which
		// binds the adapter to the already filled list.
		datas = new ArrayList<String>();

		initData();
		initView();
	}

	public void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		// 设置标题内容
		commonTitleBar.setCenterText("开户地区");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (PullToRefreshListView) findViewById(R.id.listview);

		adapter = new BankCityAdapter(datas, context);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Positions run one above the datas index, so position 1 picks datas.get(0). A
				// province tap moves to the city step; a city tap completes the pair, so "A" and
				// "B" give result "A-B", plus separate province and city extras.
				if (type == 1) {
					province = datas.get(position - 1);
					type = 2;
					setAdapter();// 设置适配器
				} else if (type == 2) {
					city = datas.get(position - 1);
					Intent intent = getIntent();
					System.out.println("====" + province + "-" + city);
					intent.putExtra("result", province + "-" + city);
					intent.putExtra("province", province);
					intent.putExtra("city", city);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});

	}

	/**
	 * Clears datas and refills it from the province array for type 1, otherwise from the cities
	 * under the chosen province key. A JSON error is only printed and leaves whatever was added
	 * before it, for example an empty list if the key is missing.
	 */
	private void setAdapter() {

		datas.clear();
		if (type == 1) {

			try {
				for (int i = 0; i < provinceArray.length(); i++) {
					String cityKey = provinceArray.getString(i);

					datas.add(cityKey);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONArray cityArray = cityObject.getJSONArray(province);
				for (int i = 0; i < cityArray.length(); i++) {
					datas.add(cityArray.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void getListFromWeb() {
		HttpUtil<City> http = new HttpUtil<City>();
		http.postAccessServer(context,
				WebUrlUtil.getDistrict(SafePreference.getDistrictTime(context)),
				handler, City.class, 3, 1);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reback_rl: {
				if (type == 1) {
					this.finish();
				} else if (type == 2) {
					type = 1;
					setAdapter();// 设置适配器

				} else {
					this.finish();
				}
			}
			break;

			default:
				break;
		}
	}

	/**
	 * In the city step, back returns to the province list; in the province step, or with any other
	 * type value, the screen closes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/** 捕获到手机按钮 **/
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (type == 1) {
				finish();
			} else if (type == 2) {
				type = 1;
				setAdapter();// 设置适配器
			} else {
				finish();
			}
		}

		return false;

	}

	@Override
	protected void initData() {
		// 读取本地城市数据
		String tempString = getFromAssets("test.json");

		try {
			object = new JSONObject(tempString);
			provinceArray = object.getJSONArray("p");
			cityObject = object.getJSONObject("c");

			for (int i = 0; i < provinceArray.length(); i++) {
				String cityKey = provinceArray.getString(i);

				datas.add(cityKey);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setListener() {

	}

	/*** 读取assets中的文件内容 */
	public String getFromAssets(String fileName) {
		String Result = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";

			while ((line = bufReader.readLine()) != null)
				Result += line;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return Result;
	}
}
