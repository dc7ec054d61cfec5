/*
 * Shows a paged, filterable list of job postings fetched from the server. onCreate builds the
 * views, then four expand-tab filter panels (type, area, time, sort), the title bar and the
 * pull-to-refresh list, and finally requests page 1. Each filter, search or pull gesture writes
 * into shared query fields (category, county, time, orderby, keyword, map_x, map_y), usually
 * resets page_num to 1 and calls getListFromWeb. The reply arrives on handler, which reloads the
 * list from the local Jobs table through setAdapter. handler2 and handler3 refill the area and
 * type panels once their lookup data has been downloaded.
 */
package com.torberia.app.ui.zhiwei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.CityAdapter;
import com.torberia.app.adapter.ListViewAdapter;
import com.torberia.app.adapter.ZhiWeiAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.City;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.bean.Jobs;
import com.torberia.app.db.CityManager;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.expendtab.ExpandTabView;
import com.torberia.app.widget.expendtab.ViewLeft;
import com.torberia.app.widget.expendtab.ViewLeft2;
import com.torberia.app.widget.expendtab.ViewLeft3;
import com.torberia.app.widget.expendtab.ViewRight;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：长期职位
 */
@SuppressLint("ResourceAsColor")
public class ChangqiAct extends BaseActivity implements OnClickListener {
    /**
     * Set to this in initView, so initExpandTab and every request must run after initView.
     */
    private Context context;
    ListViewAdapter listViewAdapter;
    /**
     * Rows shown by adapter; created in initData and refilled in place by setAdapter, so the
     * adapter keeps the same list object.
     */
    private ArrayList<Jobs> list;
    /**
     * Child districts of cityid shown in the city popup; cleared and refilled by setCityAdapter.
     */
    private List<City> datas;
    private ArrayList<String> areaList;

    private PullToRefreshListView listView;
    private ZhiWeiAdapter adapter;
    private Intent intent;
    /**
     * Copied from the 1008 reply in handler; 1 keeps both pull directions in setAdapter, and any
     * other value allows only pull-down, so no further page can be requested.
     */
    private int flag = 1;
    private TextView quancheng, fujin;
    /**
     * Page sent with every jobs query. Filter changes reset it to 1, while the 1008 reply
     * overwrites it with the reply's page_num, which is what a later pull-up sends.
     */
    private int page_num = 1;
    private PopupWindow popupWindow;

    private String nature = "";// 职位
    private String category = "";// 分类
    /**
     * Static and shared by every instance; read from preferences in initView before initExpandTab
     * uses it to look up child districts.
     */
    public static int cityid;
    private String province = "";// 省
    private String city = "";// 市
    private String county = "";// 区
    private String time = "";
    private String freetime = "";
    private String map_x = "";
    private String map_y = "";
    private String orderby = "";
    private String uid = "";
    private CommonTitleBar commonTitleBar;
    private String keyword = "";
    private String company_id = "";
    private RelativeLayout rl_bg, rl_tab1, rl_tab2, rl_tab3, rl_tab4;
    private ImageView iv_tab1, iv_tab2, iv_tab3, iv_tab4;
    private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4;
    /**
     * Passed as the audit argument of every jobs query built here.
     */
    private int audit = 1;
    private int sex = 3;
    private int notifyListFlag = 1;// 标志一下列表,1为内容列表，其他为区域列表
    private Intent mIntent;
    private String titlename;
    private EditText et_search;

    private ExpandTabView expandTabView;
    private ViewLeft viewLeft;
    private ViewLeft2 viewLeft2;
    private ViewLeft3 viewLeft3;
    private ViewRight viewRight;
    /**
     * Index order here is the tab order, and getPositon maps a panel back to its tab index by
     * searching this list.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    /**
     * Order matters: initView sets context and cityid, initExpandTab creates the panels,
     * initExpandTabValue registers them, initData builds the list and query fields, and
     * setListener attaches handlers to panels that must already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initView();
        initExpandTab();
        initExpandTabValue();
        initData();
        setListener();
        page_num = 1;
        getListFromWeb();
    }

    /**
     * Pairs each panel with a tab title by index (type, area, time, sort), then sets each tab's
     * shown title to that default label.
     */
    private void initExpandTabValue() {
        mViewArray.add(viewLeft);
        mViewArray.add(viewLeft2);

        mViewArray.add(viewLeft3);
        mViewArray.add(viewRight);

        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("类型");
        mTextArray.add("区域");
        mTextArray.add("时间");
        mTextArray.add("排序");

        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setTitle(mTextArray.get(0), 0);
        expandTabView.setTitle(mTextArray.get(1), 1);
        expandTabView.setTitle(mTextArray.get(2), 2);
        expandTabView.setTitle(mTextArray.get(3), 3);
    }

