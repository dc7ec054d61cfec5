/*
 * Lets a job seeker write an application message for a job. The Jobs object from the "entity"
 * extra fills in the job id and a prefilled greeting that includes the job name. The user id comes
 * from the stored Person. Tapping the submit area checks that the text is not empty and then calls
 * sendDatatoWeb, which starts a background thread only when the network is available.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.Person;
import com.torberia.app.db.PersonManager;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.widget.CommonTitleBar;

/**
 * 这个类Act就是用于，找工作的人，给企业发送面试申请。
 */
public class ActivityJobsApplySend extends BaseActivity implements View.OnClickListener {
    private Context context;
    private CommonTitleBar commonTitleBar;
    private RelativeLayout backrl;
    private RelativeLayout right_rl;
    private TextView title_tv;
    private EditText send_job_context;

    /**
     * Both ids stay 0 when there is no "entity" extra or no stored Person.
     */
    private int jobid = 0;
    private int userid = 0;
    private String content = "";
    private String error_msg = "";

    private Jobs job;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_apply_job);
        AppManager.getAppManager().addActivity(this);
        context = this;

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        // getSerializableExtra returns null when the extra is missing, and in that case the text
        // box is not prefilled.
        job = (Jobs) getIntent().getSerializableExtra("entity");
        send_job_context = (EditText) findViewById(R.id.send_job_context);
        if(job!=null){
            // The uid string must be a plain integer: "42" gives 42, while something like "12a"
            // throws NumberFormatException and crashes onCreate.
            jobid = Integer.parseInt(job.getUid());
            send_job_context.setText("您好，我要应聘的职位是   "+job.getJobs_name()+"  希望您能给我这个机会！");
        }
        Person person = new PersonManager(context).getIntancePerson();
        if (person != null) {
            userid = person.getUid();
        }

        commonTitleBar.setCenterText("发送兼职申请");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commonTitleBar.setRightView("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // These two layout areas are routed to this activity's onClick, which handles going back
        // and submitting.
        backrl = (RelativeLayout) findViewById(R.id.backrl);
        right_rl = (RelativeLayout) findViewById(R.id.right_rl);
        backrl.setOnClickListener(this);
        right_rl.setOnClickListener(this);
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backrl: //左侧返回键
                finish();
                break;
            case R.id.right_rl: //右侧的提交按钮
                content = send_job_context.getText().toString();
                // Only the exact empty string is rejected, so whitespace-only text such as "   "
                // is still submitted.
                if("".equals(content)){
                    toastMsg("申请内容不能为空！");
                }else{
                    sendDatatoWeb();
                }
                break;
        }
    }


    public void sendDatatoWeb() {
        // Without a network connection the method returns silently and the user gets no message.
        if (HttpUtil.isNetworkAvailable(context)) {
            new Thread() {
                @Override
                public void run() {
                }
            }.start();

        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Toast信息提示框
     */
    private void toastMsg(String string) {
        // context is assigned in onCreate, so toasts are skipped only if this runs before then.
        if (context != null) {
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        }
    }

}
