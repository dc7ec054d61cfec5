/*
 * Shows a pull-to-refresh list of the people who applied for one job. The job id comes from the
 * "jobid" intent extra. onCreate runs initView, initData, setListener and then the first fetch.
 * getListFromWeb posts a request built from jobid and page_num and passes the handler along. Codes
 * 1008 and 1009 on the handler make setAdapter reload the list from the JobsPerson rows held by
 * BaseDao, not from the message itself.
 */
package com.torberia.app.ui.zhiwei;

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
import com.torberia.app.AppManager;
import com.torberia.app.adapter.LeYouAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.JobsPerson;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;

/**
 * 报名乐友列表页面
 */
public class ApplyLeYouAct extends BaseActivity {
    private Context context;
    private CommonTitleBar commonTitleBar;

    private LeYouAdapter adapter;
    private PullToRefreshListView listview;
    private ArrayList<JobsPerson> list;
    private Intent mIntent;
    /**
     * Paging state comes from the server reply (code 1008), and setAdapter reads it.
     */
    private int flag = 1;
    /**
     * The page number starts at 1, is reset to 1 on pull-down, and is overwritten by the page_num
     * in a 1008 reply.
     */
    private int page_num = 1;

    /**
     * This falls back to 1 when the intent carries no "jobid" extra.
     */
    private int jobid = 1;      //接收传递过来的jobid
    private String username = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView sets the layout, context and listview, and initData,
        // setListener and getListFromWeb all use them.
        initView();         //初始化工作
        AppManager.getAppManager().addActivity(this);//加入当前的工作中
        initData();         //设置加载适配器
        setListener();      //设置监听信息
        getListFromWeb();   //从服务器获取数据

    }
    @Override
    public void initView() {
        // setContentView is called here rather than in onCreate, so any findViewById must run
        // after initView.
        setContentView(R.layout.activity_zhiwei_baoming_leyou);
        context = this;
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        listview = (PullToRefreshListView) findViewById(R.id.listview);

        commonTitleBar.setCenterText("报名乐友");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, final long l) {
            }
        });
    }

    @Override
    public void initData() {
        //接收意图，得到jobid
        mIntent = getIntent();
        jobid = mIntent.getIntExtra("jobid", 1);
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //设置适配器
        list   = new ArrayList<JobsPerson>();
        // The adapter keeps this same list instance. setAdapter changes it in place and then calls
        // notifyDataSetChanged, so the adapter never has to be replaced.
        adapter = new LeYouAdapter(context, list);
        // BOTH enables pull-up at first. After the first load, setAdapter switches the list to
        // pull-down only.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1 before fetching again.
                page_num = 1;
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    //从服务器端读取数据
    public void getListFromWeb() {
        new HttpUtil<JobsPerson>().postAccessServer(context, WebUrlUtil.getJobsApplyers(jobid, page_num), handler, JobsPerson.class, 3, page_num);
    }

    //刷新适配器
    public void setAdapter() {
        listview.onRefreshComplete();
        list.clear();
        // The whole list is replaced by every JobsPerson row that BaseDao returns, not appended
        // to.
        list.addAll((ArrayList<JobsPerson>) new BaseDao(context).findAll(JobsPerson.class));
        adapter.notifyDataSetChanged();
        // Whatever the flag is, the list ends up in PULL_FROM_START mode, so after any successful
        // load only pull-down refresh remains.
        if (1 == flag) {
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else{
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The "msg" text is read before the switch and is null when the reply bundle has no
            // such key.
            String msgstr = msg.getData().getString("msg");
            // Any code not listed here is ignored.
            switch (msg.what) {
                // Codes 1001, 1006 and 1007 stop the refresh indicator and show the server's "msg"
                // text, and the list is left as it is.
                case 1001:
                case 1006:
                case 1007:
                    listview.onRefreshComplete();
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                // A 1008 reply carries the paging values. page_size is written into the static
                // AppConfig.PAGE_SIZE, so the change is seen app-wide and not only on this screen.
                case 1008:
                    page_num = msg.getData().getInt("page_num");
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    setAdapter();
                    break;
                // A 1009 reply reloads the list but leaves page_num, the page size and the flag
                // unchanged.
                case 1009:
                    setAdapter();
                    break;
            }
        };
    };
}
