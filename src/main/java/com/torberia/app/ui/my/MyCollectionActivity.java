/*
 * Shows the user's saved jobs or saved companies in one pull-to-refresh list, with two tabs that
 * each own a list and an adapter. Loading runs one way: getListFromWeb posts a request with the
 * shared handler and the current page_num, and handler messages 1008 and 1009 then call
 * setAdapter, which refills the visible list from the local BaseDao store rather than from the
 * message. A title-bar edit mode shows per-row choices plus select-all and delete buttons. Delete
 * joins the chosen ids and passes them to a ConfirmDialog built with the same handler, and message
 * 1004 leaves edit mode and reloads page 1. The fields chooseFlag, isShowQuxiao, isQuanXuan,
 * page_num and flag are shared across the handler and the listeners.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.adapter.CollectionJobAdapter;
import com.torberia.app.adapter.CompanyAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Collection_company;
import com.torberia.app.bean.Jobs;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements OnClickListener {
    private CommonTitleBar commonTitleBar;
    private RelativeLayout rl_tab1, rl_tab2;
    private TextView tv_tab1, tv_tab2, tv1, tv2;
    private ArrayList<Jobs> jobList;
    private CollectionJobAdapter adapter;
    private CompanyAdapter companyAdapter;
    private ArrayList<Collection_company> companyList;
    private PullToRefreshListView listView;
    private RelativeLayout rl_bg;
    private TextView delete, quanxuan;
    private Context context;
    private int chooseFlag = 0;//0 查看职位   1查看 公司
    /**
     * 1 lets setAdapter enable both pull directions (pull-up loads more). Any other value leaves
     * only pull-down. It is overwritten from the "flag" value in message 1008.
     */
    private int flag = 1;
    /**
     * Page that the next getListFromWeb requests. Pull-down, tab switches and message 1004 reset
     * it to 1. Pull-up sends it unchanged, and message 1008 replaces it with the value carried in
     * its bundle.
     */
    private int page_num = 1;
    /**
     * Whether select-all is currently applied in edit mode. setAdapter reads it to reapply the
     * choice after a reload.
     */
    private boolean isQuanXuan = false;
    private boolean isShowQuxiao = false;//是否出现删除
    /**
     * Receives every result for this screen on the thread that created it. Each message must carry
     * a Bundle, because getData is read before the switch, and the "msg" string is only shown by
     * the toast cases.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String msgstr = b.getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                // Sent after the chosen favourites are deleted. It leaves edit mode on both
                // adapters so the other tab is not left showing choices, then reloads from page 1
                // because rows have been removed.
                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    delete.setVisibility(View.GONE);
                    quanxuan.setVisibility(View.GONE);
                    companyAdapter.setIsShowChoose(false);
                    companyAdapter.notifyDataSetChanged();
                    adapter.setIsShowChoose(false);
                    adapter.notifyDataSetChanged();
                    commonTitleBar.setRightViewText("编辑");
                    isShowQuxiao = false;
                    page_num = 1;
                    getListFromWeb();
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1006:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                // Ends the refresh and drops pull-up, so no further pages can be requested. The
                // list is then rebuilt from local storage.
                case 1009:
                    listView.onRefreshComplete();
                    listView.setMode(Mode.PULL_FROM_START);
                    setAdapter();
                    break;
                // Carries the paging state of the finished load.
                case 1008:
                    page_num = msg.getData().getInt("page_num");
                    // This writes a global value in AppConfig, so the page size returned here
                    // affects any other code that reads it.
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    setAdapter();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before initData wires adapters to them, and the
        // adapters must exist before setListener and the first getListFromWeb use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        context = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
        setListener();
        getListFromWeb();
    }

    /**
     * 控件初始化
     */
    public void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        rl_tab1 = (RelativeLayout) findViewById(R.id.rl_tabl);
        rl_tab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        rl_tab1.setOnClickListener(this);
        rl_tab2.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        // The right title button toggles edit mode for whichever tab is active. Entering edit mode
        // clears every choice and resets the select-all label. Leaving it hides the choice
        // controls.
        commonTitleBar.setRightView("编辑", new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chooseFlag == 0) {
                    // Edit mode is refused while the active list is empty, so isShowQuxiao stays
                    // false.
                    if (jobList.size() == 0) {
                        MyToastUtil.toastMsg(context, "暂无收藏记录，无法进行编辑。");
                        return;
                    }
                    if (!isShowQuxiao) {
                        delete.setVisibility(View.VISIBLE);
                        quanxuan.setVisibility(View.VISIBLE);
                        adapter.setAllNotChoose();
                        adapter.notifyDataSetChanged();
                        commonTitleBar.setRightViewText("完成");
                        isShowQuxiao = true;
                        isQuanXuan = false;
                        quanxuan.setText("全选");
                    } else {
                        delete.setVisibility(View.GONE);
                        quanxuan.setVisibility(View.GONE);
                        adapter.setIsShowChoose(false);
                        adapter.notifyDataSetChanged();
                        commonTitleBar.setRightViewText("编辑");
                        isShowQuxiao = false;
                    }

                } else {
                    if (companyList.size() == 0) {
                        MyToastUtil.toastMsg(context, "暂无收藏记录，无法进行编辑。");
                        return;
                    }
                    if (!isShowQuxiao) {
                        delete.setVisibility(View.VISIBLE);
                        quanxuan.setVisibility(View.VISIBLE);
                        companyAdapter.setAllNotChoose();
                        companyAdapter.notifyDataSetChanged();
                        commonTitleBar.setRightViewText("完成");
                        isShowQuxiao = true;
                        isQuanXuan = false;
                        quanxuan.setText("全选");
                    } else {
                        delete.setVisibility(View.GONE);
                        quanxuan.setVisibility(View.GONE);
                        companyAdapter.setIsShowChoose(false);
                        companyAdapter.notifyDataSetChanged();
                        commonTitleBar.setRightViewText("编辑");
                        isShowQuxiao = false;
                    }
                }

            }
        });
        // These views are looked up after the title listener is set. That works because the
        // listener only reads them when clicked, but anything that runs during initView cannot use
        // them before this point.
        delete = (TextView) findViewById(R.id.delete);
        quanxuan = (TextView) findViewById(R.id.quanxuan);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switching tabs clears both tabs' selection state and edit mode through
            // clearSelected, then loads page 1 of the new tab.
            case R.id.rl_tab2://企业
                chooseFlag = 1;
                clearSelected();
                tv2.setVisibility(View.VISIBLE);
                rl_tab2.setSelected(true);
                tv_tab2.setSelected(true);
                page_num = 1;
                getListFromWeb();
                // The adapter is swapped right after the request is posted. The visible rows are
                // replaced once the handler calls setAdapter with the new data.
                listView.setAdapter(companyAdapter);
                break;
            case R.id.rl_tabl://职位
                chooseFlag = 0;
                clearSelected();
                tv1.setVisibility(View.VISIBLE);
                rl_tab1.setSelected(true);
                tv_tab1.setSelected(true);
                page_num = 1;
                getListFromWeb();
                listView.setAdapter(adapter);
                break;
        }
    }


    @Override
    protected void initData() {
        commonTitleBar.setCenterText("我的收藏");
        commonTitleBar.setLeftVisible(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionActivity.this.finish();
            }
        });
        jobList = new ArrayList<Jobs>();
        companyList = new ArrayList<Collection_company>();
        adapter = new CollectionJobAdapter(this, jobList);
        companyAdapter = new CompanyAdapter(this, companyList);
        listView.setAdapter(adapter);
        // Both pull directions start enabled. Later, setAdapter or message 1009 narrow this to
        // pull-down only when flag is not 1.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts at page 1. Pull-up sends the current page_num and relies on
                // message 1008 to have advanced it.
                page_num = 1;
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getListFromWeb();
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // Only job rows open a detail screen. Taps on company rows do nothing here.
                if (chooseFlag == 0) {
                    // 跳转至职位详情页
                    Intent intent = new Intent(MyCollectionActivity.this.context,
                            JobsDetailNoManActivity.class);
                    intent.putExtra("isShowCompanyDetail", true);
                    // The list view reports positions shifted by one from jobList, so tapping
                    // position 1 reads jobList.get(0).
                    intent.putExtra("iscollect", jobList.get(pos - 1).getIscollect());
                    intent.putExtra("isapply", jobList.get(pos - 1).getIsapply());
                    intent.putExtra("companyid", jobList.get(pos - 1).getCompany_id());
                    intent.putExtra("id", jobList.get(pos - 1).getId());
                    startActivity(intent);
                }
            }
        });
        // The job tab starts selected, matching chooseFlag 0 and the job adapter set above.
        clearSelected();
        tv1.setVisibility(View.VISIBLE);
        rl_tab1.setSelected(true);
        tv_tab1.setSelected(true);
    }

    @Override
    protected void setListener() {
        delete.setOnClickListener(new OnClickListener() {//取消收藏

            @Override
            public void onClick(View view) {
                // Builds a comma-joined id string from the active adapter's mChecked flags. Index
                // i of mChecked is taken to match row i of the backing list, so both must have the
                // same order. For example, choosing rows with ids 12 and 35 builds "12,35,", and
                // the trailing comma is then removed to give "12,35".
                if (chooseFlag == 0) {

                    List<Boolean> list = adapter.mChecked;
                    StringBuffer sBuffer = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i)) {
                            sBuffer.append(jobList.get(i).getId() + ",");
                        }
                    }
                    if (sBuffer.length() > 1) {
                        sBuffer = sBuffer.deleteCharAt(sBuffer.length() - 1);
                    }
                    // Nothing is deleted here. The dialog gets the ids, the handler and a
                    // job-delete code, and the screen reacts later to message 1004.
                    ConfirmDialog dialog = new ConfirmDialog(context, "您确定删除选择的职位吗？", sBuffer.toString(), handler, ConfirmDialog.delete_collect_job);
                    dialog.init();
                } else {
                    List<Boolean> list = companyAdapter.mChecked;
                    StringBuffer sBuffer = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i)) {
                            sBuffer.append(companyList.get(i).getId() + ",");
                        }
                    }
                    if (sBuffer.length() > 1) {
                        sBuffer = sBuffer.deleteCharAt(sBuffer.length() - 1);
                    }
                    ConfirmDialog dialog = new ConfirmDialog(context, "您确定删除选择的企业吗？", sBuffer.toString(), handler, ConfirmDialog.delete_collect_company);
                    dialog.init();

                }

            }
        });
        // Toggles between choosing every row and none on the active adapter, and keeps isQuanXuan
        // and the button label in step so the next tap does the opposite.
        quanxuan.setOnClickListener(new OnClickListener() {//全选

            @Override
            public void onClick(View view) {
                if (chooseFlag == 0) {
                    if (!isQuanXuan) {
                        adapter.setAllChoose();
                        adapter.notifyDataSetChanged();
                        isQuanXuan = true;
                        quanxuan.setText("取消全选");
                    } else {
                        adapter.setAllNotChoose();
                        adapter.notifyDataSetChanged();
                        isQuanXuan = false;
                        quanxuan.setText("全选");
                    }
                } else {
                    if (!isQuanXuan) {
                        companyAdapter.setAllChoose();
                        companyAdapter.notifyDataSetChanged();
                        isQuanXuan = true;
                        quanxuan.setText("取消全选");
                    } else {
                        companyAdapter.setAllNotChoose();
                        companyAdapter.notifyDataSetChanged();
                        isQuanXuan = false;
                        quanxuan.setText("全选");
                    }
                }
            }
        });
    }

    /**
     * Resets both tabs' highlight and hides both underline views. It also leaves edit mode on both
     * adapters, so a tab switch never carries choices or an open edit mode into the other list.
     */
    private void clearSelected() {
        rl_tab1.setSelected(false);
        rl_tab2.setSelected(false);
        tv_tab1.setSelected(false);
        tv_tab2.setSelected(false);
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        quanxuan.setVisibility(View.GONE);
        companyAdapter.setIsShowChoose(false);
        companyAdapter.notifyDataSetChanged();
        adapter.setIsShowChoose(false);
        adapter.notifyDataSetChanged();
        commonTitleBar.setRightViewText("编辑");
        isShowQuxiao = false;
    }

    /**
     * 从网络获取数据
     */
    public void getListFromWeb() {
        // chooseFlag picks the endpoint and the bean class that the response is parsed into. Both
        // branches pass the same handler and page_num, so results from either tab arrive through
        // the same message codes.
        if (chooseFlag == 0) {
            new HttpUtil<Jobs>().postAccessServer(context, WebUrlUtil
                            .queryMyCollectJobs(page_num, context), handler, Jobs.class,
                    3, page_num);
        } else {
            new HttpUtil<Collection_company>().postAccessServer(context, WebUrlUtil
                            .queryMyCollectCompany(page_num, context), handler,
                    Collection_company.class, 3, page_num);
        }
    }

    /**
     * 从本地读取数据，设置adapter
     */
    public void setAdapter() {
        // Reads whatever is now stored locally for the active tab, not a list passed in a message.
        // The empty-state background is shown exactly when that stored list is empty.
        listView.onRefreshComplete();
        if (chooseFlag == 0) {
            jobList.clear();
            jobList.addAll((ArrayList<Jobs>) new BaseDao(context).findAll(Jobs.class));
            adapter.setIsShowChoose(isShowQuxiao);
            adapter.notifyDataSetChanged();
            if (jobList.size() == 0) {
                rl_bg.setVisibility(View.VISIBLE);
            } else {
                rl_bg.setVisibility(View.GONE);
            }
            // When page_num is not 2, the choices are rebuilt from isShowQuxiao and isQuanXuan:
            // outside edit mode only a redraw happens, and in edit mode every row is set chosen or
            // not chosen. When page_num is 2, only the visibility of the choice controls is
            // updated.
            if (page_num != 2) {
                if (!isShowQuxiao) {
                    adapter.notifyDataSetChanged();
                } else if (isQuanXuan) {
                    adapter.setAllChoose();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setAllNotChoose();
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.setIsShowChoose(isShowQuxiao);
                adapter.notifyDataSetChanged();
            }
        } else {
            companyList.clear();
            companyList.addAll((ArrayList<Collection_company>) new BaseDao(
                    context).findAll(Collection_company.class));
            companyAdapter.setIsShowChoose(isShowQuxiao);
            companyAdapter.notifyDataSetChanged();
            if (companyList.size() == 0) {

                rl_bg.setVisibility(View.VISIBLE);
            } else {

                rl_bg.setVisibility(View.GONE);
            }
            if (page_num != 2) {
                if (!isShowQuxiao) {
                    companyAdapter.notifyDataSetChanged();
                } else if (isQuanXuan) {
                    companyAdapter.setAllChoose();
                    companyAdapter.notifyDataSetChanged();
                } else {
                    companyAdapter.setAllNotChoose();
                    companyAdapter.notifyDataSetChanged();
                }
            } else {
                companyAdapter.setIsShowChoose(isShowQuxiao);
                companyAdapter.notifyDataSetChanged();
            }
        }
        // flag comes from the last message 1008. A value of 1 keeps pull-up available for the next
        // page, and anything else limits the list to pull-down.
        if (1 == flag) {
            listView.setMode(Mode.BOTH);
        } else {
            listView.setMode(Mode.PULL_FROM_START);
        }
    }
}
