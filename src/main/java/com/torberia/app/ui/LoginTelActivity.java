/*
 * Phone-number login screen: the user asks for an SMS code, types it in, and the number and code
 * are posted to the login endpoint, with QQ, WeChat, Weibo and Alipay sign-in offered alongside.
 * Each request goes through HttpUtil, and its reply comes back as a Message to one of several
 * Handler fields; msg.what picks the branch, with 1006 meaning a completed reply and other codes
 * mostly shown as a toast of the server's msg. Getting an SMS code takes two calls: a captcha
 * request carrying a random value, then getCode, which sends a double hash of that same value. On
 * a successful login the user's fields go into SafePreference, login_type records which route was
 * used, and MainActivity is opened.
 */
package com.torberia.app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvabex.R;
import com.belvabex.licai.alipay.AlipayLogin;
import com.belvabex.licai.alipay.AuthResult;
import com.torberia.app.AppConfig;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.MainActivity;
import com.torberia.app.base.BaseActivity;
import com.torberia.app.bean.CodeJson;
import com.torberia.app.bean.JianZhi;
import com.torberia.app.bean.LoginJson;
import com.torberia.app.bean.MyBoundThird;
import com.torberia.app.tools.Md5Util;
import com.torberia.app.tools.MobileInfoUtil;
import com.torberia.app.tools.OtherUtils;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.ui.my.BoundTelActivity;
import com.torberia.app.utils.DownTimerUtil;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 手机登录
 */
public class LoginTelActivity extends BaseActivity implements View.OnClickListener, DownTimerUtil.OnTimerListener {
    private RelativeLayout reback_rl; //返回
    private TextView account_login; //账号登录
    private QQLogin qqLogin;
    private WeiBoLogin weiboLogin;
    private Context context;

    private EditText login_username_et; //手机号
    private EditText login_pwd_et;  // 验证码
    private TextView loginbutton;  //登录
    private TextView fast_login; //快速登录

    private DownTimerUtil timerUtil;
    private TextView tv_yzm, tv_daojishi;
    Dialog dialog;

