/*
 * Lists the user's 打卡 records in a pull-to-refresh list that can be searched by job name and is
 * paged 20 rows at a time. Each fetch posts uid, job_name, page_size and page_num through HttpUtil
 * with the shared handler, and the outcome comes back as Message codes. On code 1008 the handler
 * stores the paging fields, and setAdapter then rebuilds the list from every JianZhi row in the
 * local BaseDao table. page_num, keyword and flag are shared state between the refresh listeners,
 * the search box and the handler. Tapping a row opens DakaJiLuDetailActivity with its job id, and
 * a scan result returned through onActivityResult submits a 打卡 for that job.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.torberia.app.adapter.DakaJiLuAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.JianZhi;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.utils.DateUtils;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @ClassName DakaJiLuActivity
 * @Description 打卡记录
 */
public class DakaJiLuActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private EditText et_search;
    private RelativeLayout rl_bg;
    private CommonTitleBar commonTitleBar;
    private PullToRefreshListView listView;
    private DakaJiLuAdapter adapter;
    private ArrayList<JianZhi> list;
    private int needNet = 1;
    /**
     * Set from each 1008 reply. A value of 1 keeps pull-up loading enabled, and any other value
     * leaves only pull-down refresh.
     */
    private int flag = 1;
    /**
     * The page requested next. It is reset to 1 on pull-down, on search, in onResume and on code
     * 1004, and is otherwise taken from the 1008 reply.
     */
    private int page_num = 1;
    private int audit = 2;
    private int usercomplete = 2;
    /**
     * The job name filter sent as job_name, where empty means no filter. The search box sets it
     * and pull-down clears it.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dakajilu);
        context = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
        setListener();
        getListFromWeb();
    }

    @Override
    public void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_bg.setVisibility(View.GONE);
        // The search icon toggles the search box. et_search is assigned a few lines below, but the
        // click can only run after initView returns, so it is set by then.
        commonTitleBar.setRightViewBg(R.drawable.search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_search.getVisibility() == View.VISIBLE) {
                    et_search.setVisibility(View.GONE);
                } else {
                    et_search.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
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
        commonTitleBar.setCenterText("打卡记录");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = new ArrayList<>();
        // The adapter receives this same list instance, so the clear and addAll in setAdapter
        // become visible through notifyDataSetChanged.
        adapter = new DakaJiLuAdapter(DakaJiLuActivity.this, list, handler, this);

        listView.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up loading, and setAdapter narrows this once a
        // reply brings a flag other than 1.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page_num = 1;
                // Pull-down drops any active search, so the first unfiltered page is fetched.
                keyword = "";
                getListFromWeb();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up leaves page_num as the handler last set it from the server reply and
                // does not change it here.
                getListFromWeb();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                Intent intent = new Intent(DakaJiLuActivity.this, DakaJiLuDetailActivity.class);
                // The pull-to-refresh list has a header row at position 0, so clicked positions
                // are one ahead of list indexes. For example, the first record arrives as pos 1
                // and reads list.get(0).
                intent.putExtra("job_id", list.get(pos - 1).getJobs_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setListener() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // All spaces are stripped, so " part time " is searched as "parttime". The box
                    // is then hidden and paging restarts at page 1.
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
     * Returns nothing. The result reaches handler as a Message, so callers must not expect list to
     * change right after the call.
     */
    public void getListFromWeb() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", SafePreference.getUid(context));
        params.put("job_name", keyword);
        params.put("page_size", "20");
        params.put("page_num", page_num);
        new HttpUtil<JianZhi>().postAccessServer(context,
                WebUrlUtil.urlString("person.php", "person_sign_list", params), handler, JianZhi.class, 3, page_num);
    }

    public void setAdapter() {
        listView.onRefreshComplete();
        // The list is replaced rather than appended to, so the screen shows whatever JianZhi rows
        // the local table holds after the reply.
        list.clear();
        list.addAll(new BaseDao(context).findAll(JianZhi.class));
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            rl_bg.setVisibility(View.VISIBLE);
        } else {
            rl_bg.setVisibility(View.GONE);
        }
        // For example, a reply with flag 0 switches the list to PULL_FROM_START, and pull-up stays
        // off until a later reply brings flag 1.
        if (1 == flag) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can carry a msg text, which is shown as a toast for codes 1001, 1004, 1005
            // and 1007.
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1008:
                    //从数据库查询，更新Adapter
                    page_num = msg.getData().getInt("page_num");
                    // AppConfig.PAGE_SIZE is an app-wide static, so this reply overwrites the
                    // value for any other screen that reads it.
                    AppConfig.PAGE_SIZE = msg.getData().getInt("page_size");
                    flag = msg.getData().getInt("flag");
                    setAdapter();
                    break;
                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    // Code 1004 shows its toast and then reloads from the first page.
                    page_num = 1;
                    getListFromWeb();
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1009:
                    // Code 1009 redraws from the local table without touching page_num or flag.
                    setAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The request code whose results onActivityResult treats as a scanned code.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    String jobid = bundle.getString("jobid");

                    System.out.println("==result==" + result + "==jobidString==" + jobid);
                    // An empty result does nothing, and a result that differs from jobid is
                    // rejected with a toast.
                    if (!TextUtils.isEmpty(result)) {
                        if (!result.equals(jobid)) {
                            MyToastUtil.toastMsg(context, "无法识别此二维码");
                        } else {
                            try {
                                // The result must parse as an int job id. For example, "15" signs
                                // job 15 with DateUtils.getDate() and the address and coordinates
                                // held in AppContext. A non-numeric value throws and lands in the
                                // catch, which shows the failure toast.
                                Integer.parseInt(result);
                                new HttpUtil<JianZhi>().postAccessServer(context,
                                        WebUrlUtil.signJobs(Integer.parseInt(result
                                                        ), DateUtils.getDate(),
                                                AppContext.ADDRESS, AppContext.LAT + "", AppContext.LONG + "", 2, context), handler,
                                        JianZhi.class, 1, page_num);
                            } catch (Exception e) {
                                ToastAlone.showToast(context, "打卡失败，请稍后再试");
                            }
                        }
                    }
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, for example coming back from the detail view, reloads the
        // first page.
        page_num = 1;
        getListFromWeb();
    }
}
