/*
 * Lets the logged-in user change the login password. A tap on submit_bt (handled in onClick) or on
 * the title bar's right button (set in initData) runs the same checks: all three fields must be
 * filled and the new value must equal the confirm value. When they pass, getDataFromWeb posts the
 * stored uid and username, plus the MD5 of the old and new values, to the save_password action of
 * login.php. handler shows each listed reply; on 1004 it also saves the new password through
 * SafePreference and closes the screen. The password strings are fields shared by the click that
 * sets them and the handler that later reads new_pwd.
 */
package com.torberia.app.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.Company;
import com.torberia.app.tools.Md5Util;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.LinkedHashMap;

/**
 * 修改密码
 */
public class CompanyPersonUpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar commonTitleBar;

    private TextView submit_bt;

    private int page_num = 1;
    private int uid = 0;
    private EditText et_old_pwd; //原始密码
    private EditText et_new_pwd; //新密码
    private EditText et_confirm_pwd; //确认密码
    private Context context;

    /**
     * Set by each submit and read by getDataFromWeb; new_pwd is read again by handler on 1004.
     */
    private String old_pwd; //旧密码
    private String new_pwd; //新密码
    private String confirm_pwd; //确认密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_person_update_pwd);
        context = this;
        AppManager.getAppManager().addActivity(this);

        // initView must come first, because initData uses commonTitleBar, which initView looks up.
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Only submit_bt is registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.submit_bt:
                old_pwd = et_old_pwd.getText().toString();
                new_pwd = et_new_pwd.getText().toString();
                confirm_pwd = et_confirm_pwd.getText().toString();
                if (TextUtils.isEmpty(old_pwd)) {
                    MyToastUtil.toastMsg(context, "旧密码不能为空");
                } else if (TextUtils.isEmpty(new_pwd)) {
                    MyToastUtil.toastMsg(context, "新密码不能为空");
                } else if (TextUtils.isEmpty(confirm_pwd)) {
                    MyToastUtil.toastMsg(context, "确认密码不能为空");
                } else if (!new_pwd.equals(confirm_pwd)) {
                    MyToastUtil.toastMsg(context, "新密码和确认密码不一致");
                } else {
                    getDataFromWeb();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        submit_bt = (TextView) findViewById(R.id.submit_bt);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);

        submit_bt.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        commonTitleBar.setCenterText("修改密码");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyPersonUpdatePwdActivity.this.finish();
            }
        });
        // A second way to submit, with the same checks as onClick, so a change to the rules has to
        // be made in both places.
        commonTitleBar.setRightView("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                old_pwd = et_old_pwd.getText().toString();
                new_pwd = et_new_pwd.getText().toString();
                confirm_pwd = et_confirm_pwd.getText().toString();
                if (TextUtils.isEmpty(old_pwd)) {
                    MyToastUtil.toastMsg(context, "旧密码不能为空");
                } else if (TextUtils.isEmpty(new_pwd)) {
                    MyToastUtil.toastMsg(context, "新密码不能为空");
                } else if (TextUtils.isEmpty(confirm_pwd)) {
                    MyToastUtil.toastMsg(context, "确认密码不能为空");
                } else if (!new_pwd.equals(confirm_pwd)) {
                    MyToastUtil.toastMsg(context, "新密码和确认密码不一致");
                } else {
                    getDataFromWeb();
                }
            }
        });
    }

    public void getDataFromWeb() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // uid and username both come from SafePreference, and the server receives MD5 hashes of
        // the passwords instead of the typed text.
        params.put("uid", SafePreference.getUid(context));
        params.put("oldpassword", "" + Md5Util.getMD5To32(old_pwd));
        params.put("password", "" + Md5Util.getMD5To32(new_pwd));
        params.put("username", SafePreference.getUserName(context));
        // Posts to the save_password action of login.php; results come back to handler, parsed as
        // Company.
        new HttpUtil<Company>().postAccessServer(context, WebUrlUtil.urlString("login.php", "save_password", params), handler, Company.class, 1, 1);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Each case reads the server text from the bundle under "msg" before showing it.
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    // Stores new_pwd as typed, not hashed; it still holds the text from the last
                    // submit that passed the checks.
                    SafePreference.savePassword(context, new_pwd);
                    CompanyPersonUpdatePwdActivity.this.finish();
                    break;

                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }
    };

    @Override
    protected void setListener() {

    }
}
