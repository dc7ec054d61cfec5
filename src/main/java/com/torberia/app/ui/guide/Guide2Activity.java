/*
 * Shows a guide screen where the user picks up to five job intentions from a grid and saves them
 * as a comma-separated string. The choices come from locally stored Dictionary rows with state
 * '2'. When there are none, getType requests them and mhandler re-reads the database on a success
 * message. The selection lives in gvChooseMap, keyed by grid position, and both the click limit
 * and the save button rebuild the list of chosen names from it. Saving stores the string in
 * preferences and opens MainActivity; the skip link opens it and closes this screen.
 */
package com.torberia.app.ui.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppManager;
import com.torberia.app.MainActivity;
import com.torberia.app.adapter.YiXiangGridViewChooseAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.bean.Users;
import com.torberia.app.tools.OtherUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Guide2Activity extends BaseActivity {

	private TextView save_button;// 保存
	private TextView tv_pass;
	/**
	 * Maps grid position to a selected flag. Deselected items stay in the map with false, so every
	 * count must check the value.
	 */
	private Map<Integer, Boolean> gvChooseMap = new HashMap<Integer, Boolean>();
	private GridView gv_remen;// 热门求职意向GridView
	private List<String> datas;
	private YiXiangGridViewChooseAdapter gridViewChooseAdapter;
	private int page_num = 1;
	private Intent mIntent;
	private String qiuzhiyixiang;// 求职意向
	private Context context;
	/**
	 * Scratch buffer that both isMaxYiXiang and the save click rebuild from scratch.
	 */
	private StringBuffer sb;
	private Activity mAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yindao2);
		context = this;

		AppManager.getAppManager().addActivity(this);
		// initData must run before getType, because getType adds to datas and notifies the adapter
		// created there.
		initView();
		initData();
		getType();
		setListener();
	}

	@Override
	public void initView() {
		gv_remen = (GridView) findViewById(R.id.gv_remen);
		save_button = (TextView) findViewById(R.id.save_button);
		tv_pass = (TextView) findViewById(R.id.tv_pass);
	}

	private void getType() {
		BaseDao<Dictionary> basedao = new BaseDao<Dictionary>(context);
		// Rows come back in id order, which fixes the grid positions; the keys in gvChooseMap
		// index into datas in this order.
		List<Dictionary> mlist = basedao.findAllByWhereOrderBy(Dictionary.class, "state='2'", "id");// 求职意向默认为2
		if (mlist == null || mlist.size() == 0) {
			// The reply goes to mhandler, which on code 1008 re-runs this same local query instead
			// of reading the message contents.
			new HttpUtil<Dictionary>().postAccessServer(context, WebUrlUtil.getType(2, ""), mhandler, Dictionary.class, 3, 2);

		} else {
			// 已有本地数据时直接显示
			for (int i = 0; i < mlist.size(); i++) {
				// Skips the entry named 全部 so it never appears as a choice.
				if (!mlist.get(i).getC_name().equals("全部")) {
					datas.add(mlist.get(i).getC_name());
				}
			}
			gridViewChooseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initData() {
		datas = new ArrayList<String>();
		gridViewChooseAdapter = new YiXiangGridViewChooseAdapter(context, datas);
		gv_remen.setAdapter(gridViewChooseAdapter);

	}

	@Override
	public void setListener() {

		gv_remen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				// The view's activated state mirrors the map. Tapping a selected cell clears it,
				// and an unselected cell is selected only while fewer than five are chosen.
				if (view.isActivated()) {
					view.setActivated(false);
					gvChooseMap.put(pos, false);
				} else if (!isMaxYiXiang()) {
					view.setActivated(true);
					gvChooseMap.put(pos, true);
				} else {
					MyToastUtil.toastMsg(context, "亲，最多只能选择5个求职意向。");
				}

			}
		});

		save_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (!OtherUtils.isFastDoubleClick()) {
					sb = new StringBuffer();
					Iterator<Map.Entry<Integer, Boolean>> it = gvChooseMap.entrySet().iterator();// 使用迭代器
					while (it.hasNext()) {
						Map.Entry<Integer, Boolean> entry = it.next();
						int strkey = entry.getKey(); // 获取键
						// HashMap iteration order, not tap order, decides the order of names in
						// the saved string.
						if (entry.getValue()) {
							sb.append(datas.get(strkey) + ",");
						}
					}

					if (sb.length() > 0) {
						// Drops the trailing comma. For example, picks at positions 0 and 2 with
						// names A and C build "A,C," and store "A,C".
						qiuzhiyixiang = sb.substring(0, sb.length() - 1);
						SafePreference.saveGuideQiuZhiYiXiang(context, qiuzhiyixiang);
						Intent intent = new Intent(Guide2Activity.this, MainActivity.class);
						// Unlike the skip link, this path does not call finish, so the guide stays
						// below MainActivity.
						startActivity(intent);
					} else {
						MyToastUtil.toastMsg(context, "请选择求职意向");
					}
				}

			}
		});

		tv_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳过，直接进入主页
				Intent intent = new Intent(Guide2Activity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	private boolean isMaxYiXiang() {
		sb = new StringBuffer();
		Iterator<Map.Entry<Integer, Boolean>> it = gvChooseMap.entrySet().iterator();// 使用迭代器
		while (it.hasNext()) {
			Map.Entry<Integer, Boolean> entry = it.next();
			int strkey = entry.getKey(); // 获取键
			if (entry.getValue()) {
				sb.append(datas.get(strkey) + ",");
			}
		}
		String[] aa;
		boolean ff;
		if (sb.length() > 0) {
			aa = sb.substring(0, sb.length() - 1).split(",");
			// Counts selected names by splitting the joined string. With five selected,
			// "a,b,c,d,e" splits into 5 parts and further picks are refused; a name that itself
			// contains a comma counts as more than one.
			if (aa.length >= 5) {
				ff = true;
			} else {
				ff = false;
			}
		} else {
			ff = false;
		}

		return ff;
	}

	/*****
	 * 在Handler中处理数据
	 */
	@SuppressWarnings("unchecked")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {

			case 1001:
				MyToastUtil.toastMsg(context, msgstr);

				break;
			case 1008:

				System.out.println("====NETWORK_RETURE_LIST_SUCCESS====");
				// Reads the choices again from the database, not from the message, and applies the
				// same 全部 filter as getType.
				List<Dictionary> mlist = new BaseDao<Dictionary>(context).findAllByWhereOrderBy(Dictionary.class, "state='2'", "id");
				for (int i = 0; i < mlist.size(); i++) {
					if (!mlist.get(i).getC_name().equals("全部")) {
						datas.add(mlist.get(i).getC_name());
					}
				}
				gridViewChooseAdapter.notifyDataSetChanged();

				break;
			}
		}

		;
	};
	/**
	 * Receives replies to getDataFromWeb. Code 1004 shows the message and closes the screen, while
	 * 1001 and 1005 only show it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1005:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1004:
				MyToastUtil.toastMsg(context, msgstr);
				finish();
				break;
			}
		}

		;
	};

	/**
	 * 获取从web上获取数据
	 * 
	 */
	private void getDataFromWeb() {
		LinkedHashMap<String, Object> uids = new LinkedHashMap<String, Object>();
		uids.put("uid", SafePreference.getUid(context));
		// qiuzhiyixiang is set by the save click, so it is null if that click has not stored a
		// selection yet.
		uids.put("intention_jobs", qiuzhiyixiang);
		String url = WebUrlUtil.urlString("person.php", "user_resume", uids);
		new HttpUtil<Users>().postAccessServer(context, url, handler, Users.class, 1, page_num);
	}

}
