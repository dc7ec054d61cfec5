/*
 * Lets the user pick a job city from a list of every city grouped by province, or pick the city
 * found by location, and returns the choice to the caller through setResult. onCreate builds the
 * list with a location header row, starts location updates and asks the server for district data.
 * The server reply on handler triggers setAdapter, which fills the list from the local CityManager
 * tables. The location listener writes the shared AppContext location fields, which the header
 * row's click also reads. Each pick sets the result extras "province", "city", "cityid" and
 * "result", then finishes.
 */
package com.torberia.app.ui.zhiwei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.CityAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.City;
import com.torberia.app.db.CityManager;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ShouYeJobsPushSelectCityErJi extends BaseActivity implements View.OnClickListener {
    private List<City> erjiCitys = new ArrayList<City>();
    /**
     * Level of the list being shown; setAdapter fills the list only at level 1, and the back
     * handlers step it down toward 1.
     */
    private int type = 1;
    private String province = "";
    private String city = "";
    /**
     * county is never assigned here, so every "result" string ends with a trailing dash, e.g.
     * "P-C-".
     */
    private String county = "";
    /**
     * cityid holds the header row's last match and keeps it between clicks; it starts at 0.
     */
    private int proid = 0, cityid = 0;
    private TextView location_city;
    private Context context;
    private int parentid = 1;
    private List<City> datas;
    private CityAdapter adapter;
    private PullToRefreshListView listView;
    private ListView lView;
    private LocationClient mLocationClient;
    private MyLocationListenner mMyLocationListener;
    private CommonTitleBar common_titlebar;
    private RelativeLayout reback_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_type_for_push_job_erji);
        AppManager.getAppManager().addActivity(this);
        context = this;

        initView();
        initLocation();
        getListFromWeb();
    }

    public void initView() {
        common_titlebar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        common_titlebar.setCenterText("求职省份");
        common_titlebar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        listView = (PullToRefreshListView) findViewById(R.id.listview);
        datas = new ArrayList<City>();
        adapter = new CityAdapter(datas, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first two list positions are treated as header rows (the pull-to-refresh
                // header and the location row added below), so position 2 maps to datas.get(0);
                // taps on the headers fall through here and do nothing.
                if (position >= 2) {
                    // The launching intent is reused as the result intent, so its original extras
                    // are returned alongside the new ones.
                    Intent intent = getIntent();
                    city = datas.get(position - 2).getCategoryname();
                    province = datas.get(position - 2).getProvincename();
                    intent.putExtra("result",province+"-"+city+"-"+county);
                    intent.putExtra("province",province);
                    intent.putExtra("city",city);
                    intent.putExtra("cityid", datas.get(position - 2).getId());
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });


        View addView = LayoutInflater.from(this).inflate(R.layout.city_add_view, null);
        location_city = (TextView) addView.findViewById(R.id.location_city);
        // Shows whatever AppContext already holds until the listener supplies a fresh location.
        location_city.setText(AppContext.LOCATION_PROVINCE + "-" + AppContext.LOCATION_CITY);
        location_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("province", AppContext.LOCATION_PROVINCE);
                intent.putExtra("city", AppContext.LOCATION_CITY);
                intent.putExtra("result", AppContext.LOCATION_PROVINCE + "-" + AppContext.LOCATION_CITY + "-" + county);
                // Looks up the located city by name in the loaded list; with several matches the
                // last one wins, and with no match or an empty list cityid keeps its previous
                // value.
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getCategoryname().equals(AppContext.LOCATION_CITY)) {
                            cityid = datas.get(i).getId();
                        }
                    }
                }
                intent.putExtra("cityid", cityid);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        lView = listView.getRefreshableView();
        // Added to the refreshable inner ListView, which is why item positions are offset in the
        // click handler above.
        lView.addHeaderView(addView);
    }

    public void initLocation() {
        // 声明LocationClient类
        mLocationClient = new LocationClient(this);
        // 注册监听函数
        mMyLocationListener = new MyLocationListenner();
        mLocationClient.registerLocationListener(mMyLocationListener);
        // Address information must be requested, since the listener reads getProvince and getCity
        // from each result.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true); // 打开gps
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // The shared fields are overwritten even when the new values are empty, and the
                // header click later returns these values.
                AppContext.LOCATION_PROVINCE = location.getProvince();
                AppContext.LOCATION_CITY = location.getCity();
                // Only when both names are present are they and the coordinates saved to
                // SafePreference; with one name the header shows just that name without saving,
                // and with neither it shows the failure text.
                if (!TextUtils.isEmpty(AppContext.LOCATION_PROVINCE)
                        && !TextUtils.isEmpty(AppContext.LOCATION_CITY)) {
                    SafePreference.saveProvince(context, location.getProvince());
                    SafePreference.saveCity(context, location.getCity());
                    SafePreference.saveLAT(context,
                            location.getLatitude() + "");
                    SafePreference.saveLongitude(context,
                            location.getLongitude() + "");
                    location_city.setText(AppContext.LOCATION_PROVINCE + "-" + AppContext.LOCATION_CITY);

                } else if (!TextUtils
                        .isEmpty(AppContext.LOCATION_PROVINCE)
                        && TextUtils.isEmpty(AppContext.LOCATION_CITY)) {
                    location_city.setText(AppContext.LOCATION_PROVINCE);
                } else if (TextUtils.isEmpty(AppContext.LOCATION_PROVINCE)
                        && !TextUtils.isEmpty(AppContext.LOCATION_CITY)) {
                    location_city.setText(AppContext.LOCATION_CITY);
                } else {
                    location_city.setText("定位失败 ");
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Rebuilds the list from the local database: for each province it loads the child cities and
     * tags each with the province name, so two provinces with 3 and 2 cities give 5 entries.
     */
    private void setAdapter() {
        if (context != null) {
            if (type == 1) {
                // Clearing first keeps repeated replies from adding the same cities twice.
                datas.clear();
                List<City> provinces = new CityManager(context).getProvince();
                for (int i = 0; i < provinces.size(); i++) {
                    int prid = provinces.get(i).getId();
                    String proivnceName = provinces.get(i).getCategoryname();
                    // A new CityManager is created for each province lookup.
                    List<City> shiCitys = new CityManager(context).getChild(prid);
                    for (int j = 0; j < shiCitys.size(); j++) {
                        shiCitys.get(j).setProvincename(proivnceName);
                        datas.add(shiCitys.get(j));
                    }
                }
            }

            // At levels other than 1 the existing list is kept and only the adapter is refreshed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the updates started in initLocation, so the listener does not update the header
        // after the activity is gone.
        if (mLocationClient != null)
            mLocationClient.stop();
        super.onDestroy();
    }

    public void getListFromWeb() {
        // Sends the last saved district edit time; the reply goes to handler as code 1008 or 1009.
        new HttpUtil<City>().postAccessServer(context,
                WebUrlUtil.getDistrict(SafePreference.getDistrictTime(context))
                , handler,
                City.class, 3, 1);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String val = data.getString("msg");
            switch (msg.what) {
                // 1008 stores the reply's edit_time for the next request before rebuilding; 1009
                // rebuilds without saving a time.
                case 1008:
                    String edit_time = data.getString("edit_time");
                    SafePreference.saveDistrictTime(context, edit_time);
                    setAdapter();
                    break;
                case 1009:
                    setAdapter();
                    break;
                case 1001:
                    MyToastUtil.toastMsg(context, val);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Steps back one level instead of closing when a deeper level is shown; level 2
            // returns to 1 with parentid set from proid, level 3 to 2 with parentid set from
            // cityid.
            case R.id.reback_rl:// 返回键
                if (type == 1) {
                    finish();
                } else if (type == 2) {
                    type = 1;
                    parentid = proid;
                    setAdapter();
                } else if (type == 3) {
                    type = 2;
                    parentid = cityid;
                    setAdapter();
                } else {
                    finish();
                }
                break;


            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same level stepping as the back row, but without changing parentid.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            if (type == 1) {
                finish();
            } else if (type == 2) {
                type = 1;
                setAdapter();
            } else if (type == 3) {
                type = 2;
                setAdapter();
            } else {
                finish();
            }

        }
        // Reports every key, back included, as not handled.
        return false;
    }
}
