/*
 * Shows the user's notification list with pull-to-refresh paging and an edit mode for selecting
 * and deleting notifications. getListFromWeb posts a request through HttpUtil, which reports back
 * to the shared handler; on a loaded result, setAdapter rebuilds messageList from the local
 * BaseDao store, not from the message itself, and refreshes the adapter. Edit mode is tracked by
 * isShowQuxiao and isQuanXuan, which setAdapter reads so that reloaded rows keep the current
 * selection state. Deletion sends a comma-joined id string to ConfirmDialog along with the
 * handler, and the static iNotifyAble lets other code force a reload of page one.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.torberia.app.AppManager;
import com.torberia.app.adapter.TongZhiAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.MessageBean;
import com.torberia.app.ui.my.MyJobsDetailActivity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageAct extends BaseActivity {


    /**
     * Page requested next; pull-down resets it to 1, and the handler replaces it with the page
     * number reported in each loaded result.
     */
    private int page_num=1;
    private PullToRefreshListView listview;

    /**
     * Set from each loaded result; 1 keeps paging in both directions, any other value allows only
     * pull-down.
     */
    private int flag;
    private ArrayList<MessageBean> messageList;
    private LayoutInflater inflater;
    private Context context;
    private RelativeLayout rl_bg;
    private TextView delete,quanxuan;
    /**
     * True while every row is selected; the select-all button and setAdapter both read it.
     */
    private boolean isQuanXuan=false;
    /**
     * True while edit mode is shown, meaning the delete and select-all buttons are visible.
     */
    private boolean isShowQuxiao=false;
    private CommonTitleBar commonTitleBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // initView must run before initData, which uses listview; initData must run before
        // getListFromWeb, because the handler's setAdapter needs messageList and adapter.
        initView();

        AppManager.getAppManager().addActivity(this);
        initData();
        setListener();
        setInterface();
        getListFromWeb();

    }
    /**
     * Created in initData over messageList, so adapter rows follow that list's order and contents.
     */
    TongZhiAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.message_layout);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        delete= (TextView) findViewById(R.id.delete);
        quanxuan= (TextView) findViewById(R.id.quanxuan);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        commonTitleBar= (CommonTitleBar) findViewById(R.id.common_titlebar);
        commonTitleBar.setCenterText("通知");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageAct.this.finish();
            }
        });
        commonTitleBar.setRightView("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageList.size()==0){
                    MyToastUtil.toastMsg(context,"暂无通知，无法进行编辑。");
                }else{
                // Entering edit mode clears every choice, so select-all starts from "全选"; leaving
                // it only hides the choice boxes.
                if(!isShowQuxiao){
                    delete.setVisibility(View.VISIBLE);
                    quanxuan.setVisibility(View.VISIBLE);
                    adapter.setAllNotChoose();
                    adapter.notifyDataSetChanged();
                    commonTitleBar.setRightViewText("完成");
                    isShowQuxiao=true;
                    isQuanXuan=false;
                    quanxuan.setText("全选");
                }else{
                    delete.setVisibility(View.GONE);
                    quanxuan.setVisibility(View.GONE);
                    adapter.setIsShowChoose(false);
                    adapter.notifyDataSetChanged();
                    commonTitleBar.setRightViewText("编辑");
                    isShowQuxiao=false;
                }}
            }
        });
    }



    @Override
    public void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // The pull-to-refresh list puts its header row at position 0, so list positions
                // are one ahead of messageList indexes. A null type would throw here, outside the
                // try.
                MessageBean messageBean = messageList.get(pos - 1);
                if (messageBean.getType().equals("5")) {
                    // A job id that does not parse as an int throws, and the empty catch then
                    // skips opening the detail screen.
                    try {
                        Intent intent = new Intent(context,
                                MyJobsDetailActivity.class);
                        intent.putExtra("jobid", Integer.parseInt(messageBean.getJobid()));
                        intent.putExtra("id",
                                Integer.parseInt(messageBean.getJobid()));
                        System.out.println("==messageBean.getMessageid==="+messageBean.getMessageid());
                        intent.putExtra("companyid",
                                messageBean.getMessageid());

                        intent.putExtra("isShowCompanyDetail", true);
                        intent.putExtra("isShowCollect", false);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Boolean> mChecked = adapter.mChecked;
                StringBuffer sBuffer = new StringBuffer();
                // Assumes mChecked indexes line up with messageList, which holds while both
                // describe the same adapter rows.
                for (int i=0;i<mChecked.size();i++){
                    if (mChecked.get(i)){
                        sBuffer.append(messageList.get(i).getMessageid()+",");
                    }
                }
                // Nothing selected leaves the buffer empty. Each selected id adds at least a
                // comma, so ids 12 and 15 give "12,15,", which the next step trims to "12,15".
                if (sBuffer.length()<=1){
                    MyToastUtil.toastMsg(context,"请先选择要删除的通知！");
                }else{
                    sBuffer = sBuffer.deleteCharAt(sBuffer.length() - 1);
                    // The handler is passed in so the dialog's delete result can be posted back to
                    // this activity.
                    ConfirmDialog confirmDialog = new ConfirmDialog(context,"您确定删除选中的通知吗？", sBuffer.toString(), handler, ConfirmDialog.delete_tongzhi);
                    confirmDialog.init();}
            }
        });

        quanxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isQuanXuan){
                    adapter.setAllChoose();
                    adapter.notifyDataSetChanged();
                    isQuanXuan=true;
                    quanxuan.setText("取消全选");
                }else{
                    adapter.setAllNotChoose();
                    adapter.notifyDataSetChanged();
                    isQuanXuan=false;
                    quanxuan.setText("全选");
                }
            }
        });
    }

    @Override
    public void initData() {
        messageList = new ArrayList<MessageBean>();
        adapter = new TongZhiAdapter(context, messageList);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page_num = 1;
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListFromWeb();
            }
        });
    }

    /**
     * The page number goes both into the URL and to HttpUtil; the pull-up path never increments it
     * here, so paging depends on the page_num the handler receives back.
     */
    public void getListFromWeb() {
        HttpUtil<MessageBean> httpUtil = new HttpUtil<MessageBean>();
        httpUtil.postAccessServer(context,
                WebUrlUtil.userMessageList(page_num,context), handler,
                MessageBean.class, 3, page_num);
    }
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Null when a result carries no "msg" entry; only the toast cases use it.
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                // list loaded
                case 1008:
                    page_num = msg.getData().getInt("page_num");
                    // Writes the global page size, so any other code reading AppConfig.PAGE_SIZE
                    // sees the latest value from this list.
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    setAdapter();
                    break;
                case 1001:
                case 1005:
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                // notifications deleted, leave edit mode and reload
                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    delete.setVisibility(View.GONE);
                    quanxuan.setVisibility(View.GONE);
                    // Leaves edit mode just as the "完成" button does, so the reload below shows
                    // rows without choice boxes.
                    adapter.setIsShowChoose(false);
                    commonTitleBar.setRightViewText("编辑");
                    isShowQuxiao=false;
                    page_num = 1;
                    getListFromWeb();
                    break;
                // Hides the choice boxes and rebuilds from the local store without changing
                // page_num or flag.
                case 1009:
                    adapter.setIsShowChoose(false);
                    setAdapter();
                    break;
                default:
                    break;

            }
        }

        ;
    };

    public void setAdapter() {
        listview.onRefreshComplete();
        listview.setVisibility(View.VISIBLE);
        // 数据回调
        messageList.clear();
        messageList.addAll((ArrayList<MessageBean>)
                new BaseDao(context).findAll(MessageBean.class));
        //列表最新的能和默认存的比较一下，如果大的在存一遍
        if ((page_num==1||page_num==2)&&messageList.size()>0) {
            // Runs once, for the first row only. For example, a stored id "40" and a first row
            // "42" give 42 > 40, so "42" is saved; an empty string counts as 0, and a non-numeric
            // id throws.
            for (int i = 0; i <1; i++) {
                String yuan = SafePreference.getYuanTongzhiId(context);
                String now = messageList.get(i).getMessageid();

                int yuanMessageId = 0;
                int nowMessageId = 0;
                if (!TextUtils.isEmpty(yuan)) {
                    yuanMessageId = Integer.parseInt(yuan);
                }
                if (!TextUtils.isEmpty(now)) {
                    nowMessageId = Integer.parseInt(now);
                }
                if (nowMessageId > yuanMessageId) {
                    SafePreference.saveYuanTongzhiId(context, now);
                }
            }
        }
        if (messageList.size() == 0) {
            rl_bg.setVisibility(View.VISIBLE);
        } else {
            rl_bg.setVisibility(View.GONE);
        }

        // Outside page 2, while editing, the select-all state is applied again to every row, so
        // rows that were just loaded match the toggle.
        if (page_num!=2){
            if (!isShowQuxiao){
                adapter.notifyDataSetChanged();
            }else{
                if (isQuanXuan){
                    adapter.setAllChoose();
                    adapter.notifyDataSetChanged();
                }else{
                    adapter.setAllNotChoose();
                    adapter.notifyDataSetChanged();
                }
            }


        }else{
            adapter.notifyDataSetChanged();
        }

        // Turns off pull-up when the result does not report more pages.
        if (1 == flag) {
            listview.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
    /**
     * Static, so it holds the callback of the most recently created MessageAct, including that
     * activity, until another instance replaces it.
     */
    public static INotifyAble iNotifyAble;

    private void setInterface() {
        iNotifyAble = new INotifyAble() {
            @Override
            public void NotifyList() {
                // Resets to page one before fetching, matching a pull-down refresh.
                page_num = 1;
                getListFromWeb();
            }
        };
    }
    /**
     * Implemented only by setInterface here; calling NotifyList reloads the list from page one.
     */
    public interface INotifyAble {
        void NotifyList();
    }
}
