/*
 * Lists the user's part-time jobs for check-in in a pull-to-refresh list and handles check-in from
 * a scanned code. getListFromWeb requests a page of jobs with handler; on a success or offline
 * message, setAdapter refills the list from the local database and sets the pull mode from flag.
 * onCreate shows a prompt dialog and skips the first request when no uid is stored, and onResume
 * reloads from page 1. A scan result that reaches onActivityResult is checked against the job id
 * and, if numeric, sent as a sign request with the current date, address and coordinates.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.torberia.app.adapter.DakaAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.JianZhi;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.utils.DateUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.TiShiDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DakaActivity extends BaseActivity implements View.OnClickListener {

    //titlebar start
    private CommonTitleBar commonTitleBar;
    //titlebar end

    //PullToRefreshListView start
    private PullToRefreshListView listView;
    //PullToRefreshListView end

    private DakaAdapter adapter;

    private ArrayList<JianZhi> list;

    private Context context;

    private int needNet = 1;

    /**
     * A value of 1 keeps both pull directions; any other value from the last response allows only
     * pull-down.
     */
    private int flag = 1;

    /**
     * Sent as a parameter and to postAccessServer. It is reset to 1 on full reloads and updated
     * from each success message.
     */
    private int page_num = 1;

    private int audit = 2;
    /**
     * First-visit overlay, hidden when tapped.
     */
    private RelativeLayout rl_zhezhao;
    private TextView tv_guanbi;
    /**
     * Empty-state background, shown only when the list has no rows.
     */
    private RelativeLayout rl_bg;
    private int usercomplete = 2;
    /**
     * Request code that onActivityResult treats as a scan result.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_daka);
        context = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();

        // Without a stored uid, a prompt dialog is shown and the initial request is skipped.
        // onResume still runs afterwards and calls getListFromWeb.
        if (TextUtils.isEmpty(SafePreference.getUid(context))) {
            TiShiDialog tiShiDialog = new TiShiDialog(context);
            tiShiDialog.init();


            return;
        }


        getListFromWeb();
    }


    @Override
    public void initView() {
        //titlebar start
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        //titlebar end
        //PullToRefresh
        listView = (PullToRefreshListView) findViewById(R.id.listview);

        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_bg.setVisibility(View.GONE);


        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_zhezhao = (RelativeLayout) findViewById(R.id.rl_zhezhao);
        tv_guanbi = (TextView) findViewById(R.id.tv_guanbi);
        rl_zhezhao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rl_zhezhao.setVisibility(View.GONE);
            }
        });
        // The seen flag is saved as soon as the overlay is shown, before the user taps it.
        if (!SafePreference.getIsLookZheZhao(context)) {
            rl_zhezhao.setVisibility(View.VISIBLE);
            SafePreference.setIsLookZheZhao(context, true);
        } else {
            rl_zhezhao.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }


    @Override
    protected void initData() {
        //titlebar start
        commonTitleBar.setCenterText("兼职打卡");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonTitleBar.setRightViewImage(R.drawable.naozhong, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DakaActivity.this, DakaSetRemindTimeActivity.class);
                startActivity(intent);
            }
        });
        //titlebar end

        //PullToRefreshListView start
        list = new ArrayList<JianZhi>();
        // The adapter receives the same handler used for the list request, plus this activity as
        // its click listener.
        adapter = new DakaAdapter(this, list, handler, this);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);/*两个方法共享页面数据*/

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1; pull-up sends the page_num stored by the last
                // success message.
                page_num = 1;
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListFromWeb();
            }
        });
        //PullToRefreshListView end
    }

    @Override
    protected void setListener() {

    }

    public void getListFromWeb() {
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
        paramsMap.put("uid", SafePreference.getUid(context));
        // A fixed page size of 20 and audit value 5 are sent with every request, and page_num goes
        // both into the parameters and to postAccessServer.
        paramsMap.put("page_size", "20");
        paramsMap.put("page_num", page_num);
        paramsMap.put("audit", "5");
        new HttpUtil().postAccessServer(context, WebUrlUtil.urlString("person.php", "my_do_job_list", paramsMap), handler,
                JianZhi.class, 3, page_num);
    }

    public void setAdapter() {
        listView.onRefreshComplete();

        // The list is cleared and refilled with all JianZhi rows in the local database, so each
        // call replaces the contents instead of appending a page. The same list instance stays
        // bound to the adapter.
        list.clear();
        list.addAll(new BaseDao(context).findAll(JianZhi.class));

        adapter.notifyDataSetChanged();

        if (list.size() == 0) {
            rl_bg.setVisibility(View.VISIBLE);
        } else {
            rl_bg.setVisibility(View.GONE);
        }

        // Example: flag 1 keeps Mode.BOTH; any other value switches to PULL_FROM_START, so pulling
        // up no longer loads more.
        if (1 == flag) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }/*	end setAdapter */

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                // Success: stores the page_num, the page size and flag from the message before
                // rebuilding the list. PAGE_SIZE is static, so other readers see the new value
                // too.
                case 1008: {
                    page_num = msg.getData().getInt("page_num");
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    setAdapter();
                    break;
                }
                case 1009: {
                    // 无网时，从数据库中拿数据
                    setAdapter();
                    break;
                }
                // 1004 shows the message and reloads from page 1; 1001, 1005 and 1007 only show
                // it.
                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    page_num = 1;
                    getListFromWeb();
                    break;
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    String jobidString = bundle.getString("jobid");
                    System.out.println("==result==" + result + "==jobidString==" + jobidString);

                    if (!TextUtils.isEmpty(result)) {
                        // The scanned text must equal the jobid extra that comes back with it. For
                        // example, result "37" with jobid "37" goes on, while "37" with "38" shows
                        // a cannot-recognise message and stops.
                        if (!result.equals(jobidString)) {
                            MyToastUtil.toastMsg(context, "无法识别此二维码");
                            return;
                        }

                        // For example, "37a" makes parseInt throw, and the catch shows a check-in
                        // failure toast. The catch also covers any exception while building or
                        // posting the request.
                        try {
                            // 先校验扫描结果是否为数字
                            Integer.parseInt(result);
                            // The sign request carries the job id, the current date, the address
                            // and latitude/longitude held in AppContext, and the value 2. Its
                            // response goes to the same handler.
                            new HttpUtil().postAccessServer(
                                    context,
                                    WebUrlUtil.signJobs(Integer.parseInt(result), DateUtils.getDate(), AppContext.ADDRESS, ""
                                            + AppContext.LAT, "" + AppContext.LONG, 2, context), handler, JianZhi.class, 1,
                                    page_num);
                        } catch (Exception e) {
                            ToastAlone.showToast(context, "打卡失败，请稍后再试");
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 1, including the first one right after
        // onCreate.
        page_num = 1;
        getListFromWeb();
    }

}
