/*
 * Shows the part-time jobs titled 我的兼职 in four tabs, each a ViewPager page with its own
 * pull-to-refresh list, and each tab tied to an audit category from 1 to 4. A tab is chosen in one
 * of three ways: by the launching intent's "pos" extra, by a tap on a tab header, or by a swipe.
 * Each way clears the highlight, marks the chosen tab, sets audit, resets page_num to 1, moves the
 * one shared adapter onto that tab's list and calls getListFromWeb. The reply comes back as a
 * Message on handler, which updates the paging state and calls setAdapter to reload jobList and
 * show or hide the empty background. All four lists share one jobList and one ZhiWeiAdapter, so a
 * list holding the adapter shows the rows of the last category loaded.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.YiTouDiAdapter;
import com.torberia.app.adapter.ZhiWeiAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Jobs;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;
import com.torberia.app.ui.zhiwei.LianZuoJobsDetailNoManActivity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that the four tab headers send their taps to onClick, where
 * they take the same steps as a swipe.
 */
public class MyJianZhiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * rl_bg is one empty-state background shared by all tabs: setAdapter shows it when jobList is
     * empty, and clearSelected hides it.
     */
    private RelativeLayout rl_yishanggang, rl_lishi, rl_yitoudi, rl_daizhifu, rl_bg;
    /**
     * tv1 to tv4 are per-tab marker views. clearSelected hides all four, and each tab-selection
     * path then shows only its own.
     */
    private TextView tv_daizhifu, tv_yitoudi, tv_yishanggang, tv_lishi, tv1, tv2, tv3, tv4;
    private int needNet = 1;
    private CommonTitleBar commonTitleBar;
    /**
     * Copied from the "flag" value of a 1008 message. A value of 1 lets the current list pull both
     * ways, and any other value limits it to pull-down refresh, which stops pull-up loading.
     */
    private int flag = 1;
    /**
     * Reset to 1 on every tab change and pull-down. Otherwise it is replaced by the "page_num" of
     * a 1008 message, so a pull-up sends whatever page number the last reply carried.
     */
    private int page_num = 1;//页码
    /**
     * Category sent with each request. It also picks which list setAdapter updates and which click
     * rules apply. It always equals the ViewPager page index plus one.
     */
    private int audit = 1;
    private Context context;
    /**
     * Tab index read from the intent. Values 0 to 3 select a tab, and any other value selects
     * none.
     */
    private int pos;
    private PullToRefreshListView listView, listView2, listView3, listView4;
    /**
     * The one row list behind every tab. setAdapter empties and refills it on each reply.
     */
    private ArrayList<Jobs> jobList;
    /**
     * The only adapter attached to the lists. Each tab switch sets it on that tab's list before
     * fetching.
     */
    private ZhiWeiAdapter yiTouDiAdapter;
    private YiTouDiAdapter historyAdapter;

    private ViewPager viewPager;
    /**
     * Four pages inflated from the same layout, in tab order: page i shows category i + 1.
     */
    private List<View> views;
    private View view1, view2, view3, view4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jianzhi);
        // Adds this activity to AppManager's list of activities.
        AppManager.getAppManager().addActivity(this);

        // initView must run before initData, because initData uses the title bar, viewPager, lists
        // and context that initView assigns.
        initView();

        initData();
    }

    /**
     * Builds the four pages before initView looks up their lists, since each list is found inside
     * its own page view.
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.viewpager_myjianzhi);
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because MyViewPagerAdapter attaches each page to the ViewPager
        // itself in instantiateItem.
        view1 = inflater.inflate(R.layout.viewpager_myjianzhi, null);
        view2 = inflater.inflate(R.layout.viewpager_myjianzhi, null);
        view3 = inflater.inflate(R.layout.viewpager_myjianzhi, null);
        view4 = inflater.inflate(R.layout.viewpager_myjianzhi, null);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        MyViewPagerAdapter vpAdapter = new MyViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);

        // Swipes are handled here with the same steps onClick uses for taps.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page index i maps to audit i + 1. For example, a swipe to page 2 sets audit 3,
                // attaches the adapter to listView3 and fetches category 3 from page 1.
                switch (i) {
                    case 0:
                        clearSelected();
                        tv1.setVisibility(View.VISIBLE);
                        rl_yitoudi.setSelected(true);
                        tv_yitoudi.setSelected(true);
                        audit = 1;
                        page_num = 1;
                        // The adapter is moved to this list before the fetch, so the
                        // notifyDataSetChanged in setAdapter refreshes the list that is on screen.
                        listView.setAdapter(yiTouDiAdapter);
                        getListFromWeb();
                        break;
                    case 1:
                        clearSelected();
                        tv2.setVisibility(View.VISIBLE);
                        rl_yishanggang.setSelected(true);
                        tv_yishanggang.setSelected(true);
                        audit = 2;
                        page_num = 1;
                        listView2.setAdapter(yiTouDiAdapter);
                        getListFromWeb();
                        break;
                    case 2:
                        clearSelected();
                        tv3.setVisibility(View.VISIBLE);
                        rl_daizhifu.setSelected(true);
                        tv_daizhifu.setSelected(true);
                        audit = 3;
                        page_num = 1;
                        listView3.setAdapter(yiTouDiAdapter);
                        getListFromWeb();
                        break;
                    case 3:
                        clearSelected();
                        tv4.setVisibility(View.VISIBLE);
                        rl_lishi.setSelected(true);
                        tv_lishi.setSelected(true);
                        audit = 4;
                        page_num = 1;
                        listView4.setAdapter(yiTouDiAdapter);
                        getListFromWeb();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initView() {
        //把每一个view拿出
        initViewPager();
        // Assigned before initData calls getListFromWeb, which passes context into the request.
        // The handlers also use it for their toasts.
        context = this;
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        rl_yitoudi = findViewById(R.id.rl_yitoudi);
        rl_yishanggang = findViewById(R.id.rl_yishanggang);
        rl_lishi = (RelativeLayout) findViewById(R.id.rl_lishi);
        rl_daizhifu = (RelativeLayout) findViewById(R.id.rl_daizhifu);
        tv_daizhifu = findViewById(R.id.tv_daizhifu);
        tv_yitoudi = findViewById(R.id.tv_yitoudi);
        tv_yishanggang = findViewById(R.id.tv_yishanggang);
        tv_lishi = (TextView) findViewById(R.id.tv_lishi);
        rl_bg = findViewById(R.id.rl_bg);

        rl_yitoudi.setOnClickListener(this);
        rl_yishanggang.setOnClickListener(this);
        rl_lishi.setOnClickListener(this);
        rl_daizhifu.setOnClickListener(this);

        /*以下定义的listview初始化--------------*/
        listView = (PullToRefreshListView) view1.findViewById(R.id.listview);
        // Every page holds a list with the same id, so each list is looked up inside its own page
        // view rather than through the activity.
        listView2 = (PullToRefreshListView) view2.findViewById(R.id.listview);
        listView3 = (PullToRefreshListView) view3.findViewById(R.id.listview);
        listView4 = (PullToRefreshListView) view4.findViewById(R.id.listview);
        jobList = new ArrayList<Jobs>();
        // The adapter gets handler. That field's initializer ran when the activity was
        // constructed, before onCreate, so handler is already set here.
        yiTouDiAdapter = new ZhiWeiAdapter(this, jobList, handler);

        listView.setAdapter(yiTouDiAdapter);
        // Only the first list is set to pull both ways here. The other three get a mode when
        // setAdapter applies flag to them.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts the current category from page 1.
                page_num = 1;
                getListFromWeb(); // 下拉刷新
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up leaves page_num as the last 1008 message set it, so the request asks for
                // that page.
                getListFromWeb(); // 上拉加载
            }
        });
        // The other three lists have identical refresh listeners. They all act on the shared
        // page_num and audit, which the current tab sets.
        listView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page_num = 1;
                getListFromWeb(); // 下拉刷新
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getListFromWeb(); // 上拉加载
            }
        });
        listView3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page_num = 1;
                getListFromWeb(); // 下拉刷新
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getListFromWeb(); // 上拉加载
            }
        });
        listView4.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page_num = 1;
                getListFromWeb(); // 下拉刷新
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getListFromWeb(); // 上拉加载
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Only category 1 separates continuous jobs from single jobs when a row is tapped.
                if (audit == 1) {
                    // pos - 1 maps the tapped row to jobList, with position 0 taken by the list's
                    // header row. For example, tapping the first job gives pos 1 and reads
                    // jobList.get(0).
                    if (jobList.get(pos - 1).getIs_continuity() != 1) {
                        Intent intent = new Intent(MyJianZhiActivity.this, JobsDetailNoManActivity.class);
                        intent.putExtra("isShowCompanyDetail", true);
                        intent.putExtra("isapply", jobList.get(pos - 1).getIsapply());
                        intent.putExtra("companyid", jobList.get(pos - 1).getCompany_id());
                        intent.putExtra("id", jobList.get(pos - 1).getId());
                        startActivity(intent);
                    } else {
                        // A job whose is_continuity is 1 opens the continuous-job detail screen,
                        // which also receives its start time and deadline.
                        Intent intent = new Intent(MyJianZhiActivity.this, LianZuoJobsDetailNoManActivity.class);
                        intent.putExtra("isShowCompanyDetail", true);
                        intent.putExtra("start", jobList.get(pos - 1).getStarttime());
                        intent.putExtra("end", jobList.get(pos - 1).getDeadline());
                        intent.putExtra("isapply", jobList.get(pos - 1).getIsapply());
                        intent.putExtra("companyid", jobList.get(pos - 1).getCompany_id());
                        intent.putExtra("id", jobList.get(pos - 1).getId());
                        startActivity(intent);
                    }
                } else {
                    // Categories 2 to 4 on this list open the plain detail screen with the same
                    // three job extras.
                    Intent intent = new Intent(MyJianZhiActivity.this, JobsDetailNoManActivity.class);
                    intent.putExtra("isShowCompanyDetail", true);
                    intent.putExtra("isapply", jobList.get(pos - 1).getIsapply());
                    intent.putExtra("companyid", jobList.get(pos - 1).getCompany_id());
                    intent.putExtra("id", jobList.get(pos - 1).getId());
                    startActivity(intent);
                }
            }
        });
        // Taps on the other three lists always open the plain detail screen, whatever the job's
        // is_continuity value.
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(MyJianZhiActivity.this, JobsDetailNoManActivity.class);
                intent.putExtra("isShowCompanyDetail", true);
                intent.putExtra("isapply", jobList.get(pos - 1).getIsapply());
                intent.putExtra("companyid", jobList.get(pos - 1).getCompany_id());
                intent.putExtra("id", jobList.get(pos - 1).getId());
                startActivity(intent);
            }
        });
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(MyJianZhiActivity.this, JobsDetailNoManActivity.class);
                intent.putExtra("isShowCompanyDetail", true);
                intent.putExtra("isapply", jobList.get(pos - 1).getIsapply());
                intent.putExtra("companyid", jobList.get(pos - 1).getCompany_id());
                intent.putExtra("id", jobList.get(pos - 1).getId());
                startActivity(intent);
            }
        });
        listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(MyJianZhiActivity.this, JobsDetailNoManActivity.class);
                intent.putExtra("isShowCompanyDetail", true);
                intent.putExtra("isapply", jobList.get(pos - 1).getIsapply());
                intent.putExtra("companyid", jobList.get(pos - 1).getCompany_id());
                intent.putExtra("id", jobList.get(pos - 1).getId());
                startActivity(intent);
            }
        });

        /*以上定义的listview初始化--------------*/
    }

    /**
     * 获取传入的参数，并根据参数显示不同的历史和界面
     */
    @Override
    protected void initData() {
        // Sets the title, and the left button closes the screen.
        commonTitleBar.setCenterText("我的兼职");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 获取传入的参数，并根据参数显示不同的历史和界面
        pos = getIntent().getIntExtra("pos", 0);
        // The intent's tab index picks the first category. For example, pos 2 marks the third tab,
        // sets audit 3, attaches the adapter to listView3, moves to page 2 and fetches page 1.
        switch (pos) {
            case 0:
                clearSelected();
                tv1.setVisibility(View.VISIBLE);
                rl_yitoudi.setSelected(true);
                tv_yitoudi.setSelected(true);
                audit = 1;
                page_num = 1;
                listView.setAdapter(yiTouDiAdapter);
                // setCurrentItem fires onPageSelected only when the page actually changes. For pos
                // 0 the pager is already on page 0, so the explicit fetch below is the only
                // request.
                viewPager.setCurrentItem(pos);
                getListFromWeb();
                break;
            case 1:
                clearSelected();
                tv2.setVisibility(View.VISIBLE);
                rl_yishanggang.setSelected(true);
                tv_yishanggang.setSelected(true);
                audit = 2;
                page_num = 1;
                listView2.setAdapter(yiTouDiAdapter);
                viewPager.setCurrentItem(pos);
                getListFromWeb();
                break;
            case 2:
                clearSelected();
                tv3.setVisibility(View.VISIBLE);
                rl_daizhifu.setSelected(true);
                tv_daizhifu.setSelected(true);
                audit = 3;
                page_num = 1;
                listView3.setAdapter(yiTouDiAdapter);
                viewPager.setCurrentItem(pos);
                getListFromWeb();
                break;
            case 3:
                clearSelected();
                tv4.setVisibility(View.VISIBLE);
                rl_lishi.setSelected(true);
                tv_lishi.setSelected(true);
                audit = 4;
                page_num = 1;
                listView4.setAdapter(yiTouDiAdapter);
                viewPager.setCurrentItem(pos);
                getListFromWeb();
                break;
            // Any other pos leaves every tab unselected and starts no request.
            default:
                break;
        }

    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        // Each header id decides the audit value and the page index, and both follow the rule that
        // audit is page plus one.
        switch (v.getId()) {

            case R.id.rl_yitoudi: //我投递的兼职
                clearSelected();
                tv1.setVisibility(View.VISIBLE);
                rl_yitoudi.setSelected(true);
                tv_yitoudi.setSelected(true);
                audit = 1;
                page_num = 1;
                listView.setAdapter(yiTouDiAdapter);
                // When the pager is on a different page, this call also fires onPageSelected,
                // which repeats the selection steps and the fetch for the same page.
                viewPager.setCurrentItem(0);
                getListFromWeb();
                break;
            case R.id.rl_yishanggang: //我上岗中的兼职
                clearSelected();
                tv2.setVisibility(View.VISIBLE);
                rl_yishanggang.setSelected(true);
                tv_yishanggang.setSelected(true);
                audit = 2;
                page_num = 1;
                listView2.setAdapter(yiTouDiAdapter);
                viewPager.setCurrentItem(1);
                getListFromWeb();
                break;
            case R.id.rl_daizhifu: //待支付兼职
                clearSelected();
                tv3.setVisibility(View.VISIBLE);
                rl_daizhifu.setSelected(true);
                tv_daizhifu.setSelected(true);
                audit = 3;
                page_num = 1;
                listView3.setAdapter(yiTouDiAdapter);
                viewPager.setCurrentItem(2);
                getListFromWeb();
                break;
            case R.id.rl_lishi: //我历史兼职
                clearSelected();
                tv4.setVisibility(View.VISIBLE);
                rl_lishi.setSelected(true);
                tv_lishi.setSelected(true);
                audit = 4;
                page_num = 1;
                listView4.setAdapter(yiTouDiAdapter);
                viewPager.setCurrentItem(3);
                getListFromWeb();
                break;
            default:
                break;
        }

    }

    // 取消所有标签的选中状态并隐藏指示和空数据背景
    private void clearSelected() {
        // Clears the selected state of all four headers and their labels, so that the caller can
        // then mark exactly one tab.
        rl_yitoudi.setSelected(false);
        rl_yishanggang.setSelected(false);
        rl_lishi.setSelected(false);
        tv_yishanggang.setSelected(false);
        tv_lishi.setSelected(false);
        tv_yitoudi.setSelected(false);
        rl_daizhifu.setSelected(false);
        tv_daizhifu.setSelected(false);
        // Hides the empty background and all markers, so the previous tab's empty state does not
        // remain until the new reply arrives.
        rl_bg.setVisibility(View.GONE);
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);
        tv4.setVisibility(View.GONE);
    }

    /**
     * 网络访问数据
     */
    public void getListFromWeb() {

        // The URL carries page_num and audit. handler is passed in so that the reply reaches
        // handleMessage, where the lists are updated, rather than this method.
        new HttpUtil<Jobs>().postAccessServer(context, WebUrlUtil.queryMyJobs(this.page_num, this.audit, context), handler,
                Jobs.class, 3, this.page_num);

    }

    /**
     * 设置adapter
     */
    public void setAdapter() {
        // audit picks the list to update. Each case runs the same steps on its own list and the
        // shared jobList.
        switch (audit) {
            case 1:  //我投递的兼职
                // Stops the pull indicator that a pull-down or pull-up started on this list.
                listView.onRefreshComplete();
                jobList.clear();
                // Rows are read back through BaseDao.findAll for Jobs, not from the message. The
                // whole list is replaced on each reply, not appended to.
                jobList.addAll((ArrayList) new BaseDao(context).findAll(Jobs.class));
                yiTouDiAdapter.notifyDataSetChanged();
                // An empty result shows the shared background and hides this list. A non-empty
                // result does the reverse.
                if (jobList.size() == 0) {
                    rl_bg.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    rl_bg.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                // flag 1 keeps pull-up loading on. Any other value leaves only pull-down refresh
                // on this list.
                if (1 == flag) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
            case 2:  //我上岗中的兼职
                listView2.onRefreshComplete();
                jobList.clear();
                jobList.addAll((ArrayList) new BaseDao(context).findAll(Jobs.class));
                yiTouDiAdapter.notifyDataSetChanged();
                if (jobList.size() == 0) {
                    rl_bg.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.GONE);
                } else {
                    rl_bg.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                }
                if (1 == flag) {
                    listView2.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;

            case 3:   //待支付
                listView3.onRefreshComplete();
                jobList.clear();
                jobList.addAll((ArrayList) new BaseDao(context).findAll(Jobs.class));
                yiTouDiAdapter.notifyDataSetChanged();
                if (jobList.size() == 0) {
                    rl_bg.setVisibility(View.VISIBLE);
                    listView3.setVisibility(View.GONE);
                } else {
                    rl_bg.setVisibility(View.GONE);
                    listView3.setVisibility(View.VISIBLE);
                }
                if (1 == flag) {
                    listView3.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listView3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;

            case 4: //我历史兼职
                listView4.onRefreshComplete();
                jobList.clear();
                jobList.addAll((ArrayList) new BaseDao(context).findAll(Jobs.class));
                yiTouDiAdapter.notifyDataSetChanged();
                if (jobList.size() == 0) {
                    rl_bg.setVisibility(View.VISIBLE);
                    listView4.setVisibility(View.GONE);
                } else {
                    rl_bg.setVisibility(View.GONE);
                    listView4.setVisibility(View.VISIBLE);
                }
                if (1 == flag) {
                    listView4.setMode(PullToRefreshBase.Mode.BOTH);

                } else {
                    listView4.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 联网获取数据
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Read for every message, but only the toast cases use it.
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    // The data of a 1008 message carries page_num, page_size and flag. All three
                    // are stored before setAdapter reads flag.
                    page_num = msg.getData().getInt("page_num");
                    // PAGE_SIZE is a static field of AppConfig, so this value reaches every other
                    // reader of it.
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    setAdapter();
                    break;
                // A 1009 message reloads the list without changing page_num, PAGE_SIZE or flag.
                case 1009:
                    setAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 取消兼职
     */
    public Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Unlike handler, this handler never calls setAdapter. Its success case only changes
            // the selection and starts a new request.
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                // After the toast, a 1004 message marks the first tab, sets audit 1 and page_num
                // 1, and fetches again. The reply then goes through handler as usual.
                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    clearSelected();
                    tv1.setVisibility(View.VISIBLE);
                    rl_yitoudi.setSelected(true);
                    tv_yitoudi.setSelected(true);
                    audit = 1;
                    page_num = 1;
                    getListFromWeb();

                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pages over a fixed list of views built in initViewPager. Pages are attached and detached,
     * never created here.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListView;

        // 参数是各页卡的视图
        public MyViewPagerAdapter(List<View> views) {
            mListView = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view at this position. The view stays in mListView, so instantiateItem
            // can attach it again later.
            container.removeView(mListView.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the existing view and returns that view as the page's key object.
            container.addView(mListView.get(position));
            return mListView.get(position);
        }

        @Override
        public int getCount() {
            return mListView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity match works because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }
    }
}
