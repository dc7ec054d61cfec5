/*
 * Lets the user set a six-character payment password by typing it twice. The title bar's "确定"
 * button checks both fields and only then calls getDataFromWeb, which posts the username and new
 * password to the reset_pay_password endpoint. HttpUtil reports the result back through the
 * handler, which shows the server's message and closes the screen for code 1004.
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
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import java.util.LinkedHashMap;

public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar commonTitleBar;
    private TextView submit_bt;
    /**
     * 新密码、确认新密码
     */
    private EditText et_new_pwd, et_confirm_pwd;
    /**
     * Both are captured from the inputs on each confirm tap, and getDataFromWeb reads new_pwd, so
     * the tap handler must fill them before the request is built.
     */
    private String new_pwd, confirm_pwd;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);

        // Set before initData runs, because the title bar listener and the handler both pass
        // context to MyToastUtil.
        context = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        submit_bt = (TextView) findViewById(R.id.submit_bt);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        submit_bt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        commonTitleBar.setCenterText("设置支付密码");
        commonTitleBar.setLeftVisible(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonTitleBar.setRightView("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and the first failure shows one toast and stops.
                // For example "12345" fails the length test, and "123456" with confirmation
                // "123457" passes the length test but fails the equality test, so no request is
                // sent.
                new_pwd = et_new_pwd.getText().toString();
                confirm_pwd = et_confirm_pwd.getText().toString();

                if(TextUtils.isEmpty(new_pwd)) {
                    MyToastUtil.toastMsg(context, "支付密码不能为空");
                } else if(new_pwd.length() != 6) {
                    MyToastUtil.toastMsg(context, "支付密码为6位数字");
                } else if(TextUtils.isEmpty(confirm_pwd)) {
                    MyToastUtil.toastMsg(context, "确认密码不能为空");
                } else if(!new_pwd.equals(confirm_pwd)) {
                    MyToastUtil.toastMsg(context, "支付密码和确认密码不一致");
                } else {
                    getDataFromWeb();
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }
    /**
     * HttpUtil delivers the server reply here with a what code and a "msg" string in the data
     * bundle. Every listed code shows the message, only 1004 also finishes the activity, and codes
     * not listed are ignored.
     */
    Handler handler = new Handler() {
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
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;

            }
        }
    };
    /**
     * The LinkedHashMap keeps insertion order for the parameters passed to WebUrlUtil.urlString.
     * Code is always sent empty. The reply goes to the handler above.
     */
    public void getDataFromWeb() {

        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // The username is read from SafePreference, so it belongs to whoever is stored there, not
        // to anything entered on this screen.
        params.put("username", SafePreference.getUserName(context));
        params.put("pay_password", new_pwd);
        params.put("code", "");

        new HttpUtil<Company>().postAccessServer(context,
                WebUrlUtil.urlString("login.php", "reset_pay_password", params), handler,
                Company.class, 1, 1);
    }

    @Override
    public void onClick(View v) {
    }
}
