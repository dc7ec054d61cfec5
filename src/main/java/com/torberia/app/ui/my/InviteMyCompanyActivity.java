/*
 * Shows the job invitations sent to the current user as a pull-to-refresh list with three filter
 * tabs. Each tab click, resume or pull-down resets the page and posts a request through HttpUtil,
 * passing the tab's state value and the activity's handler. The handler's result codes lead into
 * setAdapter, which rebuilds the shared list from the local database rows for Jobs and switches
 * pull-up on or off by the server's flag. Tapping a row opens JobsDetailNoManActivity with that
 * job's fields.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.ZhiWeiAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Jobs;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.ConfirmDialog;

import java.util.ArrayList;

public class InviteMyCompanyActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar commonTitleBar;
    private Context context;
    private PullToRefreshListView listView;
    private ZhiWeiAdapter adapter;
    /**
     * Page to request next; reset to 1 on tab switch, resume and pull-down, and overwritten by the
     * page_num carried in a 1008 message.
     */
    private int page_num = 1;
    private int audit = 2;
    private ArrayList<Jobs> list;
    // 1: more pages available (pull up enabled)
    private int flag = 1;
    private RelativeLayout rl_bg;
    private TextView delete;
    private TextView quanxuan;
    private boolean isQuanXuan = false;
    private boolean isShowQuxiao = false;
    private RelativeLayout rl_tab1, rl_tab2, rl_tab3;
    private TextView tv1, tv2, tv3;
    private TextView tv_tab1, tv_tab2, tv_tab3;
    /**
     * Tab selector sent with every request: "0", "1" or "2" for the first, second and third tab.
     */
    private String state = "0";
    private ArrayList<Jobs> weitongyiList, zuixinList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_my_company);
        context = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
        setListener();


    }

    @Override
    public void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        delete = (TextView) findViewById(R.id.delete);
        quanxuan = (TextView) findViewById(R.id.quanxuan);

        rl_tab1 = (RelativeLayout) findViewById(R.id.rl_tab1);
        rl_tab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
        rl_tab3 = (RelativeLayout) findViewById(R.id.rl_tab3);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
        list = new ArrayList<Jobs>();
        weitongyiList = new ArrayList<Jobs>();
        zuixinList = new ArrayList<Jobs>();

        // The first tab starts selected, matching the initial state value "0".
        tv_tab1.setSelected(true);
    }

    /**
     * 清除选中文字的下划线
     */
    private void clearAllTV() {
        // Both the underline views and the label selection are cleared, so each tab branch can
        // then mark exactly one tab.
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);
        tv_tab1.setSelected(false);
        tv_tab2.setSelected(false);
        tv_tab3.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // The three tab branches differ only in the state value and which underline and label they
        // mark.
        switch (v.getId()) {
            case R.id.rl_tab1:
                clearAllTV();
                state = "0";
                page_num = 1;
                // Emptying the list and notifying before the request makes the old tab's rows
                // vanish at once, rather than staying until the response arrives.
                list.clear();
                adapter.notifyDataSetChanged();
                tv1.setVisibility(View.VISIBLE);
                tv_tab1.setSelected(true);
                getListFromWeb();
                break;
            case R.id.rl_tab2:
                clearAllTV();
                state = "1";
                page_num = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                tv2.setVisibility(View.VISIBLE);
                tv_tab2.setSelected(true);
                getListFromWeb();
                break;
            case R.id.rl_tab3:
                clearAllTV();
                state = "2";
                page_num = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                tv3.setVisibility(View.VISIBLE);
                tv_tab3.setSelected(true);
                getListFromWeb();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate issues no request, so the first load happens here; onCreate has already run
        // initData, so the adapter exists.
        page_num = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getListFromWeb();
    }

    @Override
    protected void initData() {
        commonTitleBar.setCenterText("邀请我的");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This replaces the list made in initView; the adapter receives this instance, so later
        // in-place changes to list reach the adapter through notifyDataSetChanged.
        list = new ArrayList<Jobs>();
        adapter = new ZhiWeiAdapter(this, list, handler);
        listView.setAdapter(adapter);
        // Both pull directions are enabled at first; setAdapter narrows this to pull-down only
        // when flag is not 1.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Only the page is reset here; setAdapter later replaces the rows wholesale, so
                // the list need not be cleared first.
                page_num = 1;
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up requests whatever page_num the last 1008 message set.
                getListFromWeb();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // The pull-to-refresh list counts a header row in pos, so pos - 1 indexes into
                // list; for example the first job arrives as pos 1 and maps to index 0.
                Jobs jobs = list.get(pos - 1);
                // Fills the shared user id from stored preferences when it is still empty before
                // the detail screen opens.
                if (TextUtils.isEmpty(AppContext.user_id)) {
                    AppContext.user_id = SafePreference.getUid(context);
                }

                Intent intent = new Intent(context, JobsDetailNoManActivity.class);
                intent.putExtra("isShowCompanyDetail", true);
                intent.putExtra("iscollect", list.get(pos - 1).getIscollect());
                intent.putExtra("isapply", list.get(pos - 1).getIsapply());
                intent.putExtra("companyid", list.get(pos - 1).getCompany_id());
                intent.putExtra("id", list.get(pos - 1).getId());
                intent.putExtra("interview_state", list.get(pos - 1).getInterview_state());
                intent.putExtra("did", list.get(pos - 1).getDid());
                startActivity(intent);
            }
        });
    }

    /**
     * 请求服务器
     */
    public void getListFromWeb() {
        // The response is not returned here; HttpUtil reports back through handler with one of the
        // message codes handled below.
        HttpUtil<Jobs> httpUtil = new HttpUtil<Jobs>();
        httpUtil.postAccessServer(context, WebUrlUtil.interviewMyJobList(
                page_num, context, state), handler, Jobs.class, 3, page_num);
    }

    /**
     * 绑定适配器
     */
    public void setAdapter() {
        // Ends the refresh spinner whether the call came from a data message or from 1009.
        listView.onRefreshComplete();
        list.clear();
        // 从sqlite查询数据并展示
        list.addAll((ArrayList<Jobs>) new BaseDao(context)
                .findAll(Jobs.class));
        adapter.notifyDataSetChanged();
        // An empty result shows the rl_bg background in place of the list content.
        if (list.size() == 0) {
            rl_bg.setVisibility(View.VISIBLE);
        } else {
            rl_bg.setVisibility(View.GONE);
        }
        // flag 1 keeps pull-up available for more pages; any other value leaves only pull-down
        // refresh.
        if (1 == flag) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    @Override
    public void setListener() {
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a confirm dialog with the delete_collect_company type and calls init on
                // it.
                ConfirmDialog dialog = new ConfirmDialog(context, "您确定删除选择的企业吗？", ConfirmDialog.delete_collect_company);
                dialog.init();
            }
        });

        rl_tab1.setOnClickListener(this);
        rl_tab2.setOnClickListener(this);
        rl_tab3.setOnClickListener(this);
    }

    /**
     * Same reset as the first tab's branch in onClick, public so other code can return the screen
     * to tab one and reload it.
     */
    public void updateList() {
        clearAllTV();
        state = "0";
        page_num = 1;
        list.clear();
        tv1.setVisibility(View.VISIBLE);
        tv_tab1.setSelected(true);
        getListFromWeb();
    }

    /**
     * Also given to ZhiWeiAdapter in initData; 1001 shows a toast, 1009 and 1008 rebuild the list,
     * and 1004 reloads page 1.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String msgstr;
            msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

                case 1009:
                    setAdapter();
                    break;

                // 获取服务器数据
                case 1008:
                    // The page size from the message is written into the global
                    // AppConfig.PAGE_SIZE, so it is shared beyond this screen.
                    page_num = msg.getData().getInt("page_num");
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    setAdapter();
                    break;

                case 1004:
                    // Restarts from page 1 with the current tab's state.
                    page_num = 1;
                    getListFromWeb();
                    break;

                default:
                    break;
            }
        }
    };
}
