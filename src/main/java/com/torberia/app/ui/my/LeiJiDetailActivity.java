/*
 * Lists the user's accumulated activity records for one of three time ranges, chosen by tabs, in a
 * pull-to-refresh list. onCreate sets up views and the default tab, then fetches page 1.
 * getListFromWeb posts uid, page and the tab's times value to person.php/dojob_record, and the
 * result comes back through handler. A 1008 message appends its entity rows to jobList, records
 * the next page and the more-pages flag, and setAdapter then refreshes the list, the empty
 * background and the pull modes. cancelHandler handles a separate set of codes and returns the
 * screen to the first tab.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.LeiJiDetailAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.LeiJiDetailBean;
import com.torberia.app.ui.WebViewActivity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LeiJiDetailActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar commonTitleBar;
    private Context context;
    private PullToRefreshListView listView;
    private LeiJiDetailAdapter adapter;
    private int needNet = 1;
    // 1: more pages available (pull up enabled)
    private int flag = 1;
    /**
     * Next page to request; 1 after any tab click or pull-down, otherwise the page_num from the
     * latest 1008 message.
     */
    private int page_num = 1;
    private RelativeLayout rl_bg;
    private int audit = 1;
    /**
     * Time range sent as the times parameter: "7" for the first tab, "1" for the second, "3" for
     * the third.
     */
    private String times = "7";
    // tab获取焦点
    private RelativeLayout rl_tab1, rl_tab2, rl_tab3;
    private TextView tv_tab1, tv_tab2, tv_tab3;
    private TextView tv1, tv2, tv3;
    /**
     * Shared with LeiJiDetailAdapter, which reads this same instance; rows are appended in place
     * by the 1008 branch.
     */
    private ArrayList<LeiJiDetailBean> jobList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_leiji_detail);
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
        // Views and the selected first tab must be set up before this first request, since its
        // response drives setAdapter on those views.
        getListFromWeb();
    }

    @Override
    protected void initView() {
        context = this;
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        rl_tab1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_tab2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_tab3 = (RelativeLayout) findViewById(R.id.rl_3);
        tv_tab1 = (TextView) findViewById(R.id.tv_1);
        tv_tab2 = (TextView) findViewById(R.id.tv_2);
        tv_tab3 = (TextView) findViewById(R.id.tv_3);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_tab1.setOnClickListener(this);
        rl_tab2.setOnClickListener(this);
        rl_tab3.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        jobList = new ArrayList<LeiJiDetailBean>();
        adapter = new LeiJiDetailAdapter(this, jobList);
        // The adapter receives audit only here, with the initial value 1.
        adapter.setAudit(audit);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page_num = 1;
                // Clearing is required because 1008 appends rows; without it, page 1 would be
                // added after the rows already shown.
                jobList.clear();
                adapter.notifyDataSetChanged();
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Appends the next page to the existing rows, using the page_num from the last
                // 1008 message.
                getListFromWeb();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
            }
        });
    }

    @Override
    protected void initData() {
        commonTitleBar.setCenterText("累计详情");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title-bar icon opens an explanation page in WebViewActivity with an empty
        // title.
        commonTitleBar.setRightViewImage(R.drawable.shuoming, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title","");
                intent.putExtra("url", AppConfig.url("http://203.0.113.10/lepin/templates/html/jifen.html"));
                startActivity(intent);
            }
        });

        // Marks the first tab, matching the initial times "7" and audit 1.
        clearSelected();
        rl_tab1.setSelected(true);
        tv_tab1.setSelected(true);
        tv1.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        // Each tab unselects all tabs, marks its own, sets audit and times, empties jobList and
        // reloads from page 1.
        switch (v.getId()) {
            case R.id.rl_1:
                clearSelected();
                tv1.setVisibility(View.VISIBLE);
                rl_tab1.setSelected(true);
                tv_tab1.setSelected(true);
                audit = 1;
                page_num = 1;
                times = "7";
                jobList.clear();
                adapter.notifyDataSetChanged();
                getListFromWeb();

                break;
            case R.id.rl_2:
                clearSelected();
                tv2.setVisibility(View.VISIBLE);
                rl_tab2.setSelected(true);
                tv_tab2.setSelected(true);
                audit = 2;
                page_num = 1;
                times = "1";
                jobList.clear();
                adapter.notifyDataSetChanged();
                getListFromWeb();
                break;
            case R.id.rl_3:
                clearSelected();
                tv3.setVisibility(View.VISIBLE);
                rl_tab3.setSelected(true);
                tv_tab3.setSelected(true);
                audit = 3;
                times = "3";
                jobList.clear();
                adapter.notifyDataSetChanged();
                page_num = 1;
                getListFromWeb();
                break;

            default:
                break;
        }
    }

    /**
     * Unselects all three tab containers and labels, hides their underlines and the empty-state
     * background; callers then mark one tab.
     */
    private void clearSelected() {
        rl_tab1.setSelected(false);
        rl_tab2.setSelected(false);
        rl_tab3.setSelected(false);
        tv_tab2.setSelected(false);
        tv_tab3.setSelected(false);
        tv_tab1.setSelected(false);
        rl_bg.setVisibility(View.GONE);
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);

    }

    /**
     * 请求服务器
     */
    public void getListFromWeb() {
        // LinkedHashMap keeps iteration in insertion order: page_size, page_num, uid, times.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // Page size is fixed at "20" in each request, independent of the PAGE_SIZE a 1008 message
        // stores.
        params.put("page_size", "20");
        params.put("page_num", page_num);
        params.put("uid", SafePreference.getUid(context));
        params.put("times", times);
        HttpUtil<LeiJiDetailBean> httpUtil = new HttpUtil<LeiJiDetailBean>();
        // The result is delivered later through handler, and page_num is passed to HttpUtil along
        // with the URL.
        httpUtil.postAccessServer(
                context,
                WebUrlUtil.urlString("person.php", "dojob_record", params),
                handler, LeiJiDetailBean.class, 3, page_num);
    }


    /**
     * 绑定适配器
     */
    public void setAdapter() {
        // Ends the pull spinner; this runs for errors too, so a failed request does not leave the
        // list refreshing.
        listView.onRefreshComplete();
        adapter.notifyDataSetChanged();

        // The list stays visible in both cases; an empty jobList additionally shows the rl_bg
        // background.
        if (jobList.size() == 0) {
            rl_bg.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            rl_bg.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // flag 1 means more pages, so pull-up stays on; otherwise only pull-down refresh remains.
        if (1 == flag) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);// BOTH
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String msgstr;
            msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                // Both 1001 and 1007 show the server message and call setAdapter so the refresh
                // indicator stops.
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    setAdapter();
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    setAdapter();
                    break;
                case 1009:
                    setAdapter();
                    break;
                case 1008:
                    // The page, page size and flag come from the response bundle; PAGE_SIZE is a
                    // global shared with other screens.
                    page_num = msg.getData().getInt("page_num");
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    // The entity bundle value is cast to a list and appended, so successive pages
                    // accumulate until a tab click or pull-down clears jobList.
                    jobList.addAll((ArrayList) msg.getData().getSerializable(
                            "entity"));
                    setAdapter();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A separate handler for message 1004. It shows the message, selects the first tab again and
     * requests its page 1.
     */
    public Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgstr;
            msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                // After the reset, the list view reflects the emptied jobList once the response
                // reaches handler and setAdapter runs.
                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    clearSelected();
                    tv1.setVisibility(View.VISIBLE);
                    rl_tab1.setSelected(true);
                    tv_tab1.setSelected(true);
                    audit = 1;
                    page_num = 1;
                    times = "7";
                    jobList.clear();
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
}
