/*
 * Lists a company user's payout accounts, bank cards and Ali accounts alike, in a pull-to-refresh
 * list, and lets the user edit or delete them by long press. Page loads go out through HttpUtil
 * with handler as the reply target. On its 1008 or 1009 messages, setAdapter rebuilds the list
 * from what BaseDao holds for Bank and picks the pull modes. Editing opens the bank or Ali form
 * according to the account type. Deletion replies go to mhandler, where 1004 reloads from page 1,
 * as every onResume also does.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.torberia.app.adapter.BankAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Bank;
import com.torberia.app.bean.SucGetBank;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.AddAccountDialog;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.PopMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业用户银行卡设置
 */
public class CompanyWallectSetActivity extends BaseActivity {
	private Context context;
	private CommonTitleBar commonTitleBar;
	private BankAdapter adapter;
	private PullToRefreshListView listView;
	private ListView listView2;
	private List<Bank> datalist;
	/**
	 * Page sent with each list request. It is reset to 1 on pull-down, on resume and after a
	 * delete; otherwise it is overwritten by the page_num field of a 1008 reply.
	 */
	private int page_num = 1;
	/**
	 * Copied from a 1008 reply. A value of 1 keeps pull-up loading enabled; any other value limits
	 * the list to pull-down.
	 */
	private int flag = 1;
	private TextView tv_bg;
	private int uid = 0;
	private PopMenu popMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.company_wallect_set);
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
		getListFromWeb();

	}

	@Override
	public void initView() {
		listView = (PullToRefreshListView) this.findViewById(R.id.listview);
		tv_bg = (TextView) findViewById(R.id.tv_bg);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		datalist = new ArrayList<>();
		adapter = new BankAdapter(context, datalist);
		listView.setAdapter(adapter);
		listView2 = listView.getRefreshableView();
		// BOTH only until the first reply, after which setAdapter sets the mode from flag.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
				page_num = 1;
				getListFromWeb();
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
				// Sends page_num unchanged, so loading more depends on the value the last 1008
				// reply stored.
				getListFromWeb();
			}

		});
		itemOnLongClick();

	}

	public void getListFromWeb() {

		// Replies arrive in handler below; the 3 and page_num are passed to HttpUtil as they are.
		new HttpUtil<Bank>().postAccessServer(context, WebUrlUtil.getMyBankList(page_num, context), handler,
				Bank.class, 3, page_num);

	}

	public void setAdapter() {
		// Stops the pull indicator first, so it ends on both 1008 and 1009 replies.
		listView.onRefreshComplete();

		datalist.addAll(new BaseDao(context).findAll(Bank.class));
		// The list shown is whatever BaseDao returns for Bank at this moment, not the message
		// contents, and a fresh adapter is set each time.
		datalist = new BaseDao<Bank>(context).findAll(Bank.class);
		adapter = new BankAdapter(context, datalist);
		listView.setAdapter(adapter);
		// tv_bg is shown only when BaseDao returned no rows.
		if (datalist.size() > 0) {
			tv_bg.setVisibility(View.GONE);
		} else {
			tv_bg.setVisibility(View.VISIBLE);
		}
		if (1 == flag) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	protected void initData() {
		commonTitleBar.setCenterText("账户设置");
		commonTitleBar.setLeftVisible(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CompanyWallectSetActivity.this.finish();
			}
		});

		commonTitleBar.setRightView("添加", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddAccountDialog dialog = new AddAccountDialog(context);
				dialog.init();


			}
		});

	}

	@Override
	protected void setListener() {

	}

	/**
	 * 解析网络返回的 JSON
	 */
	public static SucGetBank parseRegBean(final String param) {
		// TypeToken captures the type for Gson. On malformed JSON the stack trace is printed and
		// the empty SucGetBank made above is returned instead of an exception.
		final Type type = new TypeToken<SucGetBank>() {
		}.getType();
		SucGetBank bean = new SucGetBank();
		try {
			bean = new Gson().fromJson(param, type);

		} catch (final JsonSyntaxException e) {
			e.printStackTrace();
		}
		return bean;
	}

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 opens the bank form and 1 the Ali form, both in add mode because no
			// entity extra is set. The menu is dismissed whatever was picked.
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

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				case 1008:

					// 1008 carries paging state: the page number, the page size stored globally in
					// AppConfig, and flag, which setAdapter reads right after.
					page_num = msg.getData().getInt("page_num");
					AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
					flag = msg.getData().getInt("flag");
					setAdapter();
					break;
				// 1009 redraws from BaseDao without touching any paging state.
				case 1009:
					setAdapter();
					break;
				default:
					break;
			}
		}
	};

	private AdapterView.AdapterContextMenuInfo selectedMenuInfo = null;
	private Intent intent;

	private void itemOnLongClick() {
		listView2.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
											ContextMenu.ContextMenuInfo menuInfo) {

				// Item ids 0 (edit) and 1 (delete) are the ids onContextItemSelected switches on.
				menu.add(0, 0, 0, "修改");
				menu.add(0, 1, 0, "删除");
				// Kept because getMenuInfo can return null when the item is selected;
				// onContextItemSelected then falls back to this value.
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
		// position 减 1 以跳过下拉刷新列表的头部
		switch (item.getItemId()) {
			case 0:
				// Account type 1 is a bank card, the type the bank form saves; any other type goes
				// to the Ali form, which saves type 2. Passing the row as the entity extra puts
				// the form in edit mode.
				if (datalist.get(info.position - 1).getAccount_type() == 1) {
					intent = new Intent(this, CompanyWallectSetAddBankActivity.class);
					intent.putExtra("entity", datalist.get(info.position - 1));
					startActivity(intent);
				} else {
					intent = new Intent(this, CompanyWallectSetAddAliActivity.class);
					intent.putExtra("entity", datalist.get(info.position - 1));
					startActivity(intent);
				}

				break;
			// Delete posts the row's account type and bank id.
			case 1:

				// 删除该条记录
				getDataFromWeb(datalist.get(info.position - 1).getAccount_type(), datalist.get(info.position - 1).getBankid());

				break;
			default:
				break;
		}
		return super.onContextItemSelected(item);
	}

	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgstr = msg.getData().getString("msg");
			switch (msg.what) {
				// 1004 shows the message and reloads from page 1 so the list reflects the delete;
				// 1001 and 1005 only show the server message.
				case 1004:
					MyToastUtil.toastMsg(context, msgstr);
					page_num = 1;
					getListFromWeb();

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

	public void getDataFromWeb(int type, int bid) {

		// mhandler receives this reply, so a delete never calls setAdapter directly.
		new HttpUtil<Bank>().postAccessServer(context, WebUrlUtil.delBank(type, bid), mhandler, Bank.class, 1, 1);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 whenever the screen returns to the front, for example after an add
		// or edit form closes on success. onCreate also calls getListFromWeb, so a first start
		// sends two requests.
		page_num = 1;
		getListFromWeb();
	}
}
