/*
 * Shows the 打卡 entries for one job, passed in as the job_id extra, in a pull-to-refresh list.
 * getListFromWeb posts uid, a page size of 20, page_num and job_id to person_sign_info_list. The
 * handler parses each reply's data string with Gson into SucGetJiLuDetail. When result_code is
 * "1", the handler stores the reply's page_num, page_size and flag and appends its entries through
 * setAdapter; any other code shows a failure toast. Rows build up across pages and are cleared
 * only by pull-down.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.DakaJiLuDetailAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.DaKaDetail;
import com.torberia.app.bean.SucGetJiLuDetail;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @ClassName DakaJiLuDetailActivity
 * @Description 打卡记录详细
 */
public class DakaJiLuDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private Context context;
    private RelativeLayout rl_bg;
    private CommonTitleBar commonTitleBar;
    private PullToRefreshListView listView;
    private DakaJiLuDetailAdapter adapter;
    private ArrayList<DaKaDetail> list;
    private int needNet = 1;
    /**
     * Set from each successful reply. A value of 1 keeps pull-up loading enabled, and any other
     * value allows only pull-down.
     */
    private int flag = 1;
    /**
     * Sent with each request and overwritten by the page_num of each successful reply, so pull-up
     * asks for whatever page the server last returned.
     */
    private int page_num = 1;
    private int audit = 2;
    private int usercomplete = 2;
    /**
     * Read once in initData from the launching intent's job_id extra and sent with every request.
     */
    private String job_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dakajilu_detail);
        context = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
        getListFromWeb();
    }

    @Override
    public void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_bg.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id_img = view.getId();
        switch (id_img) {

            default:
                break;
        }
    }

    @Override
    protected void initData() {
        job_id = getIntent().getStringExtra("job_id");
        commonTitleBar.setCenterText("打卡详情");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = new ArrayList<DaKaDetail>();
        adapter = new DakaJiLuDetailAdapter(this, list, handler, this);

        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page_num = 1;
                // Pull-down empties the list first because setAdapter appends. Without the clear,
                // page 1 would be added after the old rows.
                list.clear();
                adapter.notifyDataSetChanged();
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up keeps the rows already shown and fetches the stored page_num.
                getListFromWeb();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    public void getListFromWeb() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", SafePreference.getUid(context));
        params.put("page_size", "20");
        params.put("page_num", page_num);
        params.put("job_id", job_id);
        new HttpUtil<SucGetJiLuDetail>().postAccessServer(context,
                WebUrlUtil.urlString("person.php", "person_sign_info_list", params), handler,
                SucGetJiLuDetail.class, 5, page_num);
    }


    /**
     * Appends one page of rows. For example, two replies of 20 rows leave 40 in list. rl_bg shows
     * only when no rows have been loaded at all.
     */
    public void setAdapter(ArrayList<DaKaDetail> templist) {
        listView.onRefreshComplete();
        list.addAll(templist);
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            rl_bg.setVisibility(View.VISIBLE);
        } else {
            rl_bg.setVisibility(View.GONE);
        }
        if (1 == flag) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // msg.what is ignored and the data string is always read, so every message sent to
            // this handler must carry a JSON reply under "data".
            String data = msg.getData().getString("data");
            Gson gson = new Gson();
            Type type = new TypeToken<SucGetJiLuDetail>() {
            }.getType();
            SucGetJiLuDetail jsonBean = gson.fromJson(data, type);
            if ("1".equals(jsonBean.getResult_code())) {//网络请求成功
                ArrayList<DaKaDetail> templist = jsonBean.getData();
                // page_num, page_size and flag arrive as strings and go through Integer.parseInt,
                // which throws on a non-numeric value.
                page_num = Integer.parseInt(jsonBean.getPage_num());
                // AppConfig.PAGE_SIZE is an app-wide static, so this overwrites the value for
                // every other screen.
                AppConfig.PAGE_SIZE = Integer.parseInt(jsonBean.getPage_size());
                flag = Integer.parseInt(jsonBean.getFlag());
                //加载成功，更新Adapter
                setAdapter(templist);
            } else {
                MyToastUtil.toastMsg(context, "网络请求失败，请稍后再试！、");
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }
}
