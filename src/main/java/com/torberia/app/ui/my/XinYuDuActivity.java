/*
 * Shows the user's credit screen with three tabs: a scoring-rules pane, a paged list of the user's
 * jobs, and an FAQ pane. Only one tab can be selected at a time. Every tab switch first runs
 * clearSelected and clearChoose, then selects one tab and shows its pane. The avatar and grade
 * come from intent extras and, when showPage is 2, are refreshed from the server through handler2.
 * The job list is requested with page_num and audit, and each reply code handled by setAdapter
 * reloads the rows from the local BaseDao store instead of reading them from the message.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.MyJiFenAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.JianZhi;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.Users;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CircleImageView;
import com.torberia.app.widget.CommonTitleBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 信誉度
 */
public class XinYuDuActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private Intent intent;
	private CommonTitleBar commonTitleBar; // 标题

	private RelativeLayout rl_tab1;
	private RelativeLayout rl_tab2;
	private RelativeLayout rl_tab3;
	private TextView tv_tab1;
	private TextView tv_tab2;
	private TextView tv_tab3;

	private RelativeLayout rl_bg;
	private TextView count; // 参与的次数

	private PullToRefreshListView listView;
	private MyJiFenAdapter adapter;
	private ArrayList<JianZhi> list;

	private LinearLayout ll_guize; // 积分规则
	private LinearLayout ll_answer; // 常见问题
	/**
	 * Read from the "showPage" extra with a default of 1; only the value 2 triggers a profile
	 * request.
	 */
	private int showPage;
	private ScrollView sv_jifenguize; // 积分规则
	private ScrollView sv_changjianwenti; // 常见问题
	private TextView huiyuan;
	private TextView desc;
	private CircleImageView icon_iv;
	private String photo_img;
	private String grade;
	private String specialty;
	private String sex;
	/**
	 * Reset to 1 on pull-down; otherwise it is replaced by the "page_num" value of each 1008
	 * reply, so pull-up requests whatever page the last reply reported.
	 */
	private int page_num = 1;
	/**
	 * Passed unchanged as the audit argument of every job-list request.
	 */
	private int audit = 3;
	/**
	 * Set from 1008 replies. A value of 1 keeps both pull directions enabled, and any other value
	 * allows pull-down only.
	 */
	private int flag;
	private SucGetUserInfo bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_xinyudu);

		context = this;
		AppManager.getAppManager().addActivity(this);

		initView();
		initData();
	}

	@Override
	public void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);

		rl_tab1 = (RelativeLayout) findViewById(R.id.rl_tabl);
		rl_tab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
		rl_tab3 = (RelativeLayout) findViewById(R.id.rl_tab3);
		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
		tv_tab3 = (TextView) findViewById(R.id.tv_tab3);

		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		count = (TextView) findViewById(R.id.count);

		rl_tab1.setOnClickListener(this);
		rl_tab2.setOnClickListener(this);
		rl_tab3.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		ll_guize = (LinearLayout) findViewById(R.id.jifenguize);
		ll_answer = (LinearLayout) findViewById(R.id.changjianwenti);

		sv_jifenguize = (ScrollView) findViewById(R.id.sv_jifenguize);
		sv_changjianwenti = (ScrollView) findViewById(R.id.sv_changjianwenti);

		huiyuan = (TextView) findViewById(R.id.huiyuan);
		desc = (TextView) findViewById(R.id.desc);
		icon_iv = (CircleImageView) findViewById(R.id.icon_iv);

		list = new ArrayList<JianZhi>();
		adapter = new MyJiFenAdapter(context, list);
		listView.setAdapter(adapter);

		// Both pull directions start enabled; setAdapter narrows this according to flag.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page_num = 1;
				getListFromWeb();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up does not increment page_num here and relies on the value taken from the
				// last reply.
				getListFromWeb();
			}
		});

	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
		// Each branch clears every tab and pane before showing its own, which keeps exactly one
		// tab selected. Only the jobs tab starts a request.
		switch (v.getId()) {
		case R.id.rl_tabl:
			clearSelected();
			clearChoose();
			rl_tab1.setSelected(true);
			tv_tab1.setSelected(true);
			sv_jifenguize.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_tab2:
			clearSelected();
			clearChoose();
			rl_tab2.setSelected(true);
			tv_tab2.setSelected(true);
			listView.setVisibility(View.VISIBLE);
			getListFromWeb();
			break;
		case R.id.rl_tab3:
			clearSelected();
			clearChoose();
			rl_tab3.setSelected(true);
			tv_tab3.setSelected(true);
			sv_changjianwenti.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void initData() {
		commonTitleBar.setCenterText("我的信誉度");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		intent = getIntent();
		// Read before the avatar is set, because it decides at the end whether the server profile
		// replaces the intent values.
		showPage = intent.getIntExtra("showPage", 1);

		// The rules tab is selected on entry, whatever showPage is.
		clearSelected();
		clearChoose();
		rl_tab1.setSelected(true);
		tv_tab1.setSelected(true);
		sv_jifenguize.setVisibility(View.VISIBLE);

		photo_img = intent.getStringExtra("photo_img");
		grade = intent.getStringExtra("grade");
		specialty = intent.getStringExtra("specialty");
		sex = intent.getStringExtra("sex");

		// The same null, empty and "null" checks as the server path apply. The first character of
		// the path is dropped before the base address is added. A sex extra of "1" selects the
		// nanxingtouxiang placeholder, and any other value selects nvxingtouxiang.
		if (photo_img != null && !"".equals(photo_img) && !"null".equals(photo_img)) {
			String url = "" + photo_img.substring(1, photo_img.length());
			if (sex.equals("1")) {
				Picasso.with(context).load(AppConfig.url("http://203.0.113.10/lepin/mobile" + url)).placeholder(R.drawable.nanxingtouxiang).into(icon_iv);
			} else {
				Picasso.with(context).load(AppConfig.url("http://203.0.113.10/lepin/mobile" + url)).placeholder(R.drawable.nvxingtouxiang).into(icon_iv);
			}
		}
		huiyuan.setText(grade);

		// Only showPage 2 fetches the profile; otherwise the intent values stay on screen.
		if (showPage == 2) {
			getDataFromWeb();
		}

	}

	/**
	 * Requests the stored user's profile by the uid kept in SafePreference; the reply is decoded
	 * as SucGetUserInfo and sent to handler2.
	 */
	public void getDataFromWeb() {
		new HttpUtil<SucGetUserInfo>().postAccessServer(context
				, WebUrlUtil.getUsersInfo(SafePreference.getUid(context))
				, handler2, SucGetUserInfo.class
				, 2, 1);
	}

	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			// On 1006 the decoded profile is kept in bean before initValue reads it.
			case 1006:
				bean = (SucGetUserInfo) msg.getData().getSerializable("entity");
				if (bean != null) {
					initValue();
				}
				break;
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Uses only the first user in the reply. An empty or null list changes nothing; when the photo
	 * path is empty, only the grade is updated.
	 */
	private void initValue() {
		if (bean.getData() != null && bean.getData().size() > 0) {
			Users user = bean.getData().get(0);
			if (user.getPhoto_img() != null && !"".equals(user.getPhoto_img()) && !"null".equals(user.getPhoto_img())) {
				String url = "" + user.getPhoto_img().substring(1, user.getPhoto_img().length());
				if (user.getSex().equals("1")) {
					Picasso.with(context).load(AppConfig.url("http://203.0.113.10/lepin/mobile" + url)).placeholder(R.drawable.nanxingtouxiang).into(icon_iv);
				} else {
					Picasso.with(context).load(AppConfig.url("http://203.0.113.10/lepin/mobile" + url)).placeholder(R.drawable.nvxingtouxiang).into(icon_iv);
				}
			}
			huiyuan.setText(user.getGrade());
		}
	}

	/**
	 * Hides all three content panes; the caller then shows the one that belongs to the chosen tab.
	 */
	private void clearChoose() {
		listView.setVisibility(View.GONE);
		sv_jifenguize.setVisibility(View.GONE);
		sv_changjianwenti.setVisibility(View.GONE);
	}

	/**
	 * Deselects every tab and hides the empty-list background; setAdapter shows that background
	 * again when the list is empty.
	 */
	private void clearSelected() {
		rl_bg.setVisibility(View.GONE);
		rl_tab1.setSelected(false);
		rl_tab2.setSelected(false);
		rl_tab3.setSelected(false);

		tv_tab1.setSelected(false);
		tv_tab2.setSelected(false);
		tv_tab3.setSelected(false);
	}

	// 访问网络
	public void getListFromWeb() {
		// The literal 3 and page_num are passed through to HttpUtil, and the reply is routed to
		// handler.
		new HttpUtil<JianZhi>().postAccessServer(context
				, WebUrlUtil.queryMyJobs(page_num, audit, context)
				, handler, JianZhi.class
				, 3
				, page_num);
	}

	/**
	 * Codes 1001, 1006 and 1007 only show the message as a toast. Code 1008 stores the reported
	 * page number, global page size and flag, then rebuilds the list, and 1009 rebuilds the list
	 * without changing them.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1001:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1006:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1007:
				MyToastUtil.toastMsg(context, msgstr);
				break;
			case 1008:
				page_num = msg.getData().getInt("page_num");
				// Writes a global value in AppConfig, so other code reading PAGE_SIZE sees the
				// size from this reply.
				AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
				flag = msg.getData().getInt("flag");
				setAdapter();
				break;
			case 1009:
				setAdapter();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Ends the refresh animation and forces the jobs tab and list to be visible, even if the user
	 * has since switched tabs. It then replaces the rows with every JianZhi stored by BaseDao and
	 * updates the count. For example, 4 stored rows show "4次", and none shows "0次" with the empty
	 * background.
	 */
	public void setAdapter() {
		listView.onRefreshComplete();
		clearSelected();
		clearChoose();
		rl_tab2.setSelected(true);
		tv_tab2.setSelected(true);
		listView.setVisibility(View.VISIBLE);
		list.clear();
		list.addAll((ArrayList<JianZhi>) new BaseDao(context).findAll(JianZhi.class));

		if (list.size() == 0) {
			rl_bg.setVisibility(View.VISIBLE);
			count.setText("0次");
		} else {
			rl_bg.setVisibility(View.GONE);
			count.setText(list.size() + "次");
		}
		adapter.notifyDataSetChanged();

		// flag 1 means more pages can be loaded, so pull-up stays enabled; any other value leaves
		// only pull-down refresh.
		if (1 == flag) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

	}

}
