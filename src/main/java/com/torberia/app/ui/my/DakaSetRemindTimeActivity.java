/*
 * Lets the user pick sign-in reminder times from a list supplied by the server and submit at most
 * two of them. onCreate binds the views, sets up the title bar, creates an empty list with its
 * adapter, then requests the current times. The reply arrives on handler, is parsed with Gson and
 * put into the list view through setAdapter. The title bar's submit button joins the push times of
 * the checked rows with commas and posts them through setRemindTime, whose reply goes to handler2
 * to show a toast and, for code 1004, close the page. The submit listener reads adapter.mChecked
 * by the same indexes as list.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.DakaSetRemindTimeAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.RemindTimeBean;
import com.torberia.app.bean.SucGetDaKaRemindTime;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.ToastNoRepeat;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

//设置打卡提醒时间页面
public class DakaSetRemindTimeActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private CommonTitleBar commonTitleBar;
	private PullToRefreshListView listView;
	private DakaSetRemindTimeAdapter adapter;
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private RelativeLayout rl_zhezhao;
	/**
	 * Rows behind the adapter; created once in initData and refilled in place by setAdapter, so
	 * the submit listener's index lookups match the rows shown.
	 */
	private ArrayList<RemindTimeBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_daka_set_tixing_time);
		context = this;
		AppManager.getAppManager().addActivity(this);
		// Order matters: initView finds the title bar and list view that initData uses, and
		// initData creates list before getListFromWeb's reply can reach setAdapter, which clears
		// it.
		initView();
		initData();
		getListFromWeb();
	}

	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void initData() {

		commonTitleBar.setCenterText("设置打卡提醒时间");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonTitleBar.setRightView("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Collects each checked row's push time followed by a comma; adapter is read when
				// the button is clicked, so it is the one most recently installed by setAdapter.
				StringBuffer sb = new StringBuffer();
				List<Boolean> checkList = adapter.mChecked;

				for (int i = 0; i < checkList.size(); i++) {
					if (checkList.get(i)) {// 选中的位置
						System.out.println("第" + i + "个");
						sb.append(list.get(i).getPush_time()+",");
					}
				}
				// Example: rows 0 and 2 checked with times 08:00 and 20:00 give "08:00,20:00,";
				// the trailing comma is cut and the split gives two entries, so the string is
				// sent. Three checked rows give three entries and only the limit toast appears;
				// with nothing checked an empty string is sent.
				if (sb.length()>1) {
					String pushTimeString = sb.substring(0, sb.length()-1);
					String[] pushLength = pushTimeString.split(",");
					if (pushLength.length>2) {

						ToastNoRepeat.showToast(context, "亲，最多可以设置两个提醒。");

					}else {


						setRemindTime(pushTimeString);
					}
				}else {
					setRemindTime("");
				}

			}
		});

		list = new ArrayList<RemindTimeBean>();

		adapter = new DakaSetRemindTimeAdapter(context, list,handler);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void setListener() {

	}

	/****
	 * 设置提醒时间
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			// Each case shows the "msg" string from the message bundle; only 1004 also closes the
			// page, and any other what value does nothing.
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1004:// Toast msg and finish
				MyToastUtil.toastMsg(context, msgstr);
				finish();
				break;
			case 1005:// Toast msg only
				MyToastUtil.toastMsg(context, msgstr);
				break;
			}

		};
	};

	/**
	 * Posts the comma-separated times, possibly empty, with the stored uid to the
	 * set_push_sign_time action of person.php; the reply is delivered to handler2.
	 */
	public void setRemindTime(String push_time) {


		LinkedHashMap<String, Object> paramsMap1 = new LinkedHashMap<String, Object>();
		paramsMap1.put("uid", SafePreference.getUid(context));
		paramsMap1.put("push_time", push_time);
		String countURL1 = WebUrlUtil.urlString(
				"person.php", "set_push_sign_time",
				paramsMap1);

		HttpUtil<RemindTimeBean> countHttp1 = new HttpUtil<RemindTimeBean>();
		countHttp1.postAccessServer(context, countURL1, handler2,
				RemindTimeBean.class, 1, 1);


	}


	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			// Parses the JSON in the "data" bundle string; a result_code of "1" installs the
			// returned rows, and anything else shows a generic failure toast.
			String data = msg.getData().getString("data");

			Gson gson = new Gson();
			Type type = new TypeToken<SucGetDaKaRemindTime>() {
			}.getType();
			SucGetDaKaRemindTime jsonBean = gson.fromJson(data, type);

			if ("1".equals(jsonBean.getResult_code())) {
				ArrayList<RemindTimeBean> newList = jsonBean.getData();
				setAdapter(newList);

			} else {
				MyToastUtil.toastMsg(context, "网络请求失败，请稍后再试！");

			}

		};
	};

	/**
	 * Requests the saved reminder rows for the stored uid; the reply goes to handler, the same
	 * handler that is passed to the adapter.
	 */
	public void getListFromWeb() {

		LinkedHashMap<String, Object> paramsMap1 = new LinkedHashMap<String, Object>();
		paramsMap1.put("uid", SafePreference.getUid(context));

		String countURL1 = WebUrlUtil.urlString(
				"person.php", "get_sign_push_time",
				paramsMap1);

		HttpUtil<RemindTimeBean> countHttp1 = new HttpUtil<RemindTimeBean>();
		countHttp1.postAccessServer(context, countURL1, handler,
				RemindTimeBean.class, 5, 1);

	}

	public void setAdapter(ArrayList<RemindTimeBean> newList) {

		// Ends any pull-to-refresh spinner, replaces the list contents, then installs a new
		// adapter over the same list and sets pull mode back to start-only, as initData does.
		listView.onRefreshComplete();
		list.clear();
		list.addAll(newList);

		adapter = new DakaSetRemindTimeAdapter(context, list,handler);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

	}

}
