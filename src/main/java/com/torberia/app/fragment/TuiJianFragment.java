/*
 * Shows a home screen made of a header and a pull-to-refresh list of jobs. The header is a
 * separately inflated view holding a banner WebView, a gallery and shortcut tiles. onViewCreated
 * finds the views, then initData settles province and city between preferences and AppContext,
 * loads the banner and attaches the header and adapter. After that the county and intention
 * filters are set, and getListFromWeb posts the first page query. Replies arrive on handler, which
 * appends each page to list, and setAdapter turns pull-up loading on or off from flag. Picker
 * results in onActivityResult change the filter fields, reset paging and query again, and every
 * link the banner opens is routed to an activity.
 */
package com.torberia.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppContext;
import com.torberia.app.adapter.CityAdapter;
import com.torberia.app.adapter.GalleryAdapter;
import com.torberia.app.adapter.ZhiWeiAdapter;
import com.torberia.app.base.BaseFragment;
import com.torberia.app.bean.City;
import com.torberia.app.bean.IndexMenu;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.SucGetIndexMenu;
import com.torberia.app.bean.SucGetUserInfo;
import com.torberia.app.bean.SucGetZhiWei;
import com.torberia.app.bean.Users;
import com.torberia.app.ui.WebViewActivity;
import com.torberia.app.ui.my.DakaActivity;
import com.torberia.app.ui.zhiwei.ChangqiAct;
import com.torberia.app.ui.zhiwei.DingZhiAct;
import com.torberia.app.ui.zhiwei.FuJinJobActivity;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;
import com.torberia.app.ui.zhiwei.ShouYeJobsPushSelectCityErJi;
import com.torberia.app.ui.zhiwei.ShouYeSearchActivity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.BoundTelDialog;
import com.torberia.app.widget.TiShiDialog;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The filter fields below form shared state: getListFromWeb reads them, while the refresh
 * listener, handler and onActivityResult rewrite them before each new request.
 */
