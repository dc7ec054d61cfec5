/*
 * Shows a paged list of job postings that the user can narrow by category, area, sort order, extra
 * filters, city and a typed keyword. Each filter change stores its value in a field, resets paging
 * and calls getListFromWeb, which builds one request URL from all those fields; the reply arrives
 * in listHandler, which appends to the shared list and lets setAdapter redraw and set pull-up
 * paging. onViewCreated must run initView before initExpandTab, because initExpandTab reads
 * cityid, and initExpandTab before initExpandTabValue, which places the panels it builds. The
 * chosen province, city and city id are kept in SafePreference so that re-showing the fragment or
 * pulling down reads them back.
 */
package com.torberia.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppContext;
import com.torberia.app.adapter.CityAdapter;
import com.torberia.app.adapter.ListViewAdapter;
import com.torberia.app.adapter.ZhiWeiAdapter;
import com.torberia.app.base.BaseFragment;
import com.torberia.app.bean.City;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.bean.Jobs;
import com.torberia.app.db.CityManager;
import com.torberia.app.ui.my.DakaActivity;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;
import com.torberia.app.ui.zhiwei.ShouYeJobsPushSelectCityErJi;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.TiShiDialog;
import com.torberia.app.widget.expendtab.ExpandTabView;
import com.torberia.app.widget.expendtab.ViewLeft;
import com.torberia.app.widget.expendtab.ViewLeft2;
import com.torberia.app.widget.expendtab.ViewLeft3;
import com.torberia.app.widget.expendtab.ViewRight;
import com.torberia.app.widget.expendtab.ViewShaiXuan;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 职位
 *
 */
