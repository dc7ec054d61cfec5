/*
 * Lets the user pick dates to cancel from a grid of CancelTime entries passed in the "cancel_time"
 * extra, then confirm the cancellation through BaoMingDialog. Tapping a grid item toggles its
 * activated state and records the choice by position in gvChooseMap; items whose state is "0" or
 * "3" only show a toast instead. Confirming joins the times of the chosen positions with commas
 * and hands them, the job id and handler to the dialog. The handler toasts each reply and closes
 * the screen on code 1004. onCreate runs initView, initData and setListener in that order, since
 * the later steps use the views found first.
 */
package com.torberia.app.ui.zhiwei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.adapter.QuXiaoBaoMingTimeAdapter;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CancelTime;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.widget.BaoMingDialog;
import com.torberia.app.widget.CommonTitleBar;
import com.torberia.app.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuXiaoBaoMingActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitleBar commonTitleBar;
    private Context context;
    private MyGridView gridview;
    private ArrayList<CancelTime> list = new ArrayList<>();
    private QuXiaoBaoMingTimeAdapter adapter;
    private String uid = "";
    private TextView quxiao;
    private TextView queding;
    private StringBuffer sb;
    private int jobid;
    private Double wage;
    private String worktime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quxiao_baoming);
        context = this;
        initView();
        initData();
        setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.queding://确定取消
                sb = new StringBuffer();
                // HashMap iteration order is not grid order, so the joined times may come out in
                // any order; with time A at position 0 and C at position 2, the result may be
                // "A,C" or "C,A".
                for (Map.Entry<Integer, Boolean> entry : gvChooseMap.entrySet()) {
                    int strkey = entry.getKey();
                    boolean flag = entry.getValue();
                    // Deselected positions stay in the map as false and are skipped here.
                    if (flag) {
                        sb.append(list.get(strkey).getTime() + ",");
                    }
                }
                // An empty buffer means nothing is chosen, so no dialog is shown.
                if (sb.length() > 0) {
                    // Drops the trailing comma after the last appended time.
                    worktime = sb.substring(0, sb.length() - 1);
                    BaoMingDialog dialog = new BaoMingDialog(context, 1, jobid, handler, worktime);
                    dialog.init();
                } else {
                    MyToastUtil.toastMsg(context, "请选择要取消的日期");
                }
                break;
            case R.id.quxiao://取消取消

                finish();

                break;
        }

    }

    @Override
    protected void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        commonTitleBar.setCenterText("取消报名");
        context = this;
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridview = (MyGridView) findViewById(R.id.gridview);
        quxiao = (TextView) findViewById(R.id.quxiao);
        queding = (TextView) findViewById(R.id.queding);
    }

    @Override
    protected void initData() {
        // If the extra is missing, list is null and no adapter is set, leaving the grid empty.
        list = (ArrayList<CancelTime>) getIntent().getSerializableExtra("cancel_time");
        // jobid is -1 when the extra is absent.
        jobid = getIntent().getIntExtra("jobid", -1);
        if (list != null) {
            adapter = new QuXiaoBaoMingTimeAdapter(context,
                    list);
            gridview.setAdapter(adapter);
        }
    }

    @Override
    protected void setListener() {
        queding.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View
                    view, int position, long id) {

                // getState() must not return null for a tapped item, since equals is called on it.
                if (list.get(position).getState().equals("0") || list.get(position).getState().equals("3")) {
                    MyToastUtil.toastMsg(context, "此日期已错过自主取消报名机会，如需取消请联系相关负责人");
                } else {
                    // The activated flag on the item view is the visible selection; gvChooseMap
                    // mirrors it so onClick can read the choices by position.
                    if (view.isActivated()) {
                        view.setActivated(false);
                        gvChooseMap.put(position, false);
                    } else {
                        view.setActivated(true);
                        gvChooseMap.put(position, true);
                    }
                }
            }
        });
    }

    private int count = 0;
    /**
     * Keys are grid positions, which onClick uses as indexes into list.
     */
    private Map<Integer, Boolean> gvChooseMap = new HashMap<>();
    /**
     * Passed to BaoMingDialog, so the dialog's replies arrive here; only code 1004 closes the
     * activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {

                case 1001:

                    MyToastUtil.toastMsg(context, msgstr);

                    break;

                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    finish();

                    break;

                case 1005:

                    MyToastUtil.toastMsg(context, msgstr);

                    break;
            }

        }

    };

}