    /**
     * Builds the four filter panels and, when the local cache is empty, starts downloads for their
     * data. Districts under cityid go to handler2 and type dictionary rows with state '2' go to
     * handler3. The panels are created right away, possibly with no data, and the handlers call
     * resetData once the download succeeds.
     */
    private void initExpandTab() {
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        if (new CityManager(context).getChild(cityid).size() == 0) {
            new HttpUtil<City>().postAccessServer(context, WebUrlUtil.getDistrict(""), handler2, City.class, 3, 1);
        }
        if (new BaseDao<Dictionary>(context).findAllByWhereOrderBy(Dictionary.class, "state='2'", "id").size() == 0) {
            new HttpUtil<Dictionary>().postAccessServer(context, WebUrlUtil.getType(2, ""), handler3, Dictionary.class, 3, 2);
        }
        viewLeft = new ViewLeft(this);
        viewLeft2 = new ViewLeft2(this, cityid);
        viewLeft3 = new ViewLeft3(this);
        viewRight = new ViewRight(this);
    }

    /**
     * Inflates the layout and looks up views. It also reads cityid from preferences and reads the
     * title extra that initData uses both as the screen title and as the nature filter.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_zhiwei_changqi);
        context = this;
        datas = new ArrayList<City>();
        intent = getIntent();
        cityid = SafePreference.getCityId(context);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        quancheng = (TextView) findViewById(R.id.bt_quancheng);
        fujin = (TextView) findViewById(R.id.bt_fujin);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        quancheng.setOnClickListener(this);
        fujin.setOnClickListener(this);

        // 获得上一个页面传来的数据
        mIntent = getIntent();
        // 标题
        titlename = mIntent.getStringExtra("title");
        et_search = (EditText) findViewById(R.id.et_search);
    }

    @Override
    public void setListener() {

        // Opens the detail screen for the tapped job, passing its collected and applied state,
        // company id and job id.
        listView.setOnItemClickListener(new OnItemClickListener() {// 列表的点击事件
                                            @Override
                                            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                                            	intent = new Intent(context, JobsDetailNoManActivity.class);
                                            	intent.putExtra("isShowCompanyDetail", true);
                                            	// The row index is offset by one because the
                                            	// pull-to-refresh list places a header row before
                                            	// the data; pos 1 maps to list index 0.
                                            	intent.putExtra("iscollect", list.get(pos - 1).getIscollect());
                                            	intent.putExtra("isapply", list.get(pos - 1).getIsapply());
                                            	intent.putExtra("companyid", list.get(pos - 1).getCompany_id());
                                            	intent.putExtra("id", list.get(pos - 1).getId());
                                                startActivity(intent);
                                            }
                                        }
        );

        // The type panel supplies a value and a label. The value becomes category, except the
        // label "全部", which clears it. keyword is dropped so an earlier search does not narrow the
        // new filter.
        viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                onRefresh(viewLeft, showText);
                category = distance;
                keyword = "";
                if (showText.equals("全部")) {
                    category = "";
                }
                page_num = 1;
                notifyListFlag = 1;
                getListFromWeb();
            }

        });

        // The area filter stores the displayed label itself, not the panel's value, as county;
        // "全部" clears it.
        viewLeft2.setOnSelectListener(new ViewLeft2.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                onRefresh(viewLeft2, showText);
                keyword = "";
                county = showText;
                if (showText.equals("全部")) {
                    county = "";
                }
                page_num = 1;
                notifyListFlag = 1;
                getListFromWeb();
            }

        });

        // The time filter also uses the label; "时间不限" clears time so no time restriction is sent.
        viewLeft3.setOnSelectListener(new ViewLeft3.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                onRefresh(viewLeft3, showText);
                keyword = "";
                time = showText;
                if ("时间不限".equals(showText)) {
                    time = "";
                }
                page_num = 1;
                notifyListFlag = 1;
                getListFromWeb();
            }

        });
        // Coordinates are cleared first, then set from AppContext's current location when the
        // screen is the nearby list ("附近兼职") or the sort label is "离我最近". For any other sort on a
        // normal list, no location is sent.
        viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                onRefresh(viewRight, showText);
                map_x = "";
                map_y = "";
                keyword = "";
                if ("附近兼职".equals(nature)) {
                    map_x = AppContext.LONG + "";
                    map_y = AppContext.LAT + "";
                }
                if ("离我最近".equals(showText)) {
                    map_x = AppContext.LONG + "";
                    map_y = AppContext.LAT + "";
                }
                // The sort label itself is sent as orderby.
                orderby = showText;
                page_num = 1;
                notifyListFlag = 1;
                getListFromWeb();
            }

        });

        // On the keyboard's search action, the entered text with all spaces removed becomes
        // keyword. Other filters are kept and the list restarts at page 1. Returning true consumes
        // the action; other editor actions fall through.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 在键盘上点击搜索按钮后的动作

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = et_search.getText().toString().replaceAll(" ", "");
                    page_num = 1;
                    et_search.setVisibility(View.GONE);
                    getListFromWeb();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 获得选中目的，并将它显示在tabView上
     *
     * @param view
     * @param showText
     */
    private void onRefresh(View view, String showText) {
        // Closes the open panel and updates the tab title only when the panel is registered in
        // mViewArray (position not -1) and the label actually changed.
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    /**
     * Matches by reference, not equals, so only the exact panel instances added in
     * initExpandTabValue are found; anything else yields -1.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel; the activity finishes only when expandTabView
        // reports nothing was closed.
        if (!expandTabView.onPressBack()) {
            finish();
        }

    }

    @Override
    public void initData() {
        commonTitleBar.setCenterText(titlename);
        commonTitleBar.setLeftVisible(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 标题右边的
        commonTitleBar.setRightViewText("");
        // The search icon toggles the search field between shown and hidden.
        commonTitleBar.setRightViewBg(R.drawable.search, new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (et_search.getVisibility() == View.VISIBLE) {
                    et_search.setVisibility(View.GONE);
                } else {
                    et_search.setVisibility(View.VISIBLE);
                }
            }
        });
        list = new ArrayList<Jobs>();
        adapter = new ZhiWeiAdapter(context, list);
        if (list == null) {
            listView.setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
        // Both directions are enabled at first; setAdapter may later restrict this according to
        // flag.
        listView.setMode(Mode.BOTH);// 标示设置刷新view 是否可以上拉和下拉

        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {// 刷新监听，按住滚动的动作

            // Pull-down restarts from page 1 and drops any search keyword, but keeps the panel
            // filters.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page_num = 1;
                notifyListFlag = 1;
                keyword = "";
                getListFromWeb();
            }

            // Pull-up keeps every filter and sends page_num as last stored from the 1008 reply.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                notifyListFlag = 1;
                getListFromWeb();
            }
        });

        province = SafePreference.getProvince(context);
        city = SafePreference.getCity(context);
        nature = titlename;
        // For the nearby list, the initial coordinates come from stored preferences; the sort
        // panel later replaces them with AppContext's live values.
        if ("附近兼职".equals(nature)) {
        	map_x = SafePreference.getLongitude(context);
        	map_y = SafePreference.getLAT(context);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Toggles between whole-city and nearby by swapping the two buttons' colours and querying
        // page 1 directly. These queries leave county, time, sort and keyword empty, and they do
        // not write map_x or map_y, so a later pull or filter change goes back to the field
        // values.
        switch (v.getId()) {
            case R.id.bt_quancheng:
                quancheng.setBackgroundColor(getResources().getColor(R.color.main_app_color));
                quancheng.setTextColor(getResources().getColor(R.color.white));
                fujin.setBackgroundColor(getResources().getColor(R.color.white));
                fujin.setTextColor(getResources().getColor(R.color.main_app_color));
                page_num = 1;
                notifyListFlag = 1;
                new HttpUtil<Jobs>().postAccessServer(context,
                        WebUrlUtil.queryJobsList(page_num, nature, category, province, city, "", "", "", "", "", "",
                                "", "", audit, 3, context),
                        handler, Jobs.class, 3, page_num);
                break;
            case R.id.bt_fujin:
                fujin.setBackgroundColor(getResources().getColor(R.color.main_app_color));
                fujin.setTextColor(getResources().getColor(R.color.white));
                quancheng.setBackgroundColor(getResources().getColor(R.color.white));
                quancheng.setTextColor(getResources().getColor(R.color.main_app_color));
                page_num = 1;
                notifyListFlag = 1;
                // Same query as whole-city, plus the user's stored location in the location
                // positions.
                new HttpUtil<Jobs>().postAccessServer(context,
                        WebUrlUtil.queryJobsList(page_num, nature, category, province, city, "", "", "", SafePreference.getLongitude(context),
                                SafePreference.getLAT(context), "", "", "", audit, 3, context),
                        handler, Jobs.class, 3, page_num);
                break;
        }
    }

    /**
     * Full-screen, focusable popup listing strings; tapping a row dismisses it, and dismissal
     * resets notifyListFlag to 1 so the next 1008 reply refreshes the job list.
     */
    private void showAreaPopupWindow(View view,
                                     ArrayList<String> list) {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_area, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        ListView listview = (ListView) contentView.findViewById(R.id.listview);
        TextView tv_quxiao = (TextView) contentView
                .findViewById(R.id.tv_quxiao);
        listViewAdapter = new ListViewAdapter(context, list);
        listview.setAdapter(listViewAdapter);
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                popupWindow.dismiss();
            }
        });
        tv_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                com.caldroid.R.drawable.ic_launcher));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                notifyListFlag = 1;
            }
        });
    }

    /**
     * Full-screen popup listing cities under the given anchor; tapping a row or the cancel text
     * dismisses it.
     */
    private void showCityPopupWindow(View view,
                                     List<City> list) {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_area, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        ListView listview = (ListView) contentView.findViewById(R.id.listview);
        TextView tv_quxiao = (TextView) contentView
                .findViewById(R.id.tv_quxiao);
        CityAdapter cityAdapter = new CityAdapter(list, context);
        listview.setAdapter(cityAdapter);
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                popupWindow.dismiss();
            }
        });
        tv_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAsDropDown(view);
    }

    /**
     * Builds the jobs query from the current filter fields and sends it. titlename is passed in
     * the nature position, which matches nature because initData copied it. The reply is delivered
     * to handler with the same page_num.
     */
    public void getListFromWeb() {
        new HttpUtil<Jobs>().postAccessServer(context,
                WebUrlUtil.queryJobsList(page_num, titlename, category, province, city, county, time, "", map_x,
                        map_y, orderby, keyword, "", audit, 3, context),
                handler, Jobs.class, 3, page_num);
    }

    /**
     * Stops the refresh indicator and replaces the shown rows with every Jobs row in the local
     * database, reading them back from the database rather than from the reply message. It shows
     * the rl_bg empty view when there are none, then sets the pull mode from flag.
     */
    public void setAdapter() {
        listView.onRefreshComplete();
        list.clear();
        list.addAll((ArrayList<Jobs>) new BaseDao<Jobs>(context).findAll(Jobs.class));
        adapter.notifyDataSetChanged();
        if (list != null && list.size() != 0) {
            rl_bg.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            rl_bg.setVisibility(View.VISIBLE);
        }
        // Example: a reply with flag 1 keeps Mode.BOTH so pull-up can load more; flag 0 leaves
        // only pull-down.
        if (1 == flag) {
            listView.setMode(Mode.BOTH);
        } else {
            listView.setMode(Mode.PULL_FROM_START);
        }
    }

    /**
     * Handles jobs-list replies. Codes 1001, 1003 and 1007 stop the refresh indicator and show the
     * server message. Code 1009 redraws from the database, which can show the empty view. Code
     * 1008 stores the paging values before redrawing.
     */
    Handler handler = new Handler() {// 职位列表请求的回调
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                case 1003:
                case 1007:
                    listView.onRefreshComplete();
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1009:
                    setAdapter();

                    break;
                case 1008:
                    page_num = msg.getData().getInt("page_num");
                    // PAGE_SIZE is a static shared setting, so this reply's page size becomes
                    // visible to other screens too.
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    // notifyListFlag routes the same 1008 reply either to the job list or to the
                    // city popup.
                    if (notifyListFlag == 1) {
                        setAdapter();
                    } else {
                        setCityAdapter();
                    }
                    break;
            }
        }
    };

    /**
     * 动态更新 类型数据
     */
    Handler handler3 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    viewLeft.resetData();
                    break;
                case 1009:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

            }
        }
    };

    /**
     * 动态更新 区域数据
     */
    Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    viewLeft2.resetData();
                    break;
                case 1009:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }
    };

    /**
     * The district reply goes to the jobs handler, so its 1008 branch reaches setCityAdapter only
     * when notifyListFlag is not 1 at that moment.
     */
    public void getCityListFromWeb() {
        new HttpUtil<City>().postAccessServer(context, WebUrlUtil.getDistrict(""), handler, City.class, 3, 1);
    }

    /**
     * Copies the child districts of cityid into datas one by one and shows them in the city popup
     * anchored on rl_tab2. If context is null, datas is left as it was and its old contents are
     * shown.
     */
    private void setCityAdapter() {
        List<City> citys = new ArrayList<City>();
        if (context != null) {
            citys = new CityManager(context).getChild(cityid);
            datas.clear();
            for (int i = 0; i < citys.size(); i++) {

                datas.add(citys.get(i));
            }
        }
        showCityPopupWindow(rl_tab2, datas);
    }

}
