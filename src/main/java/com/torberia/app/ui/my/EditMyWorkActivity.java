/*
 * Edits the work-experience text of a user record passed in the launching Intent under "data" and
 * posts it to person.php. onCreate runs initView, then initData, which prefills the EditText and a
 * counter of characters left out of 500, then setListener, which attaches the reset, counter and
 * save handlers. A save click copies the text into work_jingli, and getDataFromWeb sends it with
 * the stored uid through HttpUtil, which reports back through handler. Only a 1004 message sets
 * RESULT_OK and closes the screen; 1001 and 1005 just show a toast.
 */
package com.torberia.app.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Users;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.LinkedHashMap;

/**
 * 描述：工作经历
 *
 */

public class EditMyWorkActivity extends BaseActivity {

    private Activity mAct;
    private Context context;
    private Intent mIntent;
    private CommonTitleBar commonTitleBar;
    //输入框
    private EditText et;
    //重置按钮
    private TextView tv_reset;
    //剩余
    private TextView tv_num;
    //保存按钮
    private Button save_button;
    private String work_jingli;

    /**
     * Created as a field on the UI thread, so messages are handled there; each case takes its
     * toast text from the Bundle key "msg".
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String msgstr = b.getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context,msgstr);
                    break;
                case 1004:
                    MyToastUtil.toastMsg(context,msgstr);
                    // The launching Intent goes back with nothing added, so the caller learns only
                    // that the save succeeded.
                    Intent mIntent=getIntent();
                    setResult(Activity.RESULT_OK,mIntent);
                    finish();
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context,msgstr);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_work);
        this.context = this;
        AppManager.getAppManager().addActivity(this);
        // initData uses the views found in initView, so this order must hold.
        initView();
        initData();
        setListener();
    }

    @Override
    public void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        et = (EditText) findViewById(R.id.et);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_num = (TextView) findViewById(R.id.tv_num);
        save_button = (Button) findViewById(R.id.save_button);
    }

    @Override
    protected void initData() {
        commonTitleBar.setCenterText("工作经历");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Null when no "data" extra was sent; initValue then leaves the field empty and the
        // counter at its layout value.
        bean = (Users) getIntent().getSerializableExtra("data");
        initValue();
    }

    private Users bean;
    /**
     * The text is set before the watcher exists, so tv_num is updated here for the prefilled
     * job_ex.
     */
    private void initValue(){
        if (bean != null){
            et.setText(bean.getJob_ex());
            int size = 500 - et.getText().toString().length();
            // Clamped at zero: a prefilled job_ex of 520 characters gives 500 - 520 = -20, shown
            // as 0.
            tv_num.setText((size < 0 ? 0 : size) + "");
        }
    }

    @Override
    public void setListener() {
        //重置按钮
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which sets the counter back to 500.
                et.setText("");
            }
        });

        //提醒剩余
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    //输入后的总数字
                    int length = s.toString().length();
                    //剩余字数
                    int size = 500 - length;
                    // Nothing here cuts the text at 500, so past that point the counter stays at 0
                    // while the field keeps growing.
                    if (size < 0) {
                        tv_num.setText("0");
                    } else {
                        tv_num.setText(size + "");
                    }
                } catch (Exception e) {

                }
            }
        });

        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDataFromWeb reads work_jingli rather than the EditText, so it must be set
                // first.
                work_jingli=et.getText().toString();
                // Only a zero-length field is rejected; text made of spaces is sent.
                if (!TextUtils.isEmpty(work_jingli)){
                    getDataFromWeb();
                }else{
                    MyToastUtil.toastMsg(context,"工作经历不能为空");
                }
            }
        });
    }

    private void getDataFromWeb(){
        // LinkedHashMap keeps insertion order, so a, uid and job_ex reach WebUrlUtil.urlString in
        // that order.
        LinkedHashMap<String , Object> params=new LinkedHashMap<>();
        params.put("a","work");
        params.put("uid",SafePreference.getUid(context));
        // Sent under job_ex, the same field initValue reads through getJob_ex.
        params.put("job_ex",work_jingli);
        HttpUtil<Users> httpUtil= new HttpUtil<>();
        // The reply is parsed as Users and delivered to handler; the screen stays open until a
        // 1004 message arrives.
        httpUtil.postAccessServer(context, WebUrlUtil.urlString("person.php", "user_resume1",params),handler,Users.class,1,1);
    }


}
