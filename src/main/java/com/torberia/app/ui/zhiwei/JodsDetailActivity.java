/*
 * Shows one company's detail screen, with an intro tab for address, description, name, contact and
 * telephone and a second tab with a pull-to-refresh list of that company's other jobs. onCreate
 * finds the views, wires the listeners, selects the second tab, then sends two requests: company
 * info and the first page of jobs. Answers come back through the Handler, keyed by message code:
 * 1006 fills the intro and the collection star, 1008 and 1009 rebuild the list from the locally
 * stored Jobs, and 1004 flips the collection state. The handler and the listeners share page_num,
 * flag and collectionFlag.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.ZhiWeiAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Company;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.SucGetCollectionJobSuccess;
import com.torberia.app.bean.SucGetCompany;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.TiShiDialog;

import java.util.ArrayList;
import java.util.Collection;

public class JodsDetailActivity extends BaseActivity implements OnClickListener {


	/**
	 * Every message overwrites flag from its bundle, even toast-only ones; a bundle without "flag"
	 * yields 0, which setAdapter treats as "pull-up off".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			flag = msg.getData().getInt("flag");
			switch (msg.what) {

				case 1001:
					MyToastUtil.toastMsg(context, msgstr);
					break;
				case 1004:// 收藏
				{
					collectionFlag = 3 - collectionFlag;
					if (collectionFlag == 1) {
						commonTitleBar.setShoucangeSelected(true);
					} else {
						commonTitleBar.setShoucangeSelected(false);
					}

					MyToastUtil.toastMsg(context, msgstr);

				}

				break;
				case 1005:
					MyToastUtil.toastMsg(context, msgstr);
					break;
				case 1006:
					// 成功获取服务端数据
					bean = (SucGetCompany) msg.getData().getSerializable("entity");
					if (bean != null) {
						initValue();
					}

					break;
				case 1007:
					MyToastUtil.toastMsg(context, msgstr);
					break;
				case 1008:
					// Paging values come from the response; PAGE_SIZE is a global in AppConfig, so
					// this write is visible app-wide.
					page_num = msg.getData().getInt("page_num");
					AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
					flag = msg.getData().getInt("flag");
					setAdapter();
					break;

				// Rebuilds the list without touching page_num or flag.
				case 1009:
					setAdapter();
					break;
				default:
					break;
			}
		}
	};
	private RelativeLayout rl_tab1, rl_tab2;
	private TextView tv_tab1, tv_tab2;
	private LinearLayout ll_jieshao;
	private PullToRefreshListView listView;
	private RelativeLayout ll_other_zhiwei;
	private int sex;
	private String freetime = "";
	private String nature = "62";
	private String category = "550";
	private String province = "河北", city = "石家庄", county = "桥东区";
	private String time = "";
	private int state = 0;
	private int id = 0;
	private Intent intent;
	private String orderby = "";
	private ArrayList<Jobs> list;

	private RelativeLayout btn_container_going, btn_container_state_doing;
	private TextView btn_state_doing, btn_state_going;
	private FragmentManager fragmentManager = null;

	private int page_num = 1;

	private String uid = "";

	private String keyword = "";

	private int audit = 1;

	private RelativeLayout rl_bg;

	private ImageView tomonth;

	public Button rightButton;

	private Context context;

	private int needNet = 1;

	/**
	 * 1 lets setAdapter keep both pull directions; any other value leaves only pull-down refresh.
	 */
	private int flag = 1;

	private String map_x = "114.495952";
	private String map_y = "38.045200";
	private SucGetCompany bean;

	private TextView company_intro_value;
	private TextView work_address_value;
	private TextView shangjiamingcheng_value;
	private TextView company_name;
	private TextView iv_yanzheng;
	private int companyid;
	private ZhiWeiAdapter adapter;
	/**
	 * 1 means collected and 2 means not, matching the iscollect values read in initValue.
	 */
	private int collectionFlag = 2;
	private int iscollect = 2;
	private int jobid ;
	private TextView contact_tv,tel_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.jobs_detail_all);
		AppManager.getAppManager().addActivity(this);

		context = this;

		// Must run before initData, which dereferences listView, the tabs and commonTitleBar found
		// here; swapping them throws NullPointerException.
		initView();

		initData();


		//  默认选中第二个标签
		clearSelected();
		rl_tab2.setSelected(true);
		tv_tab2.setSelected(true);
		ll_other_zhiwei.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		getListFromWeb();
		getDataFromWeb();
	}

	private CommonTitleBar commonTitleBar;

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		// A missing extra defaults to 1, which the collect click treats as invalid and answers
		// with an error toast.
		companyid = getIntent().getIntExtra("companyid", 1);
		jobid = getIntent().getIntExtra("jobid", 0);
		commonTitleBar = (CommonTitleBar) this.findViewById(R.id.common_titlebar);
		commonTitleBar.setCenterText("其他兼职");
		commonTitleBar.setLeftVisible(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		rl_tab1 = (RelativeLayout) findViewById(R.id.rl_tabl);
		rl_tab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);

		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);

		contact_tv = (TextView) findViewById(R.id.contact_tv);
		tel_tv = (TextView) findViewById(R.id.tel_tv);

		rl_tab1.setOnClickListener(this);
		rl_tab2.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.listview);

		ll_jieshao = (LinearLayout) findViewById(R.id.ll_jieshao);

		ll_other_zhiwei = (RelativeLayout) findViewById(R.id.ll_other_zhiwei);


		company_intro_value = (TextView) findViewById(R.id.company_intro_value);
		work_address_value = (TextView) findViewById(R.id.work_address_value);

		shangjiamingcheng_value = (TextView) findViewById(R.id.shangjiamingcheng_value);

		company_name = (TextView) findViewById(R.id.company_name);
		iv_yanzheng = (TextView) findViewById(R.id.iv_yanzheng);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// clearSelected hides both panels first, so only the intro panel ends up visible.
			case R.id.rl_tabl:
				clearSelected();
				rl_tab1.setSelected(true);
				tv_tab1.setSelected(true);

				ll_jieshao.setVisibility(View.VISIBLE);

				break;
			case R.id.rl_tab2:
				clearSelected();
				rl_tab2.setSelected(true);
				tv_tab2.setSelected(true);

				ll_other_zhiwei.setVisibility(View.VISIBLE);
				listView.setAdapter(adapter);
				// needNet stays 1 in this class, so every switch to this tab reissues the list
				// request for the current page_num.
				if (needNet == 1) {// 需要加载网络
					getListFromWeb();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initData() {
		list = new ArrayList<Jobs>();
		adapter = new ZhiWeiAdapter(this, list);
		listView.setAdapter(adapter);
		// Starts with both pull directions; setAdapter narrows this once a response sets flag.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			// 下拉刷新数据（重新获取数据）
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Resetting to page 1 before the request makes a pull-down reload from the
					// first page.
					page_num = 1;
					getListFromWeb();
			}

			// 上拉加载下页，接着上页的数据
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Requests page_num as it stands; page_num changes only through a pull-down
					// reset or the value a 1008 message carries.
					getListFromWeb();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
									long arg3) {
				// The pull-to-refresh list puts its header at position 0, so tapping the first job
				// gives pos 1 and list index 0.
				intent = new Intent(context, JobsDetailNoManActivity.class);
				intent.putExtra("isShowCompanyDetail", false);
				intent.putExtra("companyid", list.get(pos-1).getCompany_id());
				intent.putExtra("id", list.get(pos - 1).getId());
				intent.putExtra("iscollect", list.get(pos - 1).getIscollect());
				intent.putExtra("isapply", list.get(pos - 1).getIsapply());
				startActivity(intent);
			}
		});

		// Selects the intro tab, but onCreate overrides this right afterwards with the second tab.
		clearSelected();
		rl_tab1.setSelected(true);
		tv_tab1.setSelected(true);
		ll_jieshao.setVisibility(View.VISIBLE);

		commonTitleBar.setShareClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonTitleBar.setShareSelected(true);
				showShare(false, null, false);
				
			}
		});
		
		
		commonTitleBar.setShoucangClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With no stored uid a TiShiDialog is shown and no request is sent.
				if (TextUtils.isEmpty(SafePreference.getUid(context))) {

					TiShiDialog dialog = new TiShiDialog(context);
					dialog.init();

				} else {
					// companyid 0 or 1 (1 being the default when the extra is absent) is refused
					// with a toast.
					if(!(companyid==0||companyid==1)){
						// Toggles between 1 and 2 (1 becomes 2, 2 becomes 1). The request carries the
						// new value, and case 1004 flips the flag to it before painting the star.
						new HttpUtil().postAccessServer(context, WebUrlUtil.collectOrDelCompany(companyid, 3 - collectionFlag, context),handler, SucGetCollectionJobSuccess.class, 1, 1);		
				
					}else {
						MyToastUtil.toastMsg(context, getString(R.string.com_collect_error));
					}
					
				}
				
			}
		});
	}

	/**
	 * 设置监听
	 */
	@Override
	protected void setListener() {

	}

	/**
	 * 设置所有tab都为未选中状态
	 */
	private void clearSelected() {
		rl_tab1.setSelected(false);
		rl_tab2.setSelected(false);
		tv_tab1.setSelected(false);
		tv_tab2.setSelected(false);
		// INVISIBLE keeps the panels' layout space, while rl_bg is removed; setAdapter shows rl_bg
		// again when the list is empty.
		ll_jieshao.setVisibility(View.INVISIBLE);
		ll_other_zhiwei.setVisibility(View.INVISIBLE);
		rl_bg.setVisibility(View.GONE);
	}

	public void getDataFromWeb() {
		// The handler's 1006 case expects the resulting SucGetCompany under the "entity" key.
		new HttpUtil().postAccessServer(context, WebUrlUtil.getCompanyInfo(
				companyid,context), handler, SucGetCompany.class,
				2, 1);
	}

	public void initValue() {
		// Only the first Company is used; a null or empty list leaves all views and the collection
		// state unchanged.
		ArrayList<Company> list = bean.getData();
		if (list != null && list.size() > 0) {
			Company company = list.get(0);
			work_address_value.setText(company.getAddress());
			company_intro_value.setText(company.getContents());
			shangjiamingcheng_value.setText(company.getCompanyname());
			company_name.setText(company.getCompanyname());
			contact_tv.setText(company.getContact());
			
			tel_tv.setText(company.getTelephone());
			iscollect = company.getIscollect();
			// An iscollect other than 1 or 2 keeps the previous collectionFlag and star.
			if (iscollect == 1) {// 1：是 2 否
				collectionFlag = 1;
				commonTitleBar.setShoucangeSelected(true);
			} else if (iscollect == 2) {// 1：是 2 否
				collectionFlag = 2;
				commonTitleBar.setShoucangeSelected(false);
			}
		}
	}
	
	

	public void getListFromWeb() {

		// Asks for 20 jobs on page page_num; the rows are not read from the message but from
		// BaseDao in setAdapter.
		new HttpUtil().postAccessServer(context, WebUrlUtil.company_other_jobs(
				 20, page_num, companyid, jobid,context), handler,
				Jobs.class, 3, page_num);

	}

	public void setAdapter() {
		// Ends the pull indicator whether or not rows arrived.
		listView.onRefreshComplete();
		// The list is replaced, not appended, with every Jobs row BaseDao holds, so what is shown
		// is the whole local store.
		list.clear();
		list.addAll((Collection<? extends Jobs>) new BaseDao(context)
				.findAll(Jobs.class));
		adapter.notifyDataSetChanged();
		if (list.size() == 0) {
			rl_bg.setVisibility(View.VISIBLE);
		} else {
			rl_bg.setVisibility(View.GONE);
		}
		
		// For example, flag 1 gives Mode.BOTH, while flag 0 gives Mode.PULL_FROM_START, which
		// stops further pull-up loads until a later message sets flag back to 1.
		if (1 == flag) {
			listView.setMode(Mode.BOTH);
		} else {
			listView.setMode(Mode.PULL_FROM_START);
		}
	}

	private void showShare(boolean silent, String platform, boolean captureView) {
	}

}
