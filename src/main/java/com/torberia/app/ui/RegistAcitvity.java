/*
 * Runs the phone-number sign-up screen: the user asks for an SMS code, fills in the code and a
 * password, registers, and is then logged in and sent to MainActivity. Sending a code takes two
 * server calls in a row: get_captcha_new replies to codeHandler, whose success case calls getCode
 * to request the SMS through handler. Registration posts user_reg to handler, whose success case
 * logs in with the same phone and password. The login reply, told apart from the SMS reply by the
 * class of its entity, saves the profile and closes the screen. A 60-second DownTimerUtil locks
 * the send button after a code is issued.
 */
package com.torberia.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.AppManager;
import com.torberia.app.MainActivity;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CodeJson;
import com.torberia.app.bean.LoginJson;
import com.torberia.app.bean.MyBoundThird;
import com.torberia.app.tools.Md5Util;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.ui.my.Code;
import com.torberia.app.utils.DownTimerUtil;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MaxLengthWatcher;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.XieYiDialog;

import java.util.LinkedHashMap;

public class RegistAcitvity extends BaseActivity implements OnClickListener, DownTimerUtil.OnTimerListener {
    private EditText regist_page_userid, regist_page_code, regist_page_pwd;
    private TextView chaka, chaka2;
    private TextView regist_page_registbutton, regist_send_code_bt, xieyi;
    private RelativeLayout reback_rl;
    private Context context;
    private EditText et_confirm_pwd;
    private EditText pic_code;//图形验证码
    /**
     * regularExpression and the 11-character check are applied together; e.g. 13812345678 passes,
     * while a 10-digit number fails on length first. telnum and pwd keep the values read on the
     * last button press and are reused by postLoginWeb and by the success branch of handler.
     */
    private String telnum = "", code = "", pwd = "", regularExpression = "^[1][3,4,5,6,8,7,9,0,1,2][0-9]{9}$", result_tel = "", umeng_hash = "";
    private String confirmPwd = "", picCode;
    private ImageView vc_image;
    Dialog dialog;
    /**
     * Ready for the first code; onFinish sets it to null, so handler builds a fresh one for each
     * later code.
     */
    private DownTimerUtil timerUtil = new DownTimerUtil(this, 60000);
    private CheckBox checkBox;
    /**
     * flag tracks whether the password field shows plain text, flag2 the same for the confirm
     * field; both start hidden.
     */
    private boolean flag = false, flag2 = false;
    String getCode = null;
    private String picCode_String = "";
    /**
     * Set on each send press, posted with get_captcha_new and then hashed in getCode, so both
     * steps of one send use the same value.
     */
    String random = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AppManager.getAppManager().addActivity(this);
        context = this;
        initView();
        setListener();
    }

    @Override
    public void initView() {
        reback_rl = (RelativeLayout) findViewById(R.id.reback_rl);
        reback_rl.setOnClickListener(this);
        regist_page_registbutton = (TextView) findViewById(R.id.regist_page_registbutton);
        regist_send_code_bt = (TextView) findViewById(R.id.regist_send_code_bt);
        regist_page_userid = (EditText) findViewById(R.id.regist_page_userid);
        regist_page_code = (EditText) findViewById(R.id.regist_page_code);
        regist_page_code.addTextChangedListener(new MaxLengthWatcher(6, regist_page_code));
        regist_page_pwd = (EditText) findViewById(R.id.regist_page_pwd);
        regist_page_pwd.addTextChangedListener(new MaxLengthWatcher(20, regist_page_pwd));
        regist_page_registbutton.setOnClickListener(this);
        regist_send_code_bt.setOnClickListener(this);
        xieyi = (TextView) findViewById(R.id.xieyi);
        xieyi.setOnClickListener(this);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        chaka = (TextView) findViewById(R.id.chakan1);
        chaka2 = (TextView) findViewById(R.id.chakan2);
        checkBox = (CheckBox) findViewById(R.id.cb);
        vc_image = (ImageView) findViewById(R.id.vc_image);
        pic_code = (EditText) findViewById(R.id.pic_code);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reback_rl:
                this.finish();
                break;
            case R.id.regist_send_code_bt://发送验证码
                telnum = regist_page_userid.getText().toString();
                picCode_String = pic_code.getText().toString();
                // A bad phone number stops here with a toast, and no request is sent.
                if (telnum.length() != 11 || !telnum.matches(regularExpression)) {
                    Toast.makeText(context, "手机号格式错误！", Toast.LENGTH_SHORT).show();
                    break;
                }
                random = getSixRandom();
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("deviceid", getMyUUID());
                map.put("code", random);
                // The reply goes to codeHandler rather than handler, so its success case triggers
                // getCode instead of the login path.
                new HttpUtil().postAccessServer(context, WebUrlUtil.urlString("login.php", "get_captcha_new",
                        map), codeHandler, MyBoundThird.class, 1, 1);
                break;
            case R.id.chakan1:
                // Each press swaps the input type between hidden and visible password and swaps
                // the eye drawable to match; chakan2 does the same for the confirm field.
                if (flag) {
                    flag = false;
                    chaka.setBackgroundResource(R.drawable.chakan);
                    regist_page_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                } else {
                    flag = true;
                    chaka.setBackgroundResource(R.drawable.chakan2);
                    regist_page_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.chakan2:
                if (flag2) {
                    flag2 = false;
                    chaka2.setBackgroundResource(R.drawable.chakan);
                    et_confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                } else {
                    flag2 = true;
                    chaka2.setBackgroundResource(R.drawable.chakan2);
                    et_confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.xieyi:
                XieYiDialog dialog = new XieYiDialog(this);
                dialog.init();
                break;
            case R.id.regist_page_registbutton:
                telnum = regist_page_userid.getText().toString();
                code = regist_page_code.getText().toString();
                pwd = regist_page_pwd.getText().toString();
                confirmPwd = et_confirm_pwd.getText().toString();
                // Checks run in order and only the first failure is shown; e.g. a valid phone and
                // code with password abc gets only the length toast. Registration is sent only
                // when every check passes.
                if (telnum.length() != 11 || !telnum.matches(regularExpression)) {
                    ToastAlone.showToast(context, "手机号格式错误！");
                } else if ("".equals(code)) {
                    ToastAlone.showToast(context, "验证码不能为空！");
                } else if ("".equals(pwd)) {
                    ToastAlone.showToast(context, "密码不能为空！");
                } else if (pwd.length() < 6 || pwd.length() > 18) {
                    ToastAlone.showToast(context, "密码长度需要6到18位！");
                } else if (!pwd.equals(confirmPwd)) {
                    ToastAlone.showToast(context, "新密码和确认密码不一致！");
                } else if (!checkBox.isChecked()) {
                    ToastAlone.showToast(context, "请同意注册协议！");
                } else
                    getNetworkForRegister();
        }
    }

    public void getCode() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("username", telnum);
        map.put("deviceid", getMyUUID());
        // An empty app code is replaced and written back to the static field, so later calls skip
        // this step.
        if (TextUtils.isEmpty(AppConfig._APPCODE)) {
            AppConfig._APPCODE = "YOUR_APP_CODE";
        }
        // The code is MD5(MD5(random) + app code), built from the random value posted with
        // get_captcha_new just before.
        map.put("code", Md5Util.getMD5To32(Md5Util.getMD5To32(random) + AppConfig._APPCODE));
        new HttpUtil().postAccessServer(context, WebUrlUtil.urlString("login.php", "sms_mobile_new",
                map), handler, CodeJson.class, 4, 1);
    }

    public void getNetworkForRegister() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("username", telnum);
        // Only the MD5 of the password is sent; postLoginWeb hashes the same pwd the same way, so
        // the login right after registration uses a matching value.
        map.put("password", "" + Md5Util.getMD5To32(pwd));
        map.put("utype", 1);
        map.put("umeng_hash", AppConfig.UMENT_HASH);
        map.put("code", code);
        new HttpUtil().postAccessServer(context, WebUrlUtil.urlString("login.php", "user_reg",
                map), handler, CodeJson.class, 1, 1);
    }

    /**
     * Called from handler once registration succeeds; it reuses telnum and pwd from the register
     * press, and its reply is parsed as LoginJson.
     */
    public void postLoginWeb() {
        new HttpUtil().postAccessServer(context, WebUrlUtil.login(telnum, "" + Md5Util.getMD5To32(pwd), 2, AppConfig.UMENT_HASH, 1 + ""),
                handler, LoginJson.class, 4, 1);
    }

    /**
     * Receives the replies to the SMS request, registration and login; each case reads the msg
     * string from the message data for its toast.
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
                    // This case chains registration into the automatic login.
                    postLoginWeb();
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1006:
                    MyToastUtil.toastMsg(context, msgstr);
                    System.out.println("====" + msg.getData().getSerializable("entity").getClass());
                    // Replies are told apart only by the class name of the entity: CodeJson means
                    // an SMS code was issued, and anything else is cast to LoginJson.
                    if ("com.torberia.app.bean.CodeJson".equals(msg.getData().getSerializable("entity").getClass().getName())) {
                        // The timer is null after an earlier countdown finished, so it is rebuilt
                        // before starting.
                        if (timerUtil == null) {
                            timerUtil = new DownTimerUtil(RegistAcitvity.this, 60000);
                        }
                        timerUtil.start();
                        CodeJson json = (CodeJson) msg.getData().getSerializable("entity");
                        // Keeps the mobile number that the server reports for the issued code.
                        result_tel = json.getMobile();
                    } else {
                        LoginJson loginJson = (LoginJson) msg.getData().getSerializable("entity");
                        // Phone and password are saved even when loginJson is null; only the
                        // profile fields and the chat token call need the entity.
                        SafePreference.saveUserName(context, telnum);
                        SafePreference.savePassword(context, pwd);
                        if (loginJson != null) {
                            SafePreference.saveUid(context, loginJson.getUid());
                            SafePreference.saveRongCloudId(context, loginJson.getSecstr());
                            SafePreference.saveFullname(context, loginJson.getFullname());
                            SafePreference.savePoints(context, loginJson.getPoints());
                            SafePreference.savephotoImg(context, loginJson.getPhoto_img());
                            SafePreference.saveUserSex(context, loginJson.getSex());
                            getRongCloudToken(loginJson.getSecstr(), loginJson.getFullname());
                        }
                        // Marks the session as coming from registration before MainActivity
                        // starts; finish then removes this screen.
                        SafePreference.saveIsFromRegister(RegistAcitvity.this, "true");
                        startActivity(new Intent(RegistAcitvity.this, MainActivity.class));
                        finish();
                    }
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }
    };

    /**
     * Handles only the first step of sending a code; its success case starts getCode, whose reply
     * goes to handler.
     */
    Handler codeHandler = new Handler() {
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1004:
                    getCode();
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }
    };

    Handler toastHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onTick(long millisUntilFinished) {
        regist_send_code_bt.setClickable(false);
        // Shows whole seconds left through integer division; e.g. 42500 ms shows 42. The button
        // stays unclickable until onFinish.
        regist_send_code_bt.setText(millisUntilFinished / 1000 + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so onTick no longer changes views after the activity is
        // gone.
        if (timerUtil != null) {
            timerUtil.cancel();
            timerUtil = null;
        }
    }

    @Override
    public void onFinish() {
        // Restores the button, then drops the timer so the next issued code gets a new one.
        regist_send_code_bt.setText("获取");
        regist_send_code_bt.setClickable(true);
        if (timerUtil != null) {
            timerUtil.cancel();
        }
        timerUtil = null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        chaka.setOnClickListener(this);
        chaka2.setOnClickListener(this);
        vc_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicYZM();
            }
        });
    }

    /**
     * Requests an image captcha for this device; picHandler draws the returned code as a bitmap.
     */
    public void getPicYZM() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("deviceid", getMyUUID());
        new HttpUtil().postAccessServer(context, WebUrlUtil.urlString("login.php", "get_captcha",
                map), picHandler, CodeJson.class, 4, 1);
    }

    private Handler picHandler = new Handler() {
        public void handleMessage(Message msg) {
            String msgstr = msg.getData().getString("msg");
            switch (msg.what) {
                case 1006:
                    if ("com.torberia.app.bean.CodeJson".equals(msg.getData().getSerializable("entity").getClass().getName())) {
                        CodeJson json = (CodeJson) msg.getData().getSerializable("entity");
                        // The code string from the server is rendered locally by Code into the
                        // image and kept in both picCode and getCode.
                        picCode = json.getCode();
                        vc_image.setImageBitmap(Code.getInstance().getBitmap(picCode));
                        getCode = picCode;
                    }
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }
    };
}
