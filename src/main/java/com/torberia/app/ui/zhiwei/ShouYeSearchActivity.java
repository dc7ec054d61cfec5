/*
 * Shows a job search screen with two panels: a keyword panel, holding hot search tags from the
 * server and up to nine recent searches stored in SafePreference as one comma-separated string,
 * and a result panel with a pull-to-refresh job list. A search starts from typed text, a hot tag
 * or a history tag. Each one sets keyword, resets page_num to 1, clears list, switches to the
 * result panel and posts a request through HttpUtil. The reply arrives on handler, which appends
 * the jobs and calls setAdapter; it also stores the server's page_num and flag, which set the next
 * pull-up page and whether pull-up stays on. Typed and history-tag searches also move the term to
 * the front of the stored history, while hot words arrive separately on searchHandler.
 */
package com.torberia.app.ui.zhiwei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.ShouYeHistorySearchAdapter;
import com.torberia.app.adapter.ShouYeSearchAdapter;
import com.torberia.app.adapter.ZhiWeiAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.HotSearch;
import com.torberia.app.bean.Jobs;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.DeleteDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 首页搜索结果Activity
 *
 */
public class ShouYeSearchActivity extends BaseActivity {

     private Context context;

    private Activity mAct;

    private Intent mIntent;

    private PullToRefreshListView listView;
    /**
     * Reused buffer for building the history string; saveHistory resets its length to zero before
     * each use.
     */
    private StringBuffer sb;
    private ShouYeSearchAdapter hotAdapter;
    // 热门搜索
    private GridView gv_remen;
//  热门搜索标签内容
    private List<HotSearch> hotList;
    // 搜索历史
    private GridView gv_history;
//    标签中内容
    private List<String> historyList;

    private ShouYeHistorySearchAdapter historyAdapter;
    private TextView  zanwuneirong;
    private ZhiWeiAdapter adapter;// 列表主适配器
    private ArrayList<Jobs> list;
    /**
     * Page to request; reset to 1 for every new search and then overwritten by the page_num
     * carried in each 1008 reply.
     */
    private int page_num = 1;
    /**
     * province and city are read from preferences in initData; county stays empty and is sent that
     * way with every request.
     */
    private String province = "", city = "", county = "";
    /**
     * Search term sent with every page request, pull-to-refresh included, until a new search
     * replaces it.
     */
    private String keyword;
    private String freetime = "";
    /**
     * audit and sex are fixed filter values passed unchanged to queryJobsList on every request.
     */
    private int audit = 1;
    private int sex = 3;
    // 是否拥有更多分页 1-有 0-无
    private int flag = 1;
//    顶部返回
    private RelativeLayout toolbar_left;
    private LinearLayout ll_search;
    private RelativeLayout rl_data;
    private EditText et_search;
    private TextView shanchu,close;