@SuppressLint("ValidFragment")
public class ZhiWeiFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_tab1, iv_tab2, iv_tab3, iv_tab4;
    private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4;
    private RelativeLayout rl_bg, rl_tab1, rl_tab2, rl_tab3, rl_tab4, rl_search, rl_city;
    private PullToRefreshListView listView;
    private Context context;


    /**
     * The adapter draws the same ArrayList object held in list, so the handlers and listeners
     * change that list in place and then call notifyDataSetChanged; swapping in a new list would
     * leave the adapter showing the old one.
     */
    private ZhiWeiAdapter adapter;
    private ArrayList<Jobs> list;
    private ArrayList<String> areaList;
    private List<City> datas;
    private Intent intent;
    /**
     * flag is copied from each successful reply, and setAdapter enables pull-up loading only while
     * it equals 1. page_num is set to 1 before every fresh query and is otherwise overwritten with
     * the page_num the reply carries, so a pull-up sends that value back.
     */
    private int flag = 1, page_num = 1;
    /**
     * Each filter field goes straight into queryJobsList; an empty string is what the listeners
     * store when the user picks the "全部" or "时间不限" entry.
     */
    private String category = "", province = "", city = "", county = "";//分类 区域id
    private String time = "", freetime = "", map_x = "", map_y = "";
    private String orderby = "", uid = "", keyword = "", company_id = "";//keyword 关键字  company_id 公司id
    /**
     * sex is sent with every query and returns to 3 when the filter panel's sex value cannot be
     * parsed.
     */
    private int audit = 1, sex = 3;
    /**
     * Routes a successful reply in listHandler: 1 appends jobs to the list, any other value
     * rebuilds the city popup instead.
     */
    private int notifyListFlag = 1;
    public int count = 0;
    private String shaixuan;
    private PopupWindow popupWindow;
    private TextView quancheng, fujin;
    private LayoutInflater inflater;
    ListViewAdapter listViewAdapter;
    private EditText et_search;
    public ExpandTabView expandTabView;
    private ViewLeft viewLeft;
    private ViewLeft2 viewLeft2;
    private ViewLeft3 viewLeft3;
    private ViewRight viewRight;
    private ViewShaiXuan viewShaiXuan;


    private TextView tv_city;//工作地点
    private String titlename, nature = "";
    private Intent mIntent;
    private PullToRefreshListView listview;


    /**
     * Inflates the layout without attaching it, because the fragment manager adds the returned
     * view to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //将布局文件转化成view对象
        View messageLayout = inflater.inflate(R.layout.fragment_zhiwei_layout, container, false);
        return messageLayout;
    }

    /**
     * The setup steps depend on each other in this order (views, tab panels, tab titles, data and
     * adapter, listeners), and only then is the first page requested.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        initView(view);
        initExpandTab(view);
        initExpandTabValue();
        initData();
        setListener();
        page_num = 1;
        getListFromWeb();
    }


    /**
     * Builds the dropdown panels and starts their background loads. Districts are fetched only
     * when CityManager has no child rows for cityid, and sort orders only when no Dictionary rows
     * with state 3 are stored. Categories are fetched every time. Each reply goes to its own
     * handler, which calls resetData on the matching panel so that it reloads.
     */
    private void initExpandTab(View view) {
        expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
        if (new CityManager(context).getChild(cityid).size() == 0) {
            new HttpUtil<City>().postAccessServer(context, WebUrlUtil.getDistrict(""), districtHandler, City.class, 3, 1);
        }
        //类型
        new HttpUtil<Dictionary>().postAccessServer(context, WebUrlUtil.getType(2, ""),
                categoryHandler, Dictionary.class, 3, 2);
        //排序
        List<Dictionary> ds = new BaseDao<Dictionary>(context).findAllByWhereOrderBy(Dictionary.class, "state='3'", "id");
        if (ds.size() == 0) {
            new HttpUtil<Dictionary>().postAccessServer(context, WebUrlUtil.getType(3, ""), orderHandler,
                    Dictionary.class, 3, 3);
        }
        viewLeft = new ViewLeft(getActivity());
        viewLeft2 = new ViewLeft2(getActivity(), cityid);
        viewLeft3 = new ViewLeft3(getActivity());
        viewRight = new ViewRight(getActivity());
        viewShaiXuan = new ViewShaiXuan(getActivity());
    }

    /**
     * The index of a panel in this list is its tab position: initExpandTabValue pairs it with the
     * title at the same index, and getPositon finds it by that index.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    /**
     * Registers four panels and four titles as parallel lists, so title 0 "类型" belongs to
     * viewLeft, title 1 "区域" to viewLeft2, and so on. setTitle then writes each default title
     * back, and onRefresh later overwrites one with the chosen value.
     */
    private void initExpandTabValue() {
        if (mViewArray != null) {
            mViewArray.clear();
            mViewArray.add(viewLeft);
            mViewArray.add(viewLeft2);
            mViewArray.add(viewRight);
            mViewArray.add(viewShaiXuan);
            ArrayList<String> mTextArray = new ArrayList<String>();
            mTextArray.add("类型");
            mTextArray.add("区域");
            mTextArray.add("排序");
            mTextArray.add("筛选");
            expandTabView.setValue(mTextArray, mViewArray);
            expandTabView.setTitle(mTextArray.get(0), 0);
            expandTabView.setTitle(mTextArray.get(1), 1);
            expandTabView.setTitle(mTextArray.get(2), 2);
            expandTabView.setTitle(mTextArray.get(3), 3);
        }
    }

    /**
     * 获取MessageFragment实例
     *
     * @return
     */
    public static ZhiWeiFragment newInstance() {
        // Takes no arguments; every query setting is read later from preferences and the hosting
        // activity's intent.
        ZhiWeiFragment fragment = new ZhiWeiFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs when the host shows this fragment again. The user may have changed city elsewhere, so
     * it reloads city id, province, city and county from preferences, resets the area panel and
     * its title, and asks for page 1 again. The getActivity() null check guards against a detached
     * fragment; after it, context is switched to the application-wide AppContext.instance.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            context = getActivity();
            if (context != null) {
                context = AppContext.instance;
                cityid = SafePreference.getCityId(context);
                viewLeft2.resetData();
                keyword = "";
                page_num = 1;
                notifyListFlag = 1;
                province = SafePreference.getProvince(getActivity());
                city = SafePreference.getCity(getActivity());
                tv_city.setText(city);
                county = SafePreference.getCounty(getActivity());
                onRefresh(viewLeft2, "区域");
                list.clear();
                getListFromWeb();
            }
        }
    }

    /**
     * Lets other screens reload this list after a city change. It reads the same preferences as
     * onHiddenChanged, but it leaves tv_city and the area tab title unchanged. It notifies the
     * adapter right after clearing, so the old jobs vanish before the new reply arrives.
     */
    public void onTuijianChooseCityNotifyData() {
        cityid = SafePreference.getCityId(context);
        viewLeft2.resetData();
        keyword = "";
        page_num = 1;
        notifyListFlag = 1;
        province = SafePreference.getProvince(getActivity());
        city = SafePreference.getCity(getActivity());
        county = SafePreference.getCounty(getActivity());
        list.clear();
        adapter.notifyDataSetChanged();
        getListFromWeb();
    }

    /**
     * Request code 1 here is the one onActivityResult matches to read the chosen city. The
     * clock-in case opens DakaActivity only when a uid is stored; otherwise it shows TiShiDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.rl_city://选择城市
                startActivityForResult(new Intent(context, ShouYeJobsPushSelectCityErJi.class), 1);
                break;

            case R.id.rl_daka://打卡
                if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
                    TiShiDialog dialog = new TiShiDialog(getActivity());
                    dialog.init();
                } else {
                    startActivity(new Intent(context, DakaActivity.class));
                }
                break;
        }
    }

    /**
     * Besides finding views, this sets the static cityid, which initExpandTab and the ViewLeft2
     * constructor use right after.
     */
    @Override
    public void initView(View view) {
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        rl_city = (RelativeLayout) view.findViewById(R.id.rl_city);
        datas = new ArrayList<City>();
        intent = getActivity().getIntent();
        cityid = SafePreference.getCityId(context);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        mIntent = getActivity().getIntent();
        titlename = mIntent.getStringExtra("title");
        et_search = (EditText) view.findViewById(R.id.et_search);
    }

    /**
     * Syncs province and city in both directions: a stored preference overrides the AppContext
     * value, and an empty preference is filled from AppContext. It then attaches the adapter to
     * list and sets up pull-down (restart from page 1) and pull-up (next page) loading.
     */
    @Override
    public void initData() {
        if (!TextUtils.isEmpty(SafePreference.getProvince(getActivity()))) {
            province = SafePreference.getProvince(getActivity());
            AppContext.PROVINCE = province;
        } else {
            province = AppContext.PROVINCE;
            SafePreference.saveProvince(getActivity(), province);
        }
        if (!TextUtils.isEmpty(SafePreference.getCity(getActivity()))) {
            city = SafePreference.getCity(getActivity());
            AppContext.CITY = city;
        } else {
            city = AppContext.CITY;
            SafePreference.saveCity(getActivity(), city);
        }
        list = new ArrayList<Jobs>();
        adapter = new ZhiWeiAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down drops the keyword, restores county from preferences and resets the
                // extra-filter string, but category, time, orderby and sex keep their last values.
                keyword = "";
                page_num = 1;
                notifyListFlag = 1;
                province = SafePreference.getProvince(getActivity());
                city = SafePreference.getCity(getActivity());
                county = SafePreference.getCounty(getActivity());
                onRefresh(viewLeft2, "区域");
                shaixuanParams = "settlement=&nature=&is_commission=&jiaji=&wage=&is_safe=";
                list.clear();
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Keeps page_num as the last reply set it, so this asks the server for the page
                // after the one already shown.
                notifyListFlag = 1;
                getListFromWeb();
            }
        });

        province = SafePreference.getProvince(context);
        city = SafePreference.getCity(context);
        // nature comes from the host intent's "title" extra. When it equals "附近兼职", every query
        // carries the current longitude and latitude as map_x and map_y.
        nature = titlename;
        if ("附近兼职".equals(nature)) {
            map_x = "" + AppContext.LONG;
            map_y = "" + AppContext.LAT;
        }
        tv_city.setText(SafePreference.getCity(getActivity()));


    }

    /**
     * Every panel listener follows one pattern: close the panel and retitle its tab via onRefresh,
     * store the value in its field, clear keyword, reset to page 1 and refetch.
     */
    @Override
    public void setListener() {
        rl_city.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int pos, long arg3) {
                intent = new Intent(context,
                        JobsDetailNoManActivity.class);
                intent.putExtra("isShowCompanyDetail", true);
                // The list view reports positions one higher than the index into list, so a tap on
                // position 1 opens list.get(0).
                intent.putExtra("iscollect", list.get(pos - 1).getIscollect());
                intent.putExtra("isapply", list.get(pos - 1).getIsapply());
                intent.putExtra("companyid", list.get(pos - 1).getCompany_id());
                intent.putExtra("id", list.get(pos - 1).getId());
                startActivity(intent);
            }
        });

        viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                // For categories the id goes to category. Picking "全部" clears it, so the query has
                // no category filter.
                onRefresh(viewLeft, showText);
                category = distance;
                keyword = "";
                if (showText.equals("全部")) {
                    category = "";
                }
                page_num = 1;
                notifyListFlag = 1;
                list.clear();
                getListFromWeb();
            }
        });
        viewLeft2.setOnSelectListener(new ViewLeft2.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                // The area filter stores the shown name (showText), not the id in distance. For
                // example, picking "全部" sends an empty county.
                onRefresh(viewLeft2, showText);
                county = showText;
                keyword = "";
                if (showText.equals("全部")) {
                    county = "";
                }
                page_num = 1;
                notifyListFlag = 1;
                list.clear();
                getListFromWeb();
            }
        });
        viewLeft3.setOnSelectListener(new ViewLeft3.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                onRefresh(viewLeft3, showText);
                time = showText;
                keyword = "";
                if ("时间不限".equals(showText)) {
                    time = "";
                }
                page_num = 1;
                notifyListFlag = 1;
                list.clear();
                getListFromWeb();
            }
        });
        viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                // Coordinates are cleared first and then set again only for the "附近兼职" screen or
                // the "离我最近" order, so switching from nearest to another order stops sending
                // location. orderby receives the shown text itself.
                onRefresh(viewRight, showText);
                map_x = "";
                map_y = "";
                keyword = "";
                if ("附近兼职".equals(nature)) {
                    map_x = "" + AppContext.LONG;
                    map_y = "" + AppContext.LAT;
                }
                if ("离我最近".equals(showText)) {
                    map_x = "" + AppContext.LONG;
                    map_y = "" + AppContext.LAT;
                }

                orderby = showText;
                page_num = 1;
                notifyListFlag = 1;
                list.clear();
                getListFromWeb();
            }

        });

        viewShaiXuan.setOnSelectListener(new ViewShaiXuan.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                onRefresh(viewShaiXuan, showText);
                keyword = "";
                page_num = 1;
                notifyListFlag = 1;
                // The panel value is expected as "sex=N,params". For example,
                // "sex=1,wage=2&is_safe=1" sets sex to 1 and shaixuanParams to "wage=2&is_safe=1".
                // "sex=" alone fails to parse and gives 3. If the split does not give exactly two
                // parts, sex and shaixuanParams keep their earlier values.
                String[] ss = distance.split(",");
                if (ss.length == 2) {
                    if (ss[0].contains("sex=")) {
                        try {
                            sex = Integer.parseInt(ss[0].substring(4));
                        } catch (Exception e) {
                            sex = 3;
                        }
                    }
                    shaixuanParams = ss[1];
                }
                list.clear();
                getListFromWeb();
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon only toggles the input box; the query itself starts from the
                // keyboard's search action below.
                if (et_search.getVisibility() == View.VISIBLE) {
                    et_search.setVisibility(View.GONE);
                } else {
                    et_search.setVisibility(View.VISIBLE);
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the IME search action runs a query, and returning true consumes it. All
                // spaces are removed, so " java dev " searches "javadev". The box is then hidden
                // and emptied.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    keyword = et_search.getText().toString().replaceAll(" ", "");
                    page_num = 1;
                    et_search.setVisibility(View.GONE);
                    et_search.setText("");
                    list.clear();
                    getListFromWeb();
                    return true;
                }
                return false;
            }
        });


    }

    //获取列表
    public void getListFromWeb() {
        String url = WebUrlUtil.queryJobsList(page_num, "", category, province,
                city, county, time, "", map_x, map_y,
                orderby, keyword, "", audit, sex, context);
        url += "&" + shaixuanParams;
        new HttpUtil<Jobs>().postAccessServer(context, url, listHandler,
                Jobs.class, 7, page_num);
    }

    //切换城市
    public void getCityListFromWeb() {
        new HttpUtil<City>().postAccessServer(context,
                WebUrlUtil.getDistrict(""), listHandler, City.class,
                3, 1);
    }

    /**
     * 1001, 1003 and 1007 stop the refresh spinner and show the server message. 1008 copies paging
     * values into page_num, the global AppConfig.PAGE_SIZE and flag, then either appends the
     * received jobs or shows the city popup.
     */
    Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001: // 访问服务器失败
                case 1003:
                case 1007: // 访问服务器失败
                    listView.onRefreshComplete();
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

                case 1008:
                    page_num = msg.getData().getInt("page_num");
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    if (notifyListFlag == 1) {
                        list.addAll((ArrayList<Jobs>) msg.getData().getSerializable(
                                "entity"));
                        setAdapter();
                    } else {
                        setCityAdapter();
                    }
                    break;
                // No data empties the shown list only when the first page was asked for.
                case 1009: // 服务器没有数据
                    if (notifyListFlag == 1) {
                        if (page_num == 1) {
                            list.clear();
                        }
                        setAdapter();
                    }
                    break;
            }
        }
    };

    /**
     * Copies the child cities of cityid from CityManager into datas, then opens the popup with
     * them. If context is null, datas keeps its previous contents.
     */
    private void setCityAdapter() {
        if (context != null) {
            List<City> citys = new CityManager(context).getChild(cityid);
            datas.clear();
            for (int i = 0; i < citys.size(); i++) {
                datas.add(citys.get(i));
            }
        }
        showCityPopupWindow(rl_tab2, datas);
    }

    /**
     * A focusable popup that fills the screen below the anchor. Choosing a city and tapping cancel
     * both just dismiss it.
     */
    private void showCityPopupWindow(View view, List<City> list) {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_area, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        ListView listview = (ListView) contentView.findViewById(R.id.listview);
        TextView tv_quxiao = (TextView) contentView
                .findViewById(R.id.tv_quxiao);
        CityAdapter cityAdapter = new CityAdapter(list, context);
        listview.setAdapter(cityAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                popupWindow.dismiss();

            }
        });

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAsDropDown(view);
    }

    /**
     * Stops the pull-to-refresh indicator before redrawing. When flag is not 1, only pull-down
     * stays enabled, so the user cannot ask for more pages.
     */
    public void setAdapter() {
        listView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        if (1 == flag) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Closes the open dropdown through onPressBack, then shows the chosen text as that tab's
     * title. For example, picking "全部" in the area panel makes tab 1 read "全部". Views not in
     * mViewArray get -1 and leave every title as it is.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    /**
     * Compares by reference, not equals, so only the exact panel instances stored in mViewArray
     * match.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Static, so every instance of this fragment shares one city id. initView, onHiddenChanged and
     * onActivityResult overwrite it, and ViewLeft2 receives it when built.
     */
    public static int cityid;
    /**
     * A successful category reply makes viewLeft reload and stores the reply's edit_time through
     * saveNatureTime.
     */
    Handler categoryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001: // 访问服务器失败
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    viewLeft.resetData();
                    String edit_time = msg.getData().getString("edit_time");
                    SafePreference.saveNatureTime(context, edit_time);
                    break;
                case 1009: // 服务器没有数据
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }
    };
    /**
     * Same handling as categoryHandler but reloads viewRight. It writes edit_time to the same
     * saveNatureTime preference, so whichever reply arrives last wins.
     */
    Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001: // 访问服务器失败
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    viewRight.resetData();
                    String edit_time = msg.getData().getString("edit_time");
                    SafePreference.saveNatureTime(context, edit_time);
                    break;
                case 1009: // 服务器没有数据
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }
    };
    /**
     * A successful district reply only makes viewLeft2 reload; unlike the other two handlers it
     * stores no edit_time.
     */
    Handler districtHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001: // 访问服务器失败
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    viewLeft2.resetData();
                    break;
                case 1009: // 服务器没有数据
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }
    };

    /**
     * The local popupWindow hides the field of the same name, and the button listeners close over
     * this local one. Both buttons only dismiss it. The touch interceptor returns false, so
     * touches still reach the popup content.
     */
    private void showSearchPopupWindow(View view) {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.pop_search, null);
        EditText text = (EditText) contentView.findViewById(R.id.et_search);
        TextView tv_search = (TextView) contentView.findViewById(R.id.tv_search);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });


        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.bantouming));

        popupWindow.showAsDropDown(view);
    }

    /**
     * Acts only on RESULT_OK, so a cancelled city picker leaves all filters unchanged. Request
     * code 1 is the one sent from the city button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("===requestCode===" + requestCode + "===resultCode==" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: //选择城市
                    city = data.getStringExtra("city");
                    // Falls back to 1 when the result carries no cityid. The choice is saved to
                    // preferences so later refreshes and re-showing the fragment read it back.
                    // The area of the old city is dropped.
                    cityid = data.getIntExtra("cityid", 1);
                    tv_city.setText(city);
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    SafePreference.saveProvince(getActivity(), province);
                    SafePreference.saveCity(getActivity(), city);
                    SafePreference.saveCityId(getActivity(),cityid);
                    System.out.println("===province===" + province + "===city==" + city);
                    county = "";
                    viewLeft2.resetData();
                    onRefresh(viewLeft2, "区域");
                    page_num = 1;
                    list.clear();
                    getListFromWeb();


                    break;


                default:
                    break;
            }
        }
    }

    /**
     * Sends every extra-filter key with an empty value. Pull-down restores exactly this string,
     * and the filter panel replaces it.
     */
    private String shaixuanParams = "settlement=&nature=&is_commission=&jiaji=&wage=&is_safe=";

    /**
     * 向指定URL发送POST方法的请求
     *
     * @param url   发送请求的URL
     * @param param 请求参数，req.e：name=Jack&id=123
     * @return URL 所代表远程资源的响应
     */
    public static String sendPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine drops line endings, so a reply of "a\nb" comes back as "ab".
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
        }
        //使用finally块来关闭输出流、输入流
        finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Asks the in-app messaging library to show its card message for the "job" label on the
     * hosting activity. The close callback only writes a log line.
     */
    private void showCardMessage() {
        InAppMessageManager.getInstance(getActivity()).showCardMessage(getActivity(), "job",
                new IUmengInAppMsgCloseCallback() {
                    @Override
                    public void onColse() {
                        Log.i("umeng_push", "card message close");
                    }
                });
    }
}
