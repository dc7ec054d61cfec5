/*
 * Shows the enterprise wallet's accounts (bank cards and Alipay accounts) in a pull-to-refresh
 * list and lets the user add, edit or delete them, or pick one to return to the caller.
 * getListFromWeb posts the query with handler. On a success or offline message, setAdapter
 * rebuilds the list from the local database and initAlipayButton sets the other-account button
 * from the returned alipay flag. page_num and flag are shared between the refresh callbacks, the
 * handler and setAdapter. When started with needChuanZhi true, tapping a complete account hands it
 * back through setResult, and tapping an incomplete one opens the bank editor instead.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.BankDivideAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Bank;
import com.torberia.app.bean.SucGetBank;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.AlipayGaiDongTiShiDialog;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.PopMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 企业钱包设置
 * 	银行账号列表
 * 	增加银行卡，修改支付宝 按钮
 */
public class CompanyWallectSetBankActivity extends BaseActivity{

	private Context				context;
	private PopMenu				popMenu;
	private Intent				intent;
	//content
	private PullToRefreshListView	listView;
	//titlebar start
	private CommonTitleBar commonTitleBar;
	//titlebar end
	//content
	private List<Bank>			datalist;
	private BankDivideAdapter	adapter;
	private TextView tv_bg;
	private TextView tv_other_account;//其他账号
	private TextView tv_add_bank;//添加银行卡
	
