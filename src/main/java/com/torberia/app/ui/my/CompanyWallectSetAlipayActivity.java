/*
 * Lists the user's payout accounts in a pull-to-refresh list and lets the user add, edit or delete
 * them. getListFromWeb posts uid and type 2 to get_all_account with handler as the callback. Codes
 * 1008 and 1009 make setAdapter reload every stored Bank row through BaseDao and build a new
 * adapter. A long-press context menu records the pressed row, then either opens the bank or Alipay
 * editor with that entry, or sends a delete request whose reply goes to mhandler, which on 1004
 * reloads from page one. When started with needChuanZhi true, tapping a row returns that account
 * to the caller, and onResume refetches each time the screen comes back.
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
import com.torberia.app.adapter.BankDivideAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Bank;
import com.torberia.app.bean.SucGetBank;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.PopMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 账户设置的二级页面添加支付宝
 */
public class CompanyWallectSetAlipayActivity extends BaseActivity {

    //  组件声明
    private CommonTitleBar commonTitleBar;
    private PullToRefreshListView listView;//账户列表
    private Context context;
    /**
     * Empty-state view, which setAdapter shows when no Bank rows are loaded.
     */
    private TextView tv_bg;
    private TextView tv_add_alipay;//添加支付宝
    /**
     * The inner ListView of the pull-to-refresh wrapper; itemOnLongClick attaches the context menu
     * listener to it.
     */
    private ListView listView2;
    private int page_num = 1;   //  页码
    private int flag = 1;
    private int uid = 0;
    private BankDivideAdapter adapter;
    private List<Bank> datalist;    //  数据源
    /**
     * Read from the starting intent. When true, a row tap returns the account; when false (the
     * default), a tap does nothing.
     */
    private boolean needChuanZhi;
    /**
     * Holds the last edit intent built in onContextItemSelected.
     */
    private Intent intent;
    private PopMenu popMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.company_wallect_set_alipay);
        AppManager.getAppManager().addActivity(this);

        //  组件初始化
        initView();
        // Needs to be set before any tap, because the item click listener reads it only when a row
        // is clicked.
        needChuanZhi = this.getIntent().getBooleanExtra("needChuanZhi", false);
        // initData sets up the title bar, so it relies on commonTitleBar having been found in
        // initView.
        initData();

        //  初始化数据
        getListFromWeb();

        //  添加监听
        setListener();
    }

    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        tv_bg = (TextView) findViewById(R.id.tv_bg);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        tv_add_alipay = (TextView) findViewById(R.id.tv_add_alipay);
        datalist = new ArrayList<Bank>();
        adapter = new BankDivideAdapter(context, datalist);
        listView.setAdapter(adapter);
        // itemOnLongClick uses this inner list, so it must run after this line, as it does.
        listView2 = listView.getRefreshableView();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //  刷新数据
                page_num = 1;
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //  加载数据
                getListFromWeb();
            }

        });
        itemOnLongClick();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(needChuanZhi) {
                    // Row positions are one ahead of datalist, so position 1 is datalist element
                    // 0.
                    Bank bank = datalist.get(position - 1);
                    Intent intent = getIntent();
                    intent.putExtra("result", bank.getCard_namber());
                    intent.putExtra("id", bank.getBankid());
                    // account_type goes back with the card number and id, so the result carries
                    // which kind of account was picked.
                    intent.putExtra("account_type", bank.getAccount_type());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            //  获取传入的msg
            msg.getData().getString("msg");

            // handler only deals with list loading; messages with any other code, such as 1001, do
            // nothing here.
            switch (msg.what) {
                case 1008: //1008 加载数据库
                    page_num = msg.getData().getInt("page_num");
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    setAdapter();
                    break;
                case 1009://刷新数据库
                    setAdapter();
                    break;
            }
        }

    };

    /**
     * Receives the replies to delete requests from getDataFromWeb. Codes 1001 and 1005 only show
     * the text, while 1004 shows it and reloads the list from page one.
     */
    Handler mhandler = new Handler() {

        public void handleMessage(Message msg) {
            //  获取传入的msg
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1004: //提示并刷新列表
                    MyToastUtil.toastMsg(context, msgstr);
                    page_num = 1;
                    getListFromWeb();
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }

    };

    // 获取账户列表
    public void getListFromWeb() {
        // 设置参数
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // LinkedHashMap keeps insertion order, so the URL gets uid from SafePreference first and
        // then type.
        params.put("uid", SafePreference.getUid(context));
        params.put("type", "2");
        // 接口连接
        String url2 = WebUrlUtil.urlString("pay.php", "get_all_account", params);

        // page_num goes with the request, and the reply reaches handler rather than mhandler.
        new HttpUtil<Bank>().postAccessServer(context, url2, handler,
                Bank.class, 3, page_num);
    }

    public void setAdapter() {
        listView.onRefreshComplete();
        datalist.addAll(new BaseDao<Bank>(context).findAll(Bank.class));//从数据库中读取
        datalist = new BaseDao<Bank>(context).findAll(Bank.class);
        // A fresh adapter is built on the reloaded list and set on the view each time, instead of
        // notifying the old adapter.
        adapter = new BankDivideAdapter(context, datalist);
        listView.setAdapter(adapter);
        // Example: zero stored Bank rows shows tv_bg; one or more rows hides it.
        if (datalist.size() > 0) {
            tv_bg.setVisibility(View.GONE);
        } else {
            tv_bg.setVisibility(View.VISIBLE);
        }
        // With flag 1 both pull directions stay on; any other value leaves only pull-down refresh.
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
                CompanyWallectSetAlipayActivity.this.finish();
            }
        });
    }

    @Override
    protected void setListener() {
        // Opens the Alipay editor with no entity extra, which is the add case.
        tv_add_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(context,
                        CompanyWallectSetAddAliActivity.class));
            }
        });
    }

    /**
     * Position 0 opens the bank editor and position 1 the Alipay editor; popMenu is dismissed
     * after the switch.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (position) {
                case 0:
                    startActivity(new Intent(context,
                            CompanyWallectSetAddBankActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(context,
                            CompanyWallectSetAddAliActivity.class));
                    break;
            }
            popMenu.dismiss();
        }
    };

    /**
     * Parses json into SucGetBank with Gson. On a JsonSyntaxException it prints the stack trace
     * and returns the empty SucGetBank made beforehand, so that case still yields an object.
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
     * Saved by the context menu listener as a fallback, for when onContextItemSelected gets a menu
     * item without menu info.
     */
    private AdapterView.AdapterContextMenuInfo selectedMenuInfo = null;

    private void itemOnLongClick() {
        listView2.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Item ids 0 and 1 match the cases handled in onContextItemSelected.
                menu.add(0, 0, 0, "修改");
                menu.add(0, 1, 0, "删除");
                selectedMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo;
        menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Falls back to the info saved when the menu was built for the long-pressed row.
        if (menuInfo == null) {
            menuInfo = selectedMenuInfo;
        }
        switch (item.getItemId()) {
            case 0:
                // account_type 1 opens the bank editor and any other value opens the Alipay
                // editor. Either way, the chosen Bank is passed as the entity extra, and the
                // position is lowered by one to index datalist.
                if (datalist.get(menuInfo.position - 1).getAccount_type() == 1) {
                    CompanyWallectSetAlipayActivity.this.intent = new Intent(CompanyWallectSetAlipayActivity.this,
                            CompanyWallectSetAddBankActivity.class);
                    CompanyWallectSetAlipayActivity.this.intent.putExtra("entity", datalist.get(menuInfo.position - 1));

                    startActivity(intent);
                } else {
                    CompanyWallectSetAlipayActivity.this.intent = new Intent(CompanyWallectSetAlipayActivity.this,
                            CompanyWallectSetAddAliActivity.class);
                    CompanyWallectSetAlipayActivity.this.intent.putExtra("entity", datalist.get(menuInfo.position - 1));
                    startActivity(intent);
                }
                break;
            case 1:
                // Deletes by account type and bankid; the reply is handled by mhandler, which
                // reloads the list on code 1004.
                CompanyWallectSetAlipayActivity.this.getDataFromWeb(datalist.get(menuInfo.position - 1).getAccount_type(), datalist.get(menuInfo.position - 1).getBankid());
                break;
            default:
                break;
        }
        // The superclass result is returned for every item id, including the two handled above.
        return super.onContextItemSelected(item);
    }

    /**
     * Sends the delete URL built by WebUrlUtil.delBank for the given type and bank id, always as
     * page 1, with mhandler as the callback.
     */
    public void getDataFromWeb(int type, int bid) {
        new HttpUtil<Bank>().postAccessServer(context, WebUrlUtil.delBank(type, bid), mhandler, Bank.class, 1, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page_num = 1;
        getListFromWeb();
    }
}
