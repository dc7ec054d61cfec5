/*
 * Presents three complaint reasons and a cancel button as a popup screen. Choosing a reason opens
 * CompanyJuBao with that reason's text as "advice" and the job id received as "jobid". Every
 * click, cancel included, then closes this screen, and a touch that no child view handles closes
 * it too.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.Person;
import com.torberia.app.db.PersonManager;
import com.torberia.app.utils.MyToastUtil;

/**
 * 投诉弹窗界面
 *
 */
public class TousuPopupWindowActivity extends BaseActivity implements
        View.OnClickListener {

    private Context context;
    private Intent intent;

    //投诉选项
    private TextView tousu1;
    private TextView tousu2;
    private TextView tousu3;
    private PersonManager manager;
    private Person person;
    private Jobs job;
    private int jobid;

    private TextView cancle;


    private String advice;//投诉内容


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_tousu_popup_window);
        AppManager.getAppManager().addActivity(this);
        context = this;

        // 从列表传递过来的职位id
        jobid = getIntent().getIntExtra("jobid", 1);
        manager = new PersonManager(context);
        person = manager.getIntancePerson();


        cancle = (TextView) findViewById(R.id.cancel_bt);
        tousu1 = (TextView) findViewById(R.id.tousu1);
        tousu2 = (TextView) findViewById(R.id.tousu2);
        tousu3 = (TextView) findViewById(R.id.tousu3);

        cancle.setOnClickListener(this);
        tousu1.setOnClickListener(this);
        tousu2.setOnClickListener(this);
        tousu3.setOnClickListener(this);
    }

    /**
     * 触摸弹窗外部时关闭
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // The three reason branches differ only in the advice text put into the intent.
        switch (v.getId()) {
            case R.id.tousu1:
                advice = "该兼职已招满，还没下架";
                intent = new Intent(this,
                        CompanyJuBao.class);
                intent.putExtra("advice", advice);
                intent.putExtra("jobid", jobid);
                startActivity(intent);
                break;
            case R.id.tousu2:
                advice = "这个兼职是虚假骗人的";
                intent = new Intent(this,
                        CompanyJuBao.class);
                intent.putExtra("advice", advice);
                intent.putExtra("jobid", jobid);
                startActivity(intent);
                break;
            case R.id.tousu3:
                advice = "其它投诉";
                intent = new Intent(this,
                        CompanyJuBao.class);
                intent.putExtra("advice", advice);
                intent.putExtra("jobid", jobid);
                startActivity(intent);
                break;
        }
        // Runs after any branch, so the popup closes once the complaint screen is launched or
        // cancel is tapped.
        finish();
    }


    protected void initView() {

    }


    protected void initData() {
    }

    @Override
    protected void setListener() {

    }



    /**
     * Shows the server message as a toast for codes 1005, 1004 and 1001, and ignores every other
     * code.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = msg.getData().getString("msg");
            switch (msg.what) {
                case 1005:
                    MyToastUtil.toastMsg(context, str);
                    break;
                case 1004:
                    MyToastUtil.toastMsg(context, str);
                    break;
                case 1001:
                    MyToastUtil.toastMsg(context, str);
                    break;

                default:
                    break;
            }
        }
    };

}
