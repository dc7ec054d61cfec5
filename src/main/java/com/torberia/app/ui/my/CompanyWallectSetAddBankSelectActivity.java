/*
 * Shows a pull-to-refresh list of banks and hands the tapped bank back to the screen that started
 * it. getListFromWeb sends a request through HttpUtil with handler as the callback. When handler
 * gets code 1008 or 1009 it calls setAdapter, which reloads every stored BankItem through BaseDao
 * and redraws the list. Paging state (page_num, flag) is updated from the 1008 message and goes
 * out with the next request.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.adapter.BankItemAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.BankItem;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class CompanyWallectSetAddBankSelectActivity extends BaseActivity implements View.OnClickListener{
    //基本组件声明
    private BankItemAdapter adapter;
    /**
     * This list object is given to the adapter once in initView. setAdapter clears and refills it
     * in place, so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<BankItem> datalist;    //  数据源
    /**
     * Sent with each request. It is reset to 1 on pull-down; otherwise it is taken from the 1008
     * message.
     */
    private int page_num = 1;   //  页码
    /**
     * A value of 1 keeps pull-up loading on in setAdapter; any other value leaves only pull-down.
     */
    private int flag = 1;
    private int uid = 0;

    //  组件声明
    private CommonTitleBar commonTitleBar;
    private PullToRefreshListView listView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_wallect_add_bank_select);
        this.context = this;
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        commonTitleBar.setCenterText("银行列表");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //  组件初始化
        initView();

        //  初始化数据
        getListFromWeb();
    }

    @Override
    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);

        datalist = new ArrayList<BankItem>();
        adapter = new BankItemAdapter(context, datalist);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //  刷新数据
                page_num = 1;
                // page_num was reset just before this call, so the request starts again from page
                // one.
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //  加载数据
                getListFromWeb();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The reply goes on the intent that started this activity, with the bank name
                // under result and its id under id. The list position is lowered by one to index
                // datalist, so row position 1 selects datalist element 0.
                Intent intent1 = getIntent();
                intent1.putExtra("result", datalist.get(position-1).getBankname());
                intent1.putExtra("id", datalist.get(position-1).getBankid());
                setResult(RESULT_OK, intent1);
                finish();
            }
        });

    }

    Handler handler  = new Handler(){
        public void handleMessage(Message msg){
            //  获取传入的msg
            String msgstr = msg.getData().getString("msg");
            switch(msg.what) {
                case 1008: //1008 加载数据库
                    page_num = msg.getData().getInt("page_num");
                    // AppConfig.PAGE_SIZE is static, so this value from the message also applies
                    // to every other reader of that field.
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    setAdapter();
                    break;
                // Rebuilds the list without touching page_num, PAGE_SIZE or flag.
                case 1009://刷新数据库
                    setAdapter();
                    break;
                case 1001://提示消息
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }

    };

    // 从服务器上获取数据
    public void getListFromWeb() {
        new HttpUtil<BankItem>().postAccessServer(context,
                WebUrlUtil.bankList(), handler, BankItem.class, 3, page_num);
    }

    public void setAdapter() {
        // Ends the refresh indicator before the rows are reloaded.
        listView.onRefreshComplete();
        datalist.clear();
        // Rows come from BaseDao, not from the message, so the list shows every stored BankItem
        // whatever page_num is.
        datalist.addAll(new BaseDao<BankItem>(context).findAll(BankItem.class));//从数据库中读取
        adapter.notifyDataSetChanged();
        // Example: a 1008 message with flag 0 switches to PULL_FROM_START, so pulling up no longer
        // calls onPullUpToRefresh.
        if (1 == flag) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

    }
}