	/**
	 * Passed to postAccessServer with each request. It is reset to 1 before every full reload and
	 * replaced by the page_num the handler receives on success.
	 */
	private int page_num = 1;/*	网络请求参数	*/
	/**
	 * A value of 1 keeps both pull directions enabled so more rows can be loaded; any other value
	 * from the handler limits the list to pull-down refresh.
	 */
	private int flag = 1;/*	列表 刷新 显示标志	*/
	private int uid=0;
	/**
	 * Saved when the context menu is built, so onContextItemSelected has a fallback when the
	 * chosen item carries no menu info.
	 */
	private AdapterView.AdapterContextMenuInfo selectedMenuInfo = null;
	private ListView listView2;
	private String alipay="0";	//是否有多余支付宝账号：0、没有1、有
	/**
	 * When true, tapping a row or getting a result back from the Alipay screen sends the chosen
	 * account to the caller and closes this screen.
	 */
	private boolean needChuanZhi=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.company_wallect_set_bank);
		AppManager.getAppManager().addActivity(this);
		needChuanZhi=getIntent().getBooleanExtra("needChuanZhi", false);
		initView();
		initData();
		getListFromWeb();
		setListener();

	}

	@Override
	public void initView() {
		//PullToRefresh
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		//tv_bg
		tv_bg = (TextView) findViewById(R.id.tv_bg);
		//titlebar start
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		//titlebar end
		//content
		tv_add_bank = (TextView) findViewById(R.id.tv_add_bank);
		tv_other_account = (TextView) findViewById(R.id.tv_other_account);
		//content
		//PullToRefresh
		datalist = new ArrayList<Bank>();
		adapter = new BankDivideAdapter(context, datalist);
		listView.setAdapter(adapter);
		listView2=listView.getRefreshableView();
		listView.setMode(PullToRefreshBase.Mode.BOTH);/*两个方法共享页面数据*/

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from the first page; pull-up reuses whatever page_num the
				// last successful response stored.
				page_num = 1;
				getListFromWeb();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getListFromWeb();
			}
		});
		//长按 修改与删除
		itemOnLongClick();


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if(needChuanZhi){
					// Positions are shifted by one because the pull-to-refresh list puts a header
					// row ahead of the data, so position 1 is datalist index 0.
					Bank bank=datalist.get(position-1);
					// The extras go onto the launching intent, which is what setResult hands back
					// to the caller.
					Intent intent=getIntent();
					intent.putExtra("result", bank.getCard_namber());
					intent.putExtra("id", bank.getBankid());
					intent.putExtra("account_type", bank.getAccount_type());

					// Each of these checks sends an incomplete account to the bank editor, with
					// the account as entity, instead of returning it: bank field "0", no card
					// number, no full name, or a bank-type account (account_type 1) without a
					// province.
					if("0".equals(bank.getBank())){
						intent=new Intent(CompanyWallectSetBankActivity.this,CompanyWallectSetAddBankActivity.class);
						intent.putExtra("entity",bank);
						startActivity(intent);
						return;
					}
					else if(bank.getCard_namber()==null||TextUtils.isEmpty(bank.getCard_namber()+"")){
						intent=new Intent(CompanyWallectSetBankActivity.this,CompanyWallectSetAddBankActivity.class);
						intent.putExtra("entity",bank);
						startActivity(intent);
						return;
					}
					else if(bank.getFullname()==null||TextUtils.isEmpty(bank.getFullname()+"")){
						intent=new Intent(CompanyWallectSetBankActivity.this,CompanyWallectSetAddBankActivity.class);
						intent.putExtra("entity",bank);
						startActivity(intent);
						return;
					}
					else if(bank.getAccount_type()==1&&TextUtils.isEmpty(bank.getProvince())){
						intent=new Intent(CompanyWallectSetBankActivity.this,CompanyWallectSetAddBankActivity.class);
						intent.putExtra("entity",bank);
						startActivity(intent);
						return;
					}

					// Only a complete account reaches here, and the caller receives its card
					// number, id and account type.
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		});
	}/*	end initView */


	/**
	 * 	获取服务数据
	 */
	public void getListFromWeb(){
		// Always asks for type 1 of this user's accounts. page_num is not a parameter here; it is
		// passed separately to postAccessServer together with Bank.class and the constant 3.
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("uid", SafePreference.getUid(context));
		paramsMap.put("type", "1");
		new HttpUtil().postAccessServer(context, WebUrlUtil.urlString("pay.php", "get_all_account", paramsMap), handler,
				Bank.class, 3, page_num);
	}/*	end getListFromWeb */


	private void initAlipayButton(){
		// A null or empty flag leaves the button's visibility as it was; "0" hides the button and
		// any other value shows it.
		if(!TextUtils.isEmpty(alipay)){
			if(alipay.equals("0")){
				tv_other_account.setVisibility(View.GONE);
			}
			else {
				tv_other_account.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 	Adapter设置
	 */
	public void setAdapter(){
		// Stops the refresh spinner first, whether the data came from a fresh response or from the
		// offline path.
		listView.onRefreshComplete();

		datalist.addAll(new BaseDao(context).findAll(Bank.class));

		// The list shown is the full set of Bank rows in the local database, bound to a new
		// adapter. Each call therefore replaces the whole list instead of appending a page.
		datalist = new BaseDao<Bank>(context).findAll(Bank.class);


		adapter = new BankDivideAdapter(context, datalist);
		listView.setAdapter(adapter);

		// tv_bg is the empty-state background and is visible only when no rows are stored.
		if(datalist.size()>0){
			tv_bg.setVisibility(View.GONE);
		}else{
			tv_bg.setVisibility(View.VISIBLE);
		}


		// Example: flag 1 from the last response keeps Mode.BOTH, so pulling up fetches more; flag
		// 0 switches to PULL_FROM_START and pull-up stops loading.
		if(1==flag){
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}/*	end setAdapter */

	protected void initData() {
		//titlebar start
		commonTitleBar.setCenterText("账户设置");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//titlebar end
	}

	/**
	 * 对话框事件监听器
	 */
	AdapterView.OnItemClickListener	popmenuItemClickListener	= new AdapterView.OnItemClickListener()
																{
																	@Override
																	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
																		// Position 0 opens the bank-card editor and position
																		// 1 the Alipay editor, both without an entity extra;
																		// any other position only closes the menu.
																		switch (position) {
																		case 0:
																			startActivity(new Intent(context, CompanyWallectSetAddBankActivity.class));
																			break;

																		case 1:
																			startActivity(new Intent(context, CompanyWallectSetAddAliActivity.class));
																			break;
																		default:
																			break;
																		}
																		popMenu.dismiss();
																	}
																};

	protected void setListener() {
		//其他账号
		tv_other_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With alipay "1" a notice dialog is shown. Otherwise the Alipay screen is started
				// for result with request code 1 and the needChuanZhi flag, and its result is
				// forwarded in onActivityResult.
				if(!TextUtils.isEmpty(alipay)&&alipay.equals("1")){
					AlipayGaiDongTiShiDialog alipayGaiDongTiShiDialog=new AlipayGaiDongTiShiDialog(context);
					alipayGaiDongTiShiDialog.init();
				}
				else {
					Intent intent = new Intent(context,CompanyWallectSetAlipayActivity.class);
					intent.putExtra("needChuanZhi",needChuanZhi);
					startActivityForResult(intent,1);
				}
			}
		});
		//添加银行卡
		tv_add_bank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, CompanyWallectSetAddBankActivity.class));
			}
		});


	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			// Success: the message carries the alipay flag, page_num, the page size and the
			// more-pages flag, and all are stored before the list is rebuilt.
			case 1008: {

				alipay=msg.getData().getString("alipay");
				page_num = msg.getData().getInt("page_num");
				// PAGE_SIZE is a static field on AppConfig, so this response changes it for every
				// other reader too.
				AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
				flag = msg.getData().getInt("flag");
				setAdapter();
				initAlipayButton();


				break;
			}
			case 1009: {
				//网络有问题时读取本地数据
				alipay=msg.getData().getString("alipay");
				setAdapter();
				initAlipayButton();
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Receives the result of a delete sent by getDataFromWeb. On 1004 it shows the message and
	 * reloads from page 1 so the deleted row disappears; 1001 and 1005 only show the message.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
			case 1004: {
				MyToastUtil.toastMsg(context, msgstr);
				page_num = 1;
				getListFromWeb();
				break;
			}
			case 1001: {
				MyToastUtil.toastMsg(context, msgstr);
				break;
			}
			case 1005: {
				MyToastUtil.toastMsg(context, msgstr);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Converts JSON into a SucGetBank with Gson. Malformed JSON is logged, and an empty SucGetBank
	 * created beforehand is returned instead of throwing.
	 */
	public static SucGetBank parseRegBean(String json) {
		Type type = new TypeToken<SucGetBank>() {
		}.getType();
		SucGetBank bean = new SucGetBank();
		try {
			bean = new Gson().fromJson(json, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 	用listview.setOnCreateContextMenuListener(l)
	 * 	替换listview.setOnItemLongClickListener
	 */
	private void itemOnLongClick() {
		listView2
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					public void onCreateContextMenu(ContextMenu menu,
							View v, ContextMenu.ContextMenuInfo menuInfo) {
						// Item ids 0 and 1 are matched in onContextItemSelected, where 0 edits and
						// 1 deletes.
						menu.add(0, 0, 0, "修改");
						menu.add(0, 1, 0, "删除");

						// Saved so onContextItemSelected can still find the pressed row when the
						// item's own menu info is null.
						selectedMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
					}
				});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (info == null) {
			info = selectedMenuInfo;
		}
		switch (item.getItemId()) {
		case 0:
			// The index is position minus one because of the list header. account_type 1 opens the
			// bank editor and any other type opens the Alipay editor, each with the account as
			// entity.
			if(datalist.get(info.position - 1).getAccount_type()==1){//银行卡
				intent = new Intent(this, CompanyWallectSetAddBankActivity.class);
				intent.putExtra("entity", datalist.get(info.position - 1));
				startActivity(intent);
			}
			else {//支付宝
				intent = new Intent(this, CompanyWallectSetAddAliActivity.class);
				intent.putExtra("entity", datalist.get(info.position - 1));
				startActivity(intent);

			}
			
			break;
		case 1:
			// The delete is sent with the account type and bank id; the list is refreshed only
			// when mhandler receives 1004.
			getDataFromWeb(datalist.get(info.position - 1).getAccount_type(),
					datalist.get(info.position - 1).getBankid());

			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	public void getDataFromWeb(int type, int bid) {
		// Results go to mhandler, not handler, so a delete response is answered with a toast and a
		// reload rather than a direct rebuild.
		new HttpUtil().postAccessServer(context, WebUrlUtil.delBank(type, bid), mhandler, Bank.class, 1, 1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page each time the screen comes to the foreground, so changes
		// made in the editor screens appear without a manual pull.
		page_num = 1;
		getListFromWeb();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the Alipay screen is forwarded. id and account_type default to 1
		// when the returned intent lacks them, and this screen then closes with the same result.
		if(resultCode==RESULT_OK){
			Intent intent=getIntent();
			intent.putExtra("result", ""+data.getStringExtra("result"));
			intent.putExtra("id", data.getIntExtra("id",1));
			intent.putExtra("account_type", data.getIntExtra("account_type",1));
			setResult(RESULT_OK,intent);
			finish();
		}
	}
}