@SuppressLint("ValidFragment")
public class TuiJianFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Header inflated on its own in initView and added as the list's header view in initData, so
     * its children exist before it is attached.
     */
    private View addView;
    private RelativeLayout rl_city;
    private RelativeLayout rl_daka;
    private RelativeLayout rl_search;
    private PullToRefreshListView listview;
    private CityAdapter cityAdapter;
    private TextView tv_city;
    /**
     * Copied from each 1008 message; setAdapter enables pull-up loading only while it equals 1.
     */
    private int flag = 1;

    private String state;
    private TextView et_search;
    private List<City> cityList;
    private InputMethodManager inputMethodManager;
    private ListView lView;
    private SucGetZhiWei sucGetZhiWei;

    private LinearLayout ll_fujin;
    private LinearLayout ll_rijie;
    private LinearLayout ll_shuangxiu;

    private Context context;
    /**
     * One Intent field reused by several click handlers; every handler replaces it before starting
     * an activity, so no extras carry over.
     */
    private Intent intent;
    /**
     * Passed as the "cityid" extra to the tile and filter screens; set from AppContext.CITYID in
     * initData (34 if that fails to parse) or from the city picker result.
     */
    private int cityid;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;

    private ImageView tv_icon1;
    private ImageView tv_icon2;
    private ImageView tv_icon3;
    private ImageView tv_icon4;
    private ImageView tv_icon5;
    private ImageView tv_icon6;
    private ImageView tv_icon7;
    private ImageView tv_icon8;

    private Gallery gallery;
    private GalleryAdapter galleryAdapter;
    private WebView webview;

    /**
     * Starts at 1, is reset to 1 on pull-down and on every filter change, and otherwise only takes
     * the value carried by a 1008 message.
     */
    private int page_num = 1;// 页码
    private String nature = ""; // 工作性质
    private String category = "";// 类型
    private String province = "";
    private String city = "";
    private String county = "";
    private String time = "";
    private String freetime = ""; //时间段
    private String map_x = "";
    private String map_y = "";
    private String orderby = "";
    private String uid = "";
    private String keyword = ""; //搜索关键字
    private String company_id = "";
    private int audit = 1;
    /**
     * Used when no guide sex is stored; replaced by the parsed guide value or by the filter
     * screen's "sex" extra.
     */
    private int sex = 3;
    private SucGetIndexMenu sucGetIndexMenu;
    private boolean isHidden = true;
    private ZhiWeiAdapter adapter;
    /**
     * Backs the adapter: it is cleared before each first page request and extended by every 1008
     * message.
     */
    private ArrayList<Jobs> list;

    private ArrayList<IndexMenu> indexMenus = new ArrayList<>();
    /**
     * Filled from the guide preference in onViewCreated and sent as the last argument of the job
     * query.
     */
    private String intention_jobs = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View messageLayout = inflater
                .inflate(R.layout.fragment_tuijian_layout, container, false);
        return messageLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context must be set before initData, which reads the uid through it to build the banner
        // address.
        context = getActivity();
        // initView must run before initGallery and initData, since both use views it looks up.
        initView(view);
        initGallery();
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
        setListener();
        // initData has usually filled these already; this is a second fallback to the AppContext
        // values when they are still empty.
        if (TextUtils.isEmpty(province)) {
            province = AppContext.PROVINCE;
        }
        if (TextUtils.isEmpty(city)) {
            city = AppContext.CITY;
        }
        // A county is applied only for a guest (no uid) whose stored guide city contains the
        // current city name; a logged-in user, or a guest in another city, queries with an empty
        // county.
        if (TextUtils.isEmpty(SafePreference.getUid(context)) &&
                !TextUtils.isEmpty(SafePreference.getGuideCity(context)) &&
                SafePreference.getGuideCity(context).contains(city)) {
            county = SafePreference.getGuideCounty(context);
        } else {
            county = "";
        }
        if (!TextUtils.isEmpty(SafePreference.getGuideQiuZhiYiXiang(context))) {
            intention_jobs = SafePreference.getGuideQiuZhiYiXiang(context);
        }
        // The first page is requested only after every filter field has been set.
        getListFromWeb();
    }

    /**
     * Binds the gallery adapter; only a click on position 1 opens a screen, and it sends the same
     * title and cityid as the ll_fujin tile.
     */
    private void initGallery() {
        galleryAdapter = new GalleryAdapter(getActivity());
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("点击了第" + position);
                if (position == 1) {
                    intent = new Intent(getActivity(), ChangqiAct.class);
                    intent.putExtra("title", "附近兼职");
                    intent.putExtra("cityid", cityid);
                    startActivity(intent);
                }

            }
        });

        // Any exception from preselecting item 1 is swallowed so that the rest of view setup still
        // runs.
        try {
            gallery.setSelection(1);
        } catch (Exception e) {

        }
    }

    /**
     * Creates the fragment with no arguments bundle; all state comes from preferences and
     * AppContext.
     */
    public static TuiJianFragment newInstance() {
        TuiJianFragment fragment = new TuiJianFragment();

        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Each tile opens ChangqiAct with cityid and a title; a non-empty stored title from
     * preferences wins over the built-in default text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fujin:
                intent = new Intent(getActivity(), ChangqiAct.class);
                intent.putExtra("title", "附近兼职");
                intent.putExtra("cityid", cityid);
                startActivity(intent);
                break;
            case R.id.ll_rijie:
                intent = new Intent(getActivity(), ChangqiAct.class);
                intent.putExtra("cityid", cityid);
                if (!TextUtils.isEmpty(SafePreference.getTitle2(context))) {
                    intent.putExtra("title", SafePreference.getTitle2(context));
                } else {
                    intent.putExtra("title", "日结兼职");
                }
                startActivity(intent);
                break;
            case R.id.ll_shuangxiu:
                intent = new Intent(getActivity(), ChangqiAct.class);
                intent.putExtra("cityid", cityid);
                if (!TextUtils.isEmpty(SafePreference.getTitle4(context))) {
                    intent.putExtra("title", SafePreference.getTitle4(context));
                } else {
                    intent.putExtra("title", "周末兼职");
                }
                startActivity(intent);
                break;
            case R.id.ll_peixun:
                intent = new Intent(getActivity(), ChangqiAct.class);
                if (!TextUtils.isEmpty(SafePreference.getTitle5(context))) {
                    intent.putExtra("title", SafePreference.getTitle5(context));
                } else {
                    intent.putExtra("title", "实习生");
                }
                intent.putExtra("cityid", cityid);
                startActivity(intent);
                break;
            case R.id.ll_guanfang:
                intent = new Intent(getActivity(), ChangqiAct.class);
                if (!TextUtils.isEmpty(SafePreference.getTitle6(context))) {
                    intent.putExtra("title", SafePreference.getTitle6(context));
                } else {
                    intent.putExtra("title", "官方发布");
                }
                intent.putExtra("cityid", cityid);
                startActivity(intent);
                break;
            case R.id.ll_zuijin:
                intent = new Intent(getActivity(), ChangqiAct.class);
                if (!TextUtils.isEmpty(SafePreference.getTitle7(context))) {
                    intent.putExtra("title", SafePreference.getTitle7(context));
                } else {
                    intent.putExtra("title", "最新兼职");
                }
                intent.putExtra("cityid", cityid);
                startActivity(intent);
                break;
            case R.id.ll_quanbu:
                intent = new Intent(getActivity(), ChangqiAct.class);
                if (!TextUtils.isEmpty(SafePreference.getTitle8(context))) {
                    intent.putExtra("title", SafePreference.getTitle8(context));
                } else {
                    intent.putExtra("title", "全部兼职");
                }
                intent.putExtra("cityid", cityid);
                startActivity(intent);
                break;
            // Started for result with request code 6, which onActivityResult reads as category,
            // freetime, sex and region.
            case R.id.dingzhi:
                // This local intent shadows the field; only this request is sent for a result.
                Intent intent = new Intent(context,DingZhiAct.class);
                intent.putExtra("cityid", cityid);
                startActivityForResult(intent, 6);
                break;
            case R.id.rl_city:
                // Request code 1 makes onActivityResult treat the result as a new province, city
                // and cityid.
                Intent intentcity = new Intent(context,
                        ShouYeJobsPushSelectCityErJi.class);
                startActivityForResult(intentcity, 1);
                break;
            case R.id.rl_daka:
                // A guest (empty uid) sees TiShiDialog instead of DakaActivity.
                if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
                    TiShiDialog dialog = new TiShiDialog(getActivity());
                    dialog.init();
                } else {
                    startActivity(new Intent(context,
                            DakaActivity.class));
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void initView(View view) {
        // Inflated with a null parent so it can be added as a list header later; the webview,
        // gallery and tiles are found in it rather than in the fragment root.
        addView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tuijian_add_view, null);
        cityList = new ArrayList<City>();
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        rl_daka = (RelativeLayout) view.findViewById(R.id.rl_daka);
        rl_city = (RelativeLayout) view.findViewById(R.id.rl_city);
        listview = (PullToRefreshListView) view.findViewById(R.id.listview);
        et_search = (TextView) view.findViewById(R.id.et_search);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        webview = (WebView) addView.findViewById(R.id.webview);
        gallery = (Gallery) addView.findViewById(R.id.gallery);
        ll_fujin = (LinearLayout) addView.findViewById(R.id.ll_fujin);
        ll_rijie = (LinearLayout) addView.findViewById(R.id.ll_rijie);
        ll_shuangxiu = (LinearLayout) addView.findViewById(R.id.ll_shuangxiu);

        tv_icon1 = (ImageView) addView.findViewById(R.id.tv_icon1);
        tv_icon2 = (ImageView) addView.findViewById(R.id.tv_icon2);
        tv_icon3 = (ImageView) addView.findViewById(R.id.tv_icon3);
        tv_icon4 = (ImageView) addView.findViewById(R.id.tv_icon4);
        tv_icon5 = (ImageView) addView.findViewById(R.id.tv_icon5);
        tv_icon6 = (ImageView) addView.findViewById(R.id.tv_icon6);
        tv_icon7 = (ImageView) addView.findViewById(R.id.tv_icon7);
        tv_icon8 = (ImageView) addView.findViewById(R.id.tv_icon8);

        tv1 = (TextView) addView.findViewById(R.id.index_tv_1);
        tv2 = (TextView) addView.findViewById(R.id.index_tv_2);
        tv3 = (TextView) addView.findViewById(R.id.index_tv_3);
        tv4 = (TextView) addView.findViewById(R.id.index_tv_4);
        tv5 = (TextView) addView.findViewById(R.id.index_tv_5);
        tv6 = (TextView) addView.findViewById(R.id.index_tv_6);
        tv7 = (TextView) addView.findViewById(R.id.index_tv_7);
        tv8 = (TextView) addView.findViewById(R.id.index_tv_8);

        // Only these three tiles, the dingzhi view, rl_city and rl_daka get the fragment as click
        // listener here.
        ll_fujin.setOnClickListener(this);
        ll_rijie.setOnClickListener(this);
        ll_shuangxiu.setOnClickListener(this);
        addView.findViewById(R.id.dingzhi).setOnClickListener(this);

        rl_city.setOnClickListener(this);
        rl_daka.setOnClickListener(this);
        // JavaScript and DOM storage are enabled for the banner page, and LOAD_NO_CACHE makes
        // every loadUrl fetch the banner afresh.
        WebSettings settings = webview.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);


        // Each non-empty URL is caught here and returns true, so the header WebView never
        // navigates on its own; only an empty URL falls through to default loading. The contains
        // checks run in order: a logged-in user's calendar link skips the first branch, matches
        // none of the next ones, and ends in the last branch, which swaps it for the uid banner
        // page.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("==shouldOverrideUrlLoading==" + url);
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("banner.php?act=calendar")
                            && TextUtils.isEmpty(SafePreference.getUid(context))) {
                        TiShiDialog dialog = new TiShiDialog(context);
                        dialog.init();
                        return true;
                    } else if (url.contains("act=job_list&job_type=nearby")) {
                        Intent intent = new Intent(context,
                                FuJinJobActivity.class);
                        startActivity(intent);
                        return true;

                    } else if (url.contains("act=job_list&job_type")) {
                        // These locals shadow the fragment's filter fields; the location comes
                        // from preferences, not from the current list filters.
                        String province = SafePreference.getProvince(context);
                        String city = SafePreference.getCity(context);
                        String map_x = SafePreference.getLongitude(context);
                        String map_y = SafePreference.getLAT(context);
                        // 未取得定位时不传坐标
                        if (map_x.equals(Double.MIN_VALUE + "")
                                || map_y.equals(Double.MIN_VALUE + "")) {
                            map_x = "";
                            map_y = "";
                        }
                        // The stored province, city and coordinates are appended, so the target
                        // page receives the saved location even when the list shows another
                        // county.
                        String tempUrlString = url + "&province=" + province + "&city=" + city
                                + "&map_x=" + map_x + "&map_y=" + map_y;
                        System.out.println("tempulr:" + tempUrlString);
                        Intent intent = new Intent(context,
                                WebViewActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", tempUrlString);
                        intent.putExtra("map_x", map_x);
                        intent.putExtra("map_y", map_y);
                        startActivity(intent);
                        return true;

                    } else if (url.contains("happytask.php")) {
                        // A guest with stored login type "3" to "6" gets BoundTelDialog; any other
                        // guest gets TiShiDialog. A logged-in user opens the task page.
                        if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
                            if ((!SafePreference.getLoginType(context).equals("3") &&
                                    !SafePreference.getLoginType(context).equals("4") &&
                                    !SafePreference.getLoginType(context).equals("5") &&
                                    !SafePreference.getLoginType(context).equals("6"))) {
                                TiShiDialog dialog = new TiShiDialog(context);
                                dialog.init();
                            } else {
                                BoundTelDialog dialog = new BoundTelDialog(context);
                                dialog.init();
                            }
                        } else {
                            // The timestamp is in seconds, for example 1700000000123 ms becomes
                            // "1700000000".
                            String time = String.valueOf(System.currentTimeMillis() / 1000);
                            // LinkedHashMap keeps the insertion order act, uid, timestamp, so the
                            // sign helper sees the parameters in that order.
                            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                            params.put("act", "task_list");
                            params.put("uid", SafePreference.getUid(getActivity()));
                            params.put("timestamp", time);
                            String sign = WebUrlUtil.fromParamsToSign(params);
                            intent = new Intent(getActivity(), WebViewActivity.class);
                            // The same time string goes in the URL and into the signed parameters,
                            // so both carry one timestamp.
                            intent.putExtra("url", AppConfig.url("http://task.example/api/index/task_list?uid=" + SafePreference.getUid(getActivity()) + "&timestamp=" + time + "&sign=" + sign));
                            // The "hiddentitle" extra set to "1" is passed to WebViewActivity
                            // along with the signed URL.
                            intent.putExtra("hiddentitle","1");
                            startActivity(intent);
                        }
                        return true;
                    } else if (url.contains("JDOnline.do")) {
                        // Both the rong cloud id and the uid must be stored; if either is missing,
                        // login types "3" to "6" get BoundTelDialog and others get TiShiDialog, as
                        // in the task branch.
                        if (TextUtils.isEmpty(SafePreference.getRongCloudId(getActivity())) ||
                                TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
                            if (SafePreference.getLoginType(context).equals("3") ||
                                    SafePreference.getLoginType(context).equals("4") ||
                                    SafePreference.getLoginType(context).equals("5") ||
                                    SafePreference.getLoginType(context).equals("6")) {
                                BoundTelDialog dialog = new BoundTelDialog(context);
                                dialog.init();
                            } else {
                                TiShiDialog dialog = new TiShiDialog(context);
                                dialog.init();
                            }
                        } else {
                            Intent intent = new Intent(context,
                                    WebViewActivity.class);
                            intent.putExtra("title", "");
                            // The stored user name goes into the mobile parameter and the rong
                            // cloud id into the uid parameter.
                            intent.putExtra("url", AppConfig.url("http://crm.example/handApp/JDOnline.do?mobile=" + SafePreference.getUserName(context) + "&uid=" + SafePreference.getRongCloudId(context)));

                            startActivity(intent);
                        }
                        return true;
                    } else {
                        // Any other link opens as is in WebViewActivity, except that a URL
                        // containing banner.php is replaced by the banner page carrying the
                        // current uid.
                        Intent intent = new Intent(context,
                                WebViewActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", url);
                        if (url.contains("banner.php")) {
                            intent.putExtra("url", AppConfig.url("http://203.0.113.10/lepin/banner.php?uid=" +
                                    SafePreference.getUid(context)));
                        }
                        startActivity(intent);
                        return true;
                    }
                }
                // Reached only for an empty URL, leaving the load to the WebView.
                return false;
            }
        });
    }

    /**
     * A stored province or city wins and is copied into AppContext; otherwise the AppContext value
     * is written to preferences, so the two agree afterward.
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
        // Logs the same banner address that is loaded on the next line.
        System.out.println("url:" + "http://203.0.113.10/lepin/banner.php?act=new_banner&uid=" + SafePreference.getUid(context) + "&locationcity=" + SafePreference.getLocationCity(getActivity()) + "&city=" + SafePreference.getCity(getActivity()) +
                "&map_x=" + SafePreference.getLongitude(getActivity()) + "&map_y=" + SafePreference.getLAT(getActivity()) +
                "&platform=1");
        // Built after the city was saved just above, so getCity returns the value resolved here;
        // uid, location city and coordinates come from preferences.
        webview.loadUrl(AppConfig.url("http://203.0.113.10/lepin/banner.php?act=new_banner&uid=" + SafePreference.getUid(context) + "&locationcity=" + SafePreference.getLocationCity(getActivity()) + "&city=" + SafePreference.getCity(getActivity()) +
                "&map_x=" + SafePreference.getLongitude(getActivity()) + "&map_y=" + SafePreference.getLAT(getActivity()) +
                "&platform=1"));

        // Restores the filters saved by a request-code-6 result, so a custom filter survives
        // recreation of the fragment.
        category = SafePreference.getCategory(getActivity());
        freetime = SafePreference.getFreeTime(getActivity());
        if (!TextUtils.isEmpty(SafePreference.getGuideSex(getActivity()))) {
            // If the stored guide sex fails to parse, sex keeps its current value, 3 at first.
            try {
                sex = Integer.parseInt(SafePreference.getGuideSex(getActivity()));
            } catch (Exception e) {

            }
        } else {
            sex = 3;
        }
        tv_city.setText(SafePreference.getCity(getActivity()));
        try {
            // A missing or non-numeric CITYID throws here; cityid then falls back to 34, and that
            // value is not saved.
            cityid = Integer.parseInt(AppContext.CITYID);
            SafePreference.saveCityId(getActivity(), cityid);
        } catch (Exception e) {
            cityid = 34;
        }
        list = new ArrayList<Jobs>();
        // The adapter receives the same handler, so its messages go to the switch below.
        adapter = new ZhiWeiAdapter(getActivity(), list, handler);
        lView = listview.getRefreshableView();
        // The header is added before setAdapter; older ListView versions reject addHeaderView once
        // an adapter is set.
        lView.addHeaderView(addView);
        // Only pull-down works at first; setAdapter allows pull-up once a 1008 message brings flag
        // 1.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down clears category, freetime and keyword but keeps region and sex; the
                // saved category and freetime preferences remain, so the next initData restores
                // them.
                page_num = 1;
                category = "";
                freetime = "";
                keyword = "";
                et_search.setText("");
                list.clear();
                getListFromWeb();

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up sends page_num as last set by a 1008 message; nothing here increments
                // it.
                getListFromWeb();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 列表带下拉头和 addView 两个头部，数据从第 2 项开始
                if (position >= 2) {
                    // Example: the first job row arrives as position 2 and maps to list.get(0).
                    intent = new Intent(getActivity(),
                            JobsDetailNoManActivity.class);
                    intent.putExtra("isShowCompanyDetail", true);
                    intent.putExtra("iscollect",
                            list.get(position - 2).getIscollect());
                    intent.putExtra("isapply",
                            list.get(position - 2).getIsapply());
                    intent.putExtra("companyid",
                            list.get(position - 2).getCompany_id());
                    intent.putExtra("id", list.get(position - 2).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void setListener() {
        et_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ShouYeSearchActivity.class);
                startActivity(intent);
            }
        });
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ShouYeSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Every filter field goes into the job query, with 7 and page_num also passed to HttpUtil; the
     * reply comes back as a message on handler.
     */
    @SuppressWarnings("unchecked")
    public void getListFromWeb() {
        new HttpUtil<Jobs>().postAccessServer(
                getActivity(),
                WebUrlUtil.queryJobsList1(page_num, nature, category, province,
                        city, county, "", freetime, "", "", "", keyword, "", audit,
                        sex, context, intention_jobs), handler, Jobs.class,
                7, page_num);
    }


    /**
     * Keyed on msg.what; each case reads its text from the "msg" entry of the message data.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1006:
                    MyToastUtil.toastMsg(context, msgstr);
                    // The entity is stored, but the non-null check that follows does nothing
                    // further.
                    sucGetZhiWei = (SucGetZhiWei) msg.getData().getSerializable(
                            "entity");
                    if (sucGetZhiWei != null) {
                    }
                    break;
                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    // The list is requested again from its first page with the current filters
                    // after the toast.
                    page_num = 1;
                    list.clear();
                    getListFromWeb();
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    // Page number, global page size and flag all come from the message; the new
                    // jobs are appended, not swapped in, so the list must be cleared before any
                    // first page request.
                    page_num = msg.getData().getInt("page_num");
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    list.addAll((ArrayList<Jobs>) msg.getData().getSerializable(
                            "entity"));
                    setAdapter();
                    break;
                // Refreshes the list state without adding rows.
                case 1009:
                    setAdapter();
                    break;
                // These three codes stop the refresh animation and show the text, leaving list and
                // paging unchanged.
                case 1001:
                case 1003:
                case 1007:
                    listview.onRefreshComplete();
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Unlike handler, this reads flag and the global page size from every message before
     * switching, so even toast-only codes overwrite them; it receives the district query replies.
     */
    Handler handler2 = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            flag = msg.getData().getInt("flag");
            AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    setAdapter();
                    break;
                case 1009:
                    setAdapter();
                    break;
                case 1007:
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

    /**
     * Ends the refresh animation and redraws the rows; flag 1 turns on both pull directions so
     * pull-up can load more, and any other value, e.g. 0, leaves pull-down only.
     */
    public void setAdapter() {
        listview.onRefreshComplete();
        adapter.notifyDataSetChanged();
        if (1 == flag) {
            listview.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("===requestCode===" + requestCode + "===resultCode=="
                + resultCode);
        // RESULT_OK is a static Activity constant read through the instance; cancelled or failed
        // results change nothing.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                // City picker reply: a missing cityid extra becomes 1, the county rule from
                // onViewCreated is applied again, and both the list and banner reload; this banner
                // address carries no coordinates.
                case 1:
                    city = data.getStringExtra("city");
                    cityid = data.getIntExtra("cityid", 1);
                    tv_city.setText(city);

                    province = data
                            .getStringExtra("province");
                    // Reads the same "city" extra a second time, so city keeps the value shown in
                    // tv_city.
                    city = data.getStringExtra("city");
                    SafePreference.saveProvince(getActivity(), province);
                    SafePreference.saveCity(getActivity(), city);
                    SafePreference.saveCityId(getActivity(), cityid);
                    System.out.println("===province===" + province
                            + "===city==" + city);
                    page_num = 1;
                    list.clear();
                    if (TextUtils.isEmpty(SafePreference.getUid(context)) && !TextUtils.isEmpty(SafePreference.getGuideCity(context)) &&
                            SafePreference.getGuideCity(context).contains(city)) {
                        county = SafePreference.getGuideCounty(context);
                    } else {
                        county = "";
                    }
                    getListFromWeb();
                    webview.loadUrl(AppConfig.url("http://203.0.113.10/lepin/banner.php?act=new_banner&uid=" + SafePreference.getUid(context) + "&locationcity=" + SafePreference.getLocationCity(getActivity()) +
                            "&city=" + SafePreference.getCity(getActivity()) + "&platform=1"));
                    break;
                // Filter screen reply: a missing sex extra becomes 3, and an empty province makes
                // province and city fall back to the stored values while the returned county is
                // kept.
                case 6:
                    category = data.getStringExtra("leixing");
                    freetime = data.getStringExtra("freetime");
                    sex = data.getIntExtra("sex", 3);

                    province = data
                            .getStringExtra("province");
                    city = data.getStringExtra("city");
                    county = data.getStringExtra("county");

                    System.out.println("===category===" + category);
                    if (TextUtils.isEmpty(province)) {
                        province = SafePreference.getProvince(getActivity());
                        city = SafePreference.getCity(getActivity());
                    }
                    // These saved values are what initData reads back, apart from sex, which
                    // initData takes from the guide preference.
                    SafePreference.saveCategory(getActivity(), category);
                    SafePreference.saveFreeTime(getActivity(), freetime);
                    SafePreference.saveSex(getActivity(), sex);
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
     * Posts the district query, with an empty argument, to handler2.
     */
    public void getDataFromWeb() {
        new HttpUtil<City>().postAccessServer(context,
                WebUrlUtil.getDistrict(""), handler2, City.class, 3, 1);
    }

    /**
     * Does nothing when the window's soft input mode is already SOFT_INPUT_STATE_HIDDEN or when no
     * view has focus, since the focused view supplies the window token.
     */
    protected void hideSoftKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Picks the banner variant from user info: show_exchange "0" loads pic=2, any other non-null
     * value loads pic=1, and null leaves the banner as it is; code 1007 loads pic=2 after its
     * toast.
     */
    Handler userHandle = new Handler() {
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {

                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    if (webview != null)
                        webview.loadUrl(AppConfig.url("http://203.0.113.10/lepin/banner.php?act=new_banner&pic=2"));

                    break;
                case 1006:
                    SucGetUserInfo bean = (SucGetUserInfo) msg.getData().getSerializable("entity");
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        Users users = bean.getData().get(0);
                        if (users.getShow_exchange() != null)
                            if (users.getShow_exchange().equals("0")) {
                                if (webview != null)
                                    webview.loadUrl(AppConfig.url("http://203.0.113.10/lepin/banner.php?act=new_banner&pic=2"));
                            } else {
                                if (webview != null)
                                    webview.loadUrl(AppConfig.url("http://203.0.113.10/lepin/banner.php?act=new_banner&pic=1"));
                            }
                        try {
                            // A sex that is missing or not numeric is skipped without saving.
                            int sexInt = Integer.parseInt(users.getSex());
                            SafePreference.saveUserSex(context, sexInt);
                        } catch (Exception e) {

                        }
                    }
                    break;
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Posts the user info query for the stored uid; the reply goes to userHandle.
     */
    public void getUserInfo() {
        new HttpUtil<SucGetUserInfo>().postAccessServer(getActivity(), WebUrlUtil.getUsersInfo(SafePreference.getUid(context)), userHandle, SucGetUserInfo.class, 2, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 展示卡片消息
     */
    private void showCardMessage() {
        // Asks the in-app message manager for the card message labelled "home"; the close callback
        // only logs.
        InAppMessageManager.getInstance(getActivity()).showCardMessage(getActivity(), "home", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onColse() {
                Log.i("umeng_push", "card message close");
            }
        });
    }

}
