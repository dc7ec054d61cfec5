/*
 * Third password-recovery step: takes the mobile number and code handed over by the previous
 * screen, lets the user type a new password twice with a show/hide toggle on each field, and posts
 * the reset request once local checks pass. Button taps go through onClick, which validates and
 * calls getNetwork. The server's reply comes back as a Message to handler, which shows its text
 * and closes the screen only for what 1004.
 */
package com.torberia.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvabex.R;
import com.torberia.app.AppManager;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CodeJson;
import com.torberia.app.tools.Md5Util;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.LinkedHashMap;

/**
 * 找密码第三步
 */
public class FindPwd3Activity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private CommonTitleBar commonTitleBar;
    private EditText et_mpwd, et_confirm_pwd;
    private TextView tv_new_pwd, tv_confirm_pwd;
    private Button next;
    /**
     * Both are re-read from the fields on every next tap, so getNetwork always sends the value
     * that passed the latest validation.
     */
    private String pwd = "", confirm_pwd = "";
    private String mobile = "";
    /**
     * A flag is true while its field is switched to visible text; each tap on the matching icon
     * flips it.
     */
    private boolean newFlag = false, confirmFlag = false;
    private String code = "";

    /**
     * The launching screen must supply a Bundle extra named data holding mobile and code;
     * getBundleExtra returns null when it is absent, and the chained getString calls then throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd3);
        AppManager.getAppManager().addActivity(this);
        this.context = this;
        mobile = getIntent().getBundleExtra("data").getString("mobile");
        code = getIntent().getBundleExtra("data").getString("code");
        initView();
        setListener();
    }

    @Override
    public void initView() {
        next = (Button) findViewById(R.id.next);
        et_mpwd = (EditText) findViewById(R.id.et_mpwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        tv_new_pwd = (TextView) findViewById(R.id.tv_new_pwd);
        tv_confirm_pwd = (TextView) findViewById(R.id.tv_confirm_pwd);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        commonTitleBar.setCenterText("找回密码");
        // The back arrow only finishes this screen, returning to whatever activity started it.
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        next.setOnClickListener(this);
        tv_new_pwd.setOnClickListener(this);
        tv_confirm_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_new_pwd:
                // Each tap flips the flag, swaps the chakan/chakan2 icon and switches the input
                // type between hidden and visible password, keeping TYPE_CLASS_TEXT in both
                // states.
                if (newFlag) {
                    newFlag = false;
                    tv_new_pwd.setBackgroundResource(R.drawable.chakan);
                    et_mpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    newFlag = true;
                    tv_new_pwd.setBackgroundResource(R.drawable.chakan2);
                    et_mpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.tv_confirm_pwd:
                // Same toggle as above, applied to the confirmation field with its own flag so the
                // two fields switch independently.
                if (confirmFlag) {
                    confirmFlag = false;
                    tv_confirm_pwd.setBackgroundResource(R.drawable.chakan);
                    et_confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    confirmFlag = true;
                    tv_confirm_pwd.setBackgroundResource(R.drawable.chakan2);
                    et_confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.next:
                // Both values are trimmed, so spaces at either end are neither counted nor sent; "
                // abc12 " becomes "abc12", five characters, and is rejected by the 6-character
                // minimum.
                pwd = et_mpwd.getText().toString().trim();
                confirm_pwd = et_confirm_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastAlone.showToast(context, "密码不能为空");
                    return;
                } else if (pwd.length() < 6) {
                    Toast.makeText(context, "密码最少6位数！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The confirmation gets no length check of its own; requiring it to equal pwd,
                // which already passed the minimum, covers that.
                if (TextUtils.isEmpty(confirm_pwd)) {
                    ToastAlone.showToast(context, "确认密码不能为空");
                    return;
                }
                if (!pwd.equals(confirm_pwd)) {
                    ToastAlone.showToast(context, "密码和确认密码不一致");
                    return;
                }
                getNetwork();
                break;
        }
    }

    /**
     * Built during field initialisation on the main thread, so handleMessage runs there and may
     * show toasts or finish; every message carries its text under the key msg. Codes 1001 and 1005
     * only toast, leaving the form open for another try.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001: {
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                }
                case 1004: {
                    MyToastUtil.toastMsg(context, msgstr);
                    finish();
                    break;
                }
                case 1005: {//错误提示
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void getNetwork() {
        // LinkedHashMap keeps insertion order, so the parameters reach WebUrlUtil.urlString as
        // username, new_pwd, utype, code.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("username", mobile);
        // The password is passed through Md5Util.getMD5To32 instead of being sent as typed; utype
        // is fixed at 1.
        map.put("new_pwd", "" + Md5Util.getMD5To32(pwd));
        map.put("utype", 1);
        map.put("code", code);
        HttpUtil<CodeJson> httpUtil = new HttpUtil<>();
        // The reply is parsed as CodeJson and reported back as messages to handler above.
        httpUtil.postAccessServer(context, WebUrlUtil.urlString("login.php", "get_pass", map), handler, CodeJson.class, 1, 1);
    }
}