    /**
     * Page replies for the result list. 1009 only refreshes the list state and stops the pull
     * spinner, a failure only stops the spinner; 1008 carries a page of jobs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                case 1003:
                case 1007:
                    listView.onRefreshComplete();
                    break;
                case 1009:
                    setAdapter();
                    break;
                case 1008:
                    //界面列表数据
                    page_num = msg.getData().getInt("page_num");
                    // PAGE_SIZE is a static field of AppConfig, so each reply changes the page
                    // size for any code that reads it.
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    // Appends rather than replaces, so a pull-up adds the next page below the
                    // current rows; new searches clear list before requesting.
                    list.addAll((ArrayList<Jobs>) msg.getData().getSerializable("entity"));
                    setAdapter();
                    break;
                default:
                    break;
            }
        }
    };
   /**
    * Replies for the hot search words requested in onCreate: 1008 appends them to the tag grid,
    * while 1001 and 1007 show the server message as a toast.
    */
   Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = msg.getData().getString("msg");
            switch (msg.what) {
                case 1008: // 热门搜索词
                    hotList.addAll((ArrayList<HotSearch>) msg.getData().getSerializable("entity"));
                    hotAdapter.notifyDataSetChanged();
                    break;
                case 1001:
                    MyToastUtil.toastMsg(context, str);
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, str);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouye_search);

        context = this;
        AppManager.getAppManager().addActivity(this);
        // initView must run before initData, which sets adapters on the views found there; hot
        // words are fetched last, after hotList and hotAdapter exist.
        initView();
        initData();
        setListener();
        getHotSearchFromWeb();
    }

    @Override
    public void initView(){
        toolbar_left = (RelativeLayout) findViewById(R.id.toolbar_left);
        et_search = (EditText) findViewById(R.id.et_search);
        close = (TextView) findViewById(R.id.close);
        gv_remen = (GridView) findViewById(R.id.gv_remen);
        gv_history = (GridView) findViewById(R.id.gv_history);
        zanwuneirong = (TextView) findViewById(R.id.zanwuneirong);
        shanchu = (TextView) findViewById(R.id.shanchu);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        rl_data = (RelativeLayout) findViewById(R.id.rl_data);

        ll_search.setVisibility(View.VISIBLE);
        rl_data.setVisibility(View.GONE);
//        去除网格布局别背景颜色
        gv_remen.setSelector(new ColorDrawable(0));
        gv_history.setSelector(new ColorDrawable(0));

    }

    @Override
    public void setListener() {
//        返回
        toolbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
//        热门搜索标签
        gv_remen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                切换到结果布局并填入搜索词
                startSearch();
                    String msg = hotList.get(position).getName();
                    et_search.setText(msg);
                    keyword = hotList.get(position).getName();

                // Unlike typed or history-tag searches, a hot tag is not written to search
                // history.
                page_num = 1;
                list.clear();
                getListFromWeb();
            }
        });
//        历史搜索标签
        gv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startSearch();
                    String msg = historyList.get(position);
                    et_search.setText(msg);
                keyword = historyList.get(position);

                list.clear();
                page_num = 1;
                getListFromWeb();
                // Moves the tapped term back to the front of the stored history and refreshes the
                // history grid.
                saveHistory(msg);
            }
        });
//       输入文本搜索
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Removes every space, not only the ends, so " part time " becomes "parttime".
                    // An empty result still runs a search but is not saved to history.
                    keyword = et_search.getText().toString().replaceAll(" ", "").trim();
                    page_num = 1;
                    list.clear();
                    getListFromWeb();
                    startSearch();
//                      保存历史搜索词条
                    if (!TextUtils.isEmpty(keyword)) {
                        saveHistory(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
//        取消搜索
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                ll_search.setVisibility(View.VISIBLE);
                rl_data.setVisibility(View.GONE);
            }
        });
//        删除历史搜索词条
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteDialog deleteDialog = new DeleteDialog(context);
                deleteDialog.init();
            }
        });
//        listview条目跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                Intent intent = new Intent(context, JobsDetailNoManActivity.class);
                intent.putExtra("isShowCompanyDetail", true);
                // Positions count one leading header row of the pull-to-refresh list, so pos-1
                // indexes list; the job's collect and apply states, company id and id go to the
                // detail screen.
                intent.putExtra("iscollect",list.get(pos-1).getIscollect());
                intent.putExtra("isapply",list.get(pos-1).getIsapply());
                intent.putExtra("companyid", list.get(pos - 1).getCompany_id());
                intent.putExtra("id", list.get(pos-1).getId());
                startActivity(intent);
            }
        });
//        listview下拉刷新上拉加载
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Clears and redraws first so old rows disappear while page 1 reloads.
                list.clear();
                adapter.notifyDataSetChanged();
                page_num = 1;
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // No page increment here: the request uses the page_num stored from the last 1008
                // reply.
                getListFromWeb();
            }
        });
    }
