/*
 * Shows a bottom popup of actions for one job passed in the launching intent: applying to it
 * through a server post, or opening the SMS app with a pre-filled message to the job's telephone.
 * onCreate reads the Jobs entity and jobid from the intent and the stored Person, and hides the
 * apply option when the job's uid is "1". Every handled option click ends in finish(), and a touch
 * that reaches the activity itself also closes it. Server replies come back on handler, which
 * shows their message as a toast.
 */
package com.torberia.app.ui.zhiwei;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.torberia.app.bean.SucGetZhiWeiXiangQing;
import com.torberia.app.db.PersonManager;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;

public class SelectPicPopupWindowActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView calltv, addtv, copytv, exittv;
    private Context context;
    private PersonManager manager;
    private Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_bottom_popup_window);

        AppManager.getAppManager().addActivity(this);
        context = this;

        job = (Jobs) getIntent().getSerializableExtra("entity");
        jobid = getIntent().getIntExtra("jobid", 1);
        manager = new PersonManager(context);
        // person may be null when no person is stored; the SMS branch checks for this before
        // building the message body.
        person = manager.getIntancePerson();

        calltv = (TextView) findViewById(R.id.call_bt);
        addtv = (TextView) findViewById(R.id.add_pic_from_local);
        // Comparing from the literal keeps a null uid from throwing; only an exact "1" hides the
        // apply option.
        if ("1".equals(job.getUid())) {
            addtv.setVisibility(View.GONE);
        }
        copytv = (TextView) findViewById(R.id.photo_bt);
        exittv = (TextView) findViewById(R.id.cancel_bt);

        calltv.setOnClickListener(this);
        addtv.setOnClickListener(this);
        copytv.setOnClickListener(this);
        exittv.setOnClickListener(this);

    }

    /**
     * Touches consumed by the option views never get here, so in practice a tap on the rest of the
     * popup dismisses it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.finish();
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.call_bt:
                break;
            case R.id.add_pic_from_local:
                // The application request is built from jobid and answered asynchronously on
                // handler, while the activity still reaches finish() right after the switch.
                new HttpUtil<SucGetZhiWeiXiangQing>().postAccessServer(context,
                        WebUrlUtil.applyJobs(jobid, 1, "", "", context, "", ""),
                        handler, SucGetZhiWeiXiangQing.class, 1, 1);
                break;
            case R.id.photo_bt:
                // The number goes both into the smsto: URI and into the "address" extra.
                Uri smsToUri = Uri.parse("smsto:" + job.getTelephone());
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                        smsToUri);
                sendIntent.putExtra("address", job.getTelephone());
                // Without a stored person the SMS app opens with no body; otherwise the body holds
                // the full name, sex (1 gives male, any other value female) and the quoted job
                // name.
                if (person != null) {
                    String msg = "您好，我是" + person.getFullname() + ","
                            + (person.getSex() == 1 ? "男" : "女") + ",应聘\"" +
                            job.getJobs_name() +
                            "\",我是在兼职乐APP上看到这个兼职，希望您能给我个机会！";
                    System.out.println("==msg=="+msg);
                    sendIntent.putExtra("sms_body", msg);
                }
                startActivity(sendIntent);
                break;
            case R.id.cancel_bt:
                break;
            default:
                break;
        }
        // Every branch, including call and cancel which do nothing else, closes the popup here.
        this.finish();
    }

    /**
     * Codes 1001 and 1005 only toast the "msg" string from the message data; 1004 toasts and also
     * finishes; all other codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String val = data.getString("msg");
            switch (msg.what) {

                case 1001:
                    MyToastUtil.toastMsg(context, val);
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, val);
                    break;
                case 1004:
                    MyToastUtil.toastMsg(context, val);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Both are set once in onCreate from the intent and read later in onClick.
     */
    private Jobs job;
    private int jobid;
}
