/*
 * Completes a WeChat login from an authorization code through two chained HTTP requests, then
 * either logs in or binds the account. getWeiXinInfo posts the code to the token endpoint.
 * MyCallBack reads openid and access_token, keeps the openid in the shared openId field, saves it
 * as the app token and calls getUserMesg. UserMyCallBack saves the nickname and calls postLoginWeb
 * or boundUid, depending on whether a user id is already stored; their results reach the caller's
 * Handler. A failure at any step only shows a toast.
 */
package com.torberia.app.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.torberia.app.AppConfig;
import com.torberia.app.bean.LoginJson;
import com.torberia.app.bean.MyBoundThird;
import com.torberia.app.tools.MobileInfoUtil;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;

import java.util.LinkedHashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinLogin {
    private Context context;
    /**
     * Filled by MyCallBack.onSuccess; postLoginWeb's caller and boundUid read it, so it stays null
     * until the token request succeeds.
     */
    private String openId;
    private Handler handler;
    private String imei = "";

    public WeiXinLogin(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /*****
     * 通过code,获取openId
     *
     * @param code
     */
    public void getWeiXinInfo(String code) {
        Log.d("authlog", "getWeiXinOpenId------------------------");
        // The code is placed into the query string exactly as given.
        String getWeiXinOpenIdUrl = AppConfig.url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code=" + code + "&grant_type=authorization_code");
        FinalHttp fh = new FinalHttp();
        // 30000 ms, so the token request times out after 30 seconds.
        fh.configTimeout(30000);
        fh.post(getWeiXinOpenIdUrl, new MyCallBack());
    }

    /*****
     * 登录接口
     */
    public void postLoginWeb(String openId) {
        LinkedHashMap<String, Object> uids = new LinkedHashMap<String, Object>();
        uids.put("utype", 1);
        uids.put("imei", MobileInfoUtil.getIMEI(context));
        uids.put("umeng_hash", AppConfig.UMENT_HASH);
        uids.put("state", "4");// 1邮箱2手机3QQ4微信
        uids.put("taken", openId);
        String url = WebUrlUtil.urlString("login.php", "do_login_new", uids);
        // The LoginJson reply is handed to the caller's handler; state 4 is what sets this apart
        // from the Weibo login request.
        new HttpUtil<LoginJson>().postAccessServer(context, url, handler, LoginJson.class, 4, 1);
    }

    /*****
     * 获取用户名
     *
     * @param access_token
     * @param openid
     */
    private void getUserMesg(String access_token, String openid) {
        // access_token and openid come straight from the token reply parsed in MyCallBack.
        String path = AppConfig.url("https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid);
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(30000);
        fh.post(path, new UserMyCallBack());
    }

    /*****
     * 第三方绑定接口
     *
     * @param nickname
     */
    public void boundUid(String nickname) {
        LinkedHashMap<String, Object> uids = new LinkedHashMap<String, Object>();
        uids.put("uid", SafePreference.getUid(context));
        // Sends the openId field, so this relies on MyCallBack having stored it earlier in the
        // same flow.
        uids.put("value", openId);
        uids.put("nickname",nickname);
        uids.put("third_party", "3");//1QQ,2微博,3微信
        uids.put("state", "1");//1增加2删除
        String url = WebUrlUtil.urlString("person.php", "binding_ThirdParty", uids);
        new HttpUtil<MyBoundThird>().postAccessServer(context, url, handler, MyBoundThird.class, 1, 1);
    }

    /*****
     * 获取openId回调方法
     */
    class MyCallBack extends AjaxCallBack<String> {
        private Handler handler;
        private Context ctx;
        private Class clazz;
        private int pagenum;
        private int type;

        public MyCallBack() {
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // A network or HTTP failure of the token request ends the flow here, with no login or
            // binding attempt.
            MyToastUtil.toastMsg(context, "授权登录失败");
        }

        @Override
        public void onLoading(long count, long current) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                // If the reply has no openid, getString throws before anything is stored. If only
                // access_token is missing, openId is already set but the token is not saved and no
                // user request follows.
                openId = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                Log.d("authlog", "WeiXinLogin,openId:" + openId);
                MyToastUtil.toastMsg(context, "授权成功,正在跳转。。。");

                //保存token
                SafePreference.saveToken(context, openId);

                // The second request; the chain continues only from here.
                getUserMesg(accessToken, openId);
            } catch (JSONException e) {
                e.printStackTrace();
                MyToastUtil.toastMsg(context, "授权登录失败");
            }

        }
    }

    /*****
     * 获取用户名回调方法
     */
    class UserMyCallBack extends AjaxCallBack<String> {
        private Handler handler;
        private Context ctx;
        private Class clazz;
        private int pagenum;
        private int type;

        public UserMyCallBack() {
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            MyToastUtil.toastMsg(context, "授权登录失败");
        }

        @Override
        public void onLoading(long count, long current) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result) {

            try {
                JSONObject jsonMesg = new JSONObject(result);
                if (jsonMesg != null) {
                    String nickname = jsonMesg.getString("nickname");
                    System.out.println("nickname:" + nickname);
                    SafePreference.saveThirdNickName(context, nickname);
                }
                // 未登录时走登录，已登录时绑定
                if (TextUtils.isEmpty(SafePreference.getUid(context))) {
                    postLoginWeb(openId);
                } else {
                    // Reads back the nickname saved just above. A reply without nickname throws
                    // before this point, so neither path runs.
                    boundUid(SafePreference.getThirdNickName(context));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                MyToastUtil.toastMsg(context, "授权登录失败");
            }

        }
    }

}
