/*
 * Shows the user's saved payout accounts in a pull-to-refresh list and returns the tapped account
 * to the calling screen. Each fetch posts WebUrlUtil.getMyBankList for page_num. On 1008 or 1009,
 * handler rebuilds the list from every Bank row in the local BaseDao store rather than from the
 * message, and flag decides whether pulling up for more is still offered. A tapped account with
 * missing details opens the add-bank screen to complete it, while a complete one is written into
 * the launching Intent and returned with RESULT_OK. The title bar's add button drops down a
 * PopMenu leading to the add-bank or add-Ali screen, and onResume reloads from page 1.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.BankAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Bank;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.PopMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号选择
 */
public class CompanyWallGetMoneySelectAcitvity extends BaseActivity implements View.OnClickListener{
    private CommonTitleBar commonTitleBar;
    private PullToRefreshListView listView;
    private List<Bank> datalist;
    private BankAdapter adapter;
    private Context context;

    private int page_num = 1; //默认进来第一页
    /**
     * A value of 1 keeps both pull directions; any other value, set from a 1008 reply, leaves only
     * pull-down refresh.
     */
    private int flag = 1; //标识该页码下 还有没有数据 0 表示没有数据 1表示有数据
    private int uid = 0;

    /**
     * Created after the title-bar listener is set, but that listener reads it only when tapped,
     * and by then onCreate has assigned it.
     */
    private PopMenu popMenu; //弹出

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.company_wallect_set_select);
        AppManager.getAppManager().addActivity(this);
        commonTitleBar=(CommonTitleBar) findViewById(R.id.common_titlebar);
        commonTitleBar.setCenterText("账号列表");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyWallGetMoneySelectAcitvity.this.finish();
            }
        });
        commonTitleBar.setRightView("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.showAsDropDown(v);
            }
        });

        initView();
        // First load; onResume, which runs after onCreate, sends the same page-1 request again.
        getListFromWeb();

        popMenu=new PopMenu(context);
        popMenu.addItems(new String[] { "添加银行卡", "添加支付宝" });
        popMenu.setOnItemClickListener(popmenuItemClickListener);

    }

    @Override
    public void onClick(View view) {

    }

    AdapterView.OnItemClickListener popmenuItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the addItems order: 0 is the bank-card item and 1 is the second
            // item.
            switch (position) {
                case 0:
                    // 添加银行卡
                    startActivity(new Intent(context, CompanyWallectSetAddBankActivity.class));
                    break;
                case 1:
                    // 添加支付宝
                    startActivity(new Intent(context, CompanyWallectSetAddAliActivity.class));
                    break;
                default:
                    break;
            }
            // Closes the menu whichever item was picked, including unknown positions.
            popMenu.dismiss();
        }
    };

    /**
     * 初始化views
     */
    @Override
    public void initView() {
        listView=(PullToRefreshListView) findViewById(R.id.listview);
        datalist=new ArrayList<>();
        adapter=new BankAdapter(context,datalist);
        listView.setAdapter(adapter);
        // Starts with both directions allowed; setAdapter narrows this to pull-down only when flag
        // is not 1.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, while pull-up sends whatever page_num the last
                // 1008 reply stored.
                page_num = 1;
                getListFromWeb();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListFromWeb();
            }
        });

        //点击操作 选择账号、或者补全银行卡信息
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The list's positions include the pull-to-refresh header, so position 1 maps to
                // datalist index 0.
                Bank bank = datalist.get(position - 1);
                // Reuses the Intent that started this screen to carry the card number, id and
                // account type back to the caller.
                Intent intent = getIntent();
                intent.putExtra("result", bank.getCard_namber());
                intent.putExtra("id", bank.getBankid());
                intent.putExtra("account_type",bank.getAccount_type());
                // Each branch below sends an incomplete account to the add-bank screen as "entity"
                // and keeps this screen open: bank equal to "0", no card number, no full name, or
                // account_type 1 without a province. Only an account that gets past all four
                // checks is returned.
                if ("0".equals(bank.getBank())) {
                    Intent intent2 = new Intent(CompanyWallGetMoneySelectAcitvity.this, CompanyWallectSetAddBankActivity.class);
                    intent2.putExtra("entity", bank);
                    CompanyWallGetMoneySelectAcitvity.this.startActivity(intent2);
                } else if (bank.getCard_namber() == null || TextUtils.isEmpty("" + bank.getCard_namber())) {
                    Intent intent2 = new Intent(CompanyWallGetMoneySelectAcitvity.this, CompanyWallectSetAddBankActivity.class);
                    intent2.putExtra("entity", bank);
                    CompanyWallGetMoneySelectAcitvity.this.startActivity(intent2);
                } else if (bank.getFullname() == null || TextUtils.isEmpty("" + bank.getFullname())) {
                    Intent intent2 = new Intent(CompanyWallGetMoneySelectAcitvity.this, CompanyWallectSetAddBankActivity.class);
                    intent2.putExtra("entity", bank);
                    CompanyWallGetMoneySelectAcitvity.this.startActivity(intent2);
                } else if ((bank.getAccount_type()==1)&& (TextUtils.isEmpty(bank.getProvince()))) {
                    Intent intent2 = new Intent(CompanyWallGetMoneySelectAcitvity.this,CompanyWallectSetAddBankActivity.class);
                    intent2.putExtra("entity", bank);
                    CompanyWallGetMoneySelectAcitvity.this.startActivity(intent2);
                } else {
                    // Returns RESULT_OK with the extras set above and closes this screen.
                    CompanyWallGetMoneySelectAcitvity.this.setResult(RESULT_OK, intent);
                    CompanyWallGetMoneySelectAcitvity.this.finish();
                }

            }
        });
    }

    /**
     * 获取网络数据
     */
    public void getListFromWeb() {
        // Passes 3 and the current page to HttpUtil; the results are read back in handler.
        new HttpUtil<Bank>().postAccessServer(context, WebUrlUtil.getMyBankList(page_num, context), handler, Bank.class,
                3, page_num);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    // Server paging fields overwrite local state: page_num for the next pull-up,
                    // the static AppConfig.PAGE_SIZE, and flag.
                    page_num = msg.getData().getInt("page_num");
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    setAdapter();
                    break;
                // 1009 carries no paging fields, so flag keeps its last value, but the list is
                // still rebuilt.
                case 1009:
                    setAdapter();
                    break;
            }
        }
    };

    public void setAdapter() {
        // Ends the refresh spinner first so the pull always finishes, even if no rows come back.
        listView.onRefreshComplete();
        datalist.clear();
        // Replaces the list with every stored Bank row instead of appending a page, so what shows
        // is whatever the local store holds.
        datalist.addAll(new BaseDao(CompanyWallGetMoneySelectAcitvity.this).findAll(Bank.class));
        adapter.notifyDataSetChanged();
        if (1 == flag) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets to page 1 each time the screen comes back, for example after the add-bank or
        // add-Ali screen, so new accounts are fetched.
        page_num=1;
        getListFromWeb();
    }
}