//    保存搜索历史词条，最新的排在最前
    public void saveHistory(String keyword) {
        // Example: stored "a,b,c" with keyword "b" gives "b,a,c". At most nine older entries are
        // read, so the stored string can hold ten terms, while the grid shows only the first nine.
        String tempHistory = SafePreference.getSearchHistory(context);
        sb.setLength(0);
        if (!TextUtils.isEmpty(tempHistory)) {
            String[] ss = tempHistory.split(",");
            sb.append(keyword);
            for (int j = 0; j < ss.length && j < 9; j++) {
                if (!ss[j].equals(keyword)) {
                    sb.append("," + ss[j]);
                }
            }
        } else {
            sb.append(keyword);
        }

        SafePreference.saveSearchHistory(context, sb.toString());
        // Reloads historyList from the saved string so the history grid matches storage.
        getHistoryKeyword();
    }

    /**
     * 最新筛选历史搜索字段
     */
    private void getHistoryKeyword() {
        historyList.clear();
        String tempHistory = SafePreference.getSearchHistory(context);
        if (!TextUtils.isEmpty(tempHistory)) {
            String[] ss = tempHistory.split(",");
            for (int i = 0; i < ss.length; i++) {
                if (i < 9) {
                    historyList.add(ss[i]);
                } else {
                    break;
                }
            }
        }
        historyAdapter.notifyDataSetChanged();
    }
    /**
     * 删除历史筛选字段
     */
    public void clearHistory() {
        // Empties both the stored history string and the list behind the history grid.
        SafePreference.saveSearchHistory(context, "");
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
    }
//    从搜索页面进入数据展示页面
    private void startSearch() {
        // Only swaps panel visibility; the close button swaps the panels back and clears the
        // input.
        ll_search.setVisibility(View.GONE);
        rl_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        province = SafePreference.getProvince(context);
        city = SafePreference.getCity(context);
        sb = new StringBuffer();
        historyList = new ArrayList<>();
//        历史搜索标签
        String tempHistory = SafePreference.getSearchHistory(context);
        // Same nine-item cut as getHistoryKeyword, applied once at startup.
        if (!TextUtils.isEmpty(tempHistory)) {
            String[] ss = tempHistory.split(",");
            for (int i = 0; i < ss.length; i++) {
                if (i < 9) {
                    historyList.add(ss[i]);
                } else {
                    break;
                }
            }
        }
        // 列表相关变量
        list = new ArrayList<Jobs>();
        adapter = new ZhiWeiAdapter(context, list);
        if (list == null) {
            listView.setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
        // Both pull directions start enabled; setAdapter narrows this to pull-down only once flag
        // reports no more pages.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
//      热门搜索标签
        hotList = new ArrayList<>();
        hotAdapter = new ShouYeSearchAdapter(context,hotList);
        historyAdapter = new ShouYeHistorySearchAdapter(context,historyList);

        gv_remen.setAdapter(hotAdapter);
        gv_history.setAdapter(historyAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

            }
        }
    }



    /**
     * 获取兼职数据列表
     */
    public void getListFromWeb() {
        // Sends the current page_num, location, freetime, keyword, audit and sex filters; the
        // reply goes to handler, and page_num is also passed as the last argument.
        new HttpUtil<Jobs>().postAccessServer(context, WebUrlUtil.queryJobsList(page_num, "", "", province, city, county, "",
                freetime, "", "", "", keyword, "", audit, sex, context), handler, Jobs.class, 3, page_num);
    }

    /**
     * Runs on 1008 and 1009 replies. It stops the refresh spinner, shows the empty-text view
     * instead of the list when list is empty, and sets the pull mode from flag.
     */
    public void setAdapter() {
        listView.onRefreshComplete();
        if (list.size()==0){
            listView.setVisibility(View.GONE);
            zanwuneirong.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
            zanwuneirong.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
        if (1 == flag) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }



    //获取热门搜索词
    public void getHotSearchFromWeb() {
        // LinkedHashMap keeps insertion order of parameters; only the user id is sent.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        new HttpUtil<HotSearch>().postAccessServer(context,
                WebUrlUtil.urlString("person.php", "get_search_value", params), searchHandler,
                HotSearch.class, 7, 1);
    }




}