    private String loginname = "";
    private String loginCode = "";
    private String umeng_hash = "";
    /**
     * Accepts eleven characters: a leading 1, a second character from the bracketed set, then nine
     * digits; onClick also checks length 11 separately before matching.
     */
    private String regularExpression = "^[1][3,4,5,8,7,9,6,0,1,2][0-9]{9}$";
    private String picCode = "";
    /**
     * Tells onActivityResult which SDK gets the result: 1 for QQ, 2 for Weibo, 0 for neither.
     * Nothing resets it, so it keeps the last route tapped.
     */
    private int otherLogin = 0;
    private TextView tv_qq, tv_wchat, tv_weibo, tv_alipay;
    /**
     * Route code saved as the login type and used by saveUmengLogin: "3" QQ, "4" WeChat, "5"
     * Weibo, "6" Alipay. The phone login saves "2" directly.
     */
    private String login_type;
    private String imei = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tel);
        AppManager.getAppManager().addActivity(this);
        context = this;
        initView();
        // Read once here and sent with the phone login request.
        imei = MobileInfoUtil.getIMEI(context);
        System.out.println("==Imei==" + imei);
    }

    @Override
    public void initView() {

        login_username_et = (EditText) findViewById(R.id.login_username_et); //手机号
        login_pwd_et = (EditText) findViewById(R.id.login_pwd_et); // 验证码
        loginbutton = (TextView) findViewById(R.id.loginbutton);  //登录
        loginbutton.setOnClickListener(this);
        reback_rl = (RelativeLayout) findViewById(R.id.reback_rl); //返回
        reback_rl.setOnClickListener(this);
        account_login = (TextView) findViewById(R.id.account_login); //账号登录
        account_login.setOnClickListener(this);

        tv_yzm = (TextView) findViewById(R.id.tv_yzm); //验证码
        tv_yzm.setOnClickListener(this);
        tv_daojishi = (TextView) findViewById(R.id.tv_daojishi); //倒计时
        tv_qq = (TextView) findViewById(R.id.tv_qq);//qq登录
        tv_wchat = (TextView) findViewById(R.id.tv_wchat);//微信
        tv_weibo = (TextView) findViewById(R.id.tv_weibo);//微博
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);//支付宝
        tv_qq.setOnClickListener(this);
        tv_wchat.setOnClickListener(this);
        tv_weibo.setOnClickListener(this);
        tv_alipay.setOnClickListener(this);
        // Both helpers are given thridHandler, the same Handler that receives the Alipay login
        // reply, so all third-party login results are handled in one place.
        qqLogin = new QQLogin(this, thridHandler);
        weiboLogin = new WeiBoLogin(this, thridHandler);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * Fills loginname from the saved user name. It is not called within this activity.
     */
    public void initValue() {
        loginname = SafePreference.getUserName(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yzm:// 验证码

                // The number is read fresh on each tap, and getCode later sends this same
                // loginname as the username.
                loginname = login_username_et.getText().toString();
                if ("".equals(loginname)) {
                    Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (loginname.length() == 11 && loginname.matches(regularExpression)) {
                    // A new random value is made on each valid tap and kept in the field, because
                    // getCode must hash the same value that this captcha request sends.
                    random = getSixRandom();
                    LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
                    params.put("deviceid", getMyUUID());
                    params.put("code", random);
                    // The reply goes to handler, which the login request shares; its 1004 branch
                    // is what calls getCode to send the SMS.
                    new HttpUtil<MyBoundThird>().postAccessServer(context, WebUrlUtil.urlString("login.php", "get_captcha_new", params), handler, MyBoundThird.class, 1, 1);
                } else {
                    ToastAlone.showToast(context, "手机号格式错误！");
                }

                break;
            case R.id.loginbutton:

                tologin();

                break;
            case R.id.tv_qq:
                login_type = "3";
                // isFastDoubleClick drops a repeated tap, so only one authorization is started.
                if (!OtherUtils.isFastDoubleClick()) {
                    otherLogin = 1;
                    QQLogin.mTencent.login(this, "all", qqLogin);
                    startDialog();
                }
                break;
            case R.id.reback_rl: //返回
                finish();
                break;
            case R.id.tv_wchat:
                login_type = "4";
                if (!OtherUtils.isFastDoubleClick()) {
                    if (!AppContext.api.isWXAppInstalled()) {
                        MyToastUtil.toastMsg(context, "授权失败，请安装微信客户端！");
                    } else {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // No otherLogin value is set for WeChat, so onActivityResult does not
                        // forward results for this route.
                        req.state = "wechat_sdk_demo";
                        AppContext.api.sendReq(req);
                        startDialog();
                    }
                }
                break;
            case R.id.tv_weibo:
                login_type = "5";
                if (!OtherUtils.isFastDoubleClick()) {
                    WeiBoLogin.mSsoHandler.authorize(weiboLogin);
                    otherLogin = 2;
                    startDialog();
                }
                break;
            case R.id.tv_alipay:
                if (!OtherUtils.isFastDoubleClick()) {
                    // Reuses LoginActivity's static install check. If Alipay is missing,
                    // login_type is not changed.
                    if (!LoginActivity.checkAliPayInstalled(context)) {
                        MyToastUtil.toastMsg(context, "授权失败，请先安装支付宝客户端");
                    } else {
                        login_type = "6";
                        getAlipayAuth();
                    }
                }
                break;
            case R.id.account_login: //账号登录
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks only that both fields are non-empty. The number format is not re-checked here, so an
     * empty code is rejected locally and any wrong code is left for the server to refuse.
     */
    public void tologin() {
        loginname = login_username_et.getText().toString();
        loginCode = login_pwd_et.getText().toString();

        System.out.println("===loginname===" + loginname);

        if ("".equals(loginname)) {
            MyToastUtil.toastMsg(context, "用户名不能为空！");
        } else if ("".equals(loginCode)) {
            MyToastUtil.toastMsg(context, "手机验证码不能为空！");
        } else {
            postLoginWeb();
        }

    }

    //登录接口
    public void postLoginWeb() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("username", loginname);
        params.put("imei", imei);
        // State "2" marks the phone-and-code login; the 1006 branch of handler saves the same "2"
        // as the login type.
        params.put("state", "2");
        params.put("utype", 1);//固定
        params.put("code", loginCode);
        params.put("umeng_hash", AppConfig.UMENT_HASH);

        new HttpUtil<LoginJson>().postAccessServer(context, WebUrlUtil.urlString("login.php", "do_login_new", params), handler, LoginJson.class, 4, 1);
    }


    /**
     * Receives the replies to both the captcha request and the phone login. Codes 1001, 1005 and
     * 1007 show the server's msg, and 1004 goes on to getCode.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String msgstr = bundle.getString("msg");
            switch (msg.what) {
                case 1006:// 数据返回完成
                    LoginJson entity = (LoginJson) msg.getData().getSerializable("entity");
                    // The user name, the cleared password and login type "2" are saved before the
                    // null check, so they are stored even when the reply has no entity, and the
                    // screen still moves on to MainActivity.
                    SafePreference.saveUserName(context, loginname);
                    SafePreference.savePassword(context, "");
                    SafePreference.saveLoginType(context, "2");
                    if (entity != null) {
                        SafePreference.saveUid(context, entity.getUid()); // 用户id

                        SafePreference.saveRongCloudId(context, entity.getSecstr());
                        SafePreference.saveFullname(context, entity.getFullname()); // 姓名
                        SafePreference.savePoints(context, entity.getPoints());
                        SafePreference.savephotoImg(context, entity.getPhoto_img());
                        SafePreference.savecard_id(context, entity.getCard_id()); //身份证
                        // Uses the secstr value, also saved as the RongCloud id, together with the
                        // full name.
                        getRongCloudToken(entity.getSecstr(), entity.getFullname());
                        MobclickAgent.onProfileSignIn(loginname);// 保存登录状态
                    }
                    // Runs after the uid has been saved, because updateCity returns early while no
                    // uid is stored.
                    updateCity();

                    startActivity(new Intent(LoginTelActivity.this, MainActivity.class));
                    finish();
                    break;
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1004:
                    // The 1004 reply makes getCode hash the random value from the captcha request
                    // and ask for the SMS.
                    getCode();
                    break;
                default:
                    break;
            }
        }
    };

    //短信验证码
    Handler yzmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String msgstr = bundle.getString("msg");
            switch (msg.what) {
                case 1006:// 数据返回完成

                    MyToastUtil.toastMsg(context, msgstr);
                    System.out.println("====" + String.valueOf(msg.getData().getSerializable("entity").getClass()));
                    if ("CodeJson".equals(msg.getData().getSerializable("entity").getClass().getSimpleName())) {
                        CodeJson entity = (CodeJson) msg.getData().getSerializable("entity");
                    }
                    break;
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1005:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1004:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Sends the saved city for the saved uid. It does nothing if either value is empty, and its
     * reply is only printed.
     */
    private void updateCity() {
        if (TextUtils.isEmpty(SafePreference.getUid(context)) ||
                TextUtils.isEmpty(SafePreference.getCity(context))) {
            return;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("city", SafePreference.getCity(context));
        new HttpUtil<JianZhi>().postAccessServer(context, WebUrlUtil.urlString("person.php", "update_city", params), updateCityHandler, JianZhi.class, 1, 1);
    }


    //倒计时
    public void startDaoJiShi(String picCodeString) {
        picCode = picCodeString;
        if (timerUtil == null) {
            timerUtil = new DownTimerUtil(this, 60 * 1000L);
        }
        timerUtil.start();
        getCode();
    }

    Handler updateCityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String msgstr = bundle.getString("msg");
            System.out.println("--位置上传结果：" + msgstr);
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        tv_yzm.setClickable(true);
        tv_yzm.setTextColor(getResources().getColor(R.color.main_app_color));
        tv_yzm.setBackground(getResources().getDrawable(R.drawable.app_gray_four_corners));
        tv_yzm.setText("获取手机验证码");

    }


    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        tv_yzm.setClickable(false);
        tv_yzm.setTextColor(getResources().getColor(R.color.white));
        tv_yzm.setBackground(getResources().getDrawable(R.drawable.app_down_four_corners));
        tv_yzm.setText(" 还剩" + millisUntilFinished / 1000 + "S ");

    }

    /**
     * Set on each captcha tap in onClick. While empty, getCode would hash the empty string.
     */
    String random = "";

    /**
     * 获取验证码
     */
    public void getCode() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("username", loginname);
        params.put("deviceid", getMyUUID());
        if (TextUtils.isEmpty(AppConfig._APPCODE)) {
            AppConfig._APPCODE = "YOUR_APP_CODE";
        }
        // The server receives a double hash: getMD5To32 of the random value, with _APPCODE
        // appended, then getMD5To32 again. _APPCODE is filled in first if it is empty.
        params.put("code", Md5Util.getMD5To32(Md5Util.getMD5To32(random) + AppConfig._APPCODE));
        new HttpUtil<CodeJson>().postAccessServer(context, WebUrlUtil.urlString("login.php", "sms_mobile_new", params), yzmHandler, CodeJson.class, 4, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (otherLogin == 1) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLogin);
        } else if (otherLogin == 2 && WeiBoLogin.mSsoHandler != null) {
            WeiBoLogin.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * QQ,微信,微博登录
     **/
    Handler thridHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String msgstr = bundle.getString("msg");
            switch (msg.what) {
                case 1006:// 数据返回完成
                    System.out.println("success");
                    LoginJson entity = (LoginJson) msg.getData().getSerializable("entity");
                    // The route code is saved before the null check, so it is stored whatever the
                    // entity holds.
                    SafePreference.saveLoginType(context, login_type);

                    if (entity != null) {

                        if (!TextUtils.isEmpty(entity.getUid())) {
                            SafePreference.saveUid(context, entity.getUid()); // 用户id
                        } else {
                            // An empty uid is written rather than skipped, so the check below
                            // cannot see a uid left over from an earlier session.
                            SafePreference.saveUid(context, ""); // 用户id
                        }
                        SafePreference.saveFullname(context, entity.getFullname()); // 姓名
                        SafePreference.saveRongCloudId(context, entity.getSecstr());
                        SafePreference.savePoints(context, entity.getPoints());
                        SafePreference.savephotoImg(context, entity.getPhoto_img());
                        SafePreference.savecard_id(context, entity.getCard_id());
                        SafePreference.saveUserSex(context, entity.getSex());

                        // The user name for third-party logins is the telephone returned by the
                        // server, not the text typed into the number field.
                        SafePreference.saveUserName(context, entity.getTelephone());

                        //给融云赋值
                        getRongCloudToken(entity.getSecstr(), entity.getFullname());
                        saveUmengLogin(entity.getSecstr());
                    }

                    // When entity is null nothing above is saved, so this check reads whatever uid
                    // was stored before.
                    if (TextUtils.isEmpty(SafePreference.getUid(context))) {
                        Intent boundIntent = new Intent(context, BoundTelActivity.class);
                        boundIntent.putExtra("isShowTiaoGuo", true);
                        startActivity(boundIntent);
                    } else {
                        context.startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }
                    break;
                case 1001:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝登录
     */
    public void getAlipayAuth() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        new HttpUtil<MyBoundThird>().postAccessServer(context, WebUrlUtil.urlString("auth.php", "first", null), authHandler, MyBoundThird.class, 5, 1);
    }

    /**
     * Expects a reply body of the form {"data":{"auth":...}}. A missing or unparsable body, or a
     * missing key, falls into the catch and shows the failure toast.
     */
    Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = msg.getData().getString("data");
            try {
                JSONObject json = new JSONObject(data).getJSONObject("data");
                String authInfo = json.getString("auth");
                AlipayLogin alipayLogin = new AlipayLogin(context, alipayHandler, authInfo, LoginTelActivity.this);
                alipayLogin.authV2(tv_alipay);
            } catch (Exception e) {
                MyToastUtil.toastMsg(context, "授权失败,请稍后再试");
            }

        }
    };

    /**
     * 支付宝回调
     */
    Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AlipayLogin.SDK_AUTH_FLAG:
                    AuthResult authResult = new AuthResult((String) msg.obj);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        System.out.println("user_id:" + authResult.getUser_id());
                        // The Alipay user_id is kept as the token, and auth2Handler later reads it
                        // back as the openId for the login request.
                        SafePreference.saveToken(context, authResult.getUser_id());
                        getAlipayAuth2(authResult.getAuthCode());
                    } else {
                        // 授权失败
                        MyToastUtil.toastMsg(context, "授权失败,请稍后再试");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝再次获取授权
     *
     * @param authCode
     */
    public void getAlipayAuth2(String authCode) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("auth_code", authCode);
        new HttpUtil<MyBoundThird>().postAccessServer(context, WebUrlUtil.urlString("auth.php", "second", params), auth2Handler, MyBoundThird.class, 5, 1);
    }

    /**
     * The nickname is optional. An empty body or a parse error is ignored, and the login request
     * is sent in every case.
     */
    Handler auth2Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = msg.getData().getString("data");
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data).getJSONObject("data");
                    String nickname = json.getString("nickname");
                    SafePreference.saveThirdNickName(context, nickname);
                } catch (Exception e) {
                }
            }
            //发起支付宝登录
            postAlipayLoginWeb(SafePreference.getToken(context));
        }
    };

    /**
     * 支付宝授权登录
     *
     * @param openId 用户openid
     */
    public void postAlipayLoginWeb(String openId) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("utype", 1); //固定值1
        params.put("imei", MobileInfoUtil.getIMEI(context));
        params.put("umeng_hash", AppConfig.UMENT_HASH);// 友盟推送码
        params.put("state", "6");
        params.put("taken", openId);
        new HttpUtil<LoginJson>().postAccessServer(context, WebUrlUtil.urlString("login.php", "do_login_new", params), thridHandler,
                LoginJson.class, 4, 1);
    }

    /**
     * Called with the secstr value. It tags the Umeng sign-in by provider: "3" becomes qq, "5" wb
     * and "6" alipay, while any other code, such as "4" for WeChat, signs in without a provider.
     */
    private void saveUmengLogin(String uid) {
        if (login_type.equals("3")) {
            MobclickAgent.onProfileSignIn("qq", uid);
        } else if (login_type.equals("5")) {
            MobclickAgent.onProfileSignIn("wb", uid);
        } else if (login_type.equals("6")) {
            MobclickAgent.onProfileSignIn("alipay", uid);
        } else {
            MobclickAgent.onProfileSignIn(uid);
        }
    }
}
