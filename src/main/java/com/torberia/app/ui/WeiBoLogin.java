/*
 * Runs Weibo single sign-on for an Activity and turns the result into an app login or an account
 * binding. The constructors build the SDK auth objects and load any saved token, and the SDK then
 * reports back through onComplete, onCancel or onWeiboException. On a valid token, onComplete
 * stores the uid in UID and fetches the user profile on a worker thread. SinaRequestListener then
 * saves the nickname and either binds the uid to the signed-in account (fromMore true) or logs in
 * with it. Server replies and failure toasts go through the caller's Handler.
 */
package com.torberia.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.LoginJson;
import com.torberia.app.bean.MyBoundThird;
import com.torberia.app.tools.MobileInfoUtil;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class WeiBoLogin implements WeiboAuthListener {

    /** 微博授权接口类，提供登录等功能  */
    public static SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    /** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能  */
    private Oauth2AccessToken mAccessToken;
    private Context context;
    /**
     * Set only in onComplete after a valid token; boundUid and postLoginWeb both send it, so they
     * depend on onComplete having run first.
     */
    private String UID;
    private Handler handler;
    /**
     * Set only by the three-argument constructor; false makes SinaRequestListener log in, true
     * makes it bind the uid to the stored user.
     */
    private boolean fromMore = false;
    private String imei = "";

    public WeiBoLogin(Context context,Handler handler) {
        this.context = context;
        mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", AppConfig.url("https://api.weibo.com/oauth2/default.html"), "");
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here. Because the field is static, each new instance replaces the handler held for all
        // instances.
        mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);
        // 读取上次已保存的 AccessToken
        mAccessToken = AccessTokenKeeper.readAccessToken(context);
        this.handler = handler;

    }

    public WeiBoLogin(Context context,Handler handler,boolean fromMore){
        this.context = context;
        mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", AppConfig.url("https://api.weibo.com/oauth2/default.html"), "");
        mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);
        // 读取上次已保存的 AccessToken
        mAccessToken = AccessTokenKeeper.readAccessToken(context);
        this.handler = handler;
        this.fromMore = fromMore;
    }

    @Override
    public void onComplete(Bundle values) {
        System.out.println("-----weibo--onComplete");

        // 从 Bundle 中解析 Token
        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        System.out.println("---uid--"+mAccessToken.getUid());
        // A Bundle that holds an error code instead of a token fails this check, so nothing is
        // saved and the else branch shows the failure.
        if (mAccessToken.isSessionValid()) {
            // 保存 Token
            AccessTokenKeeper.writeAccessToken((Activity) context, mAccessToken);
            // 获取用户 id
            UID = mAccessToken.getUid();
            Toast.makeText((Activity) context, R.string.auth_success, Toast.LENGTH_SHORT).show();
            //保存token
            SafePreference.saveToken(context, UID);
            // 请求用户信息,获取用于第三方登录的昵称
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // This runs off the main thread, and its result arrives in
                    // SinaRequestListener, so that listener shows failures through showAuthFailure
                    // and not directly.
                    UsersAPI usersAPI = new UsersAPI(context, mAccessToken.getUid(), mAccessToken);
                    // Long.valueOf throws NumberFormatException unless the uid string is a decimal
                    // number.
                    long uid = Long.valueOf(mAccessToken.getUid());
                    usersAPI.show(uid, new SinaRequestListener());
                }
            }).start();
        } else {
            String code = values.getString("code");
            String message = context.getString(R.string.auth_failure);
            if (!TextUtils.isEmpty(code)) {
                // When the Bundle carries a code, the toast shows the failure text, then a new
                // line, then "code: " followed by that code; with no code only the failure text
                // appears.
                message = message + "\ncode: " + code;
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        System.out.println("-----异常："+e);
    }

    @Override
    public void onCancel() {
        System.out.println("onCancel");
        Toast.makeText((Activity) context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
    }

    public class SinaRequestListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when idstr, name or avatar_hd is absent, and the
                // catch below turns that into the failure toast with no login or binding.
                String uid = jsonObject.getString("idstr");
                String nickname=jsonObject.getString("name");
                String usericon = jsonObject.getString("avatar_hd");
                System.out.println("nickname:"+nickname);
                SafePreference.saveThirdNickName(context, nickname);
                // fromMore picks between binding to the user already stored in preferences and a
                // fresh login that uses the uid as the third-party id.
                if(fromMore){
                    boundUid(nickname);
                }else{
                    postLoginWeb(UID);
                }

            } catch (Exception e) {
                System.out.println("-----异常："+e);
                showAuthFailure();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            System.out.println("-----异常："+e);
            showAuthFailure();
        }

    }

    private void showAuthFailure() {
        // Posting to the caller's Handler shows the toast on that Handler's thread, not on the
        // thread that delivered the profile response.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.auth_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*****
     * 登录接口
     */
    public void postLoginWeb(String openId) {
        LinkedHashMap<String, Object> uids = new LinkedHashMap<String, Object>();
        uids.put("utype", 1);
        uids.put("imei", MobileInfoUtil.getIMEI(context));
        uids.put("umeng_hash", AppConfig.UMENT_HASH);
        uids.put("state", "5");// 1邮箱2手机3QQ4微信5微博
        uids.put("taken", openId);
        String url = WebUrlUtil.urlString("login.php", "do_login_new", uids);
        // The parsed LoginJson reply is delivered to the caller's handler, which decides what
        // happens after login.
        new HttpUtil<LoginJson>().postAccessServer(context, url, handler, LoginJson.class, 4, 1);
    }

    /*****
     * 第三方绑定接口
     *
     * @param nickname
     */
    public void boundUid(String nickname) {
        LinkedHashMap<String, Object> uids = new LinkedHashMap<String, Object>();
        uids.put("uid", SafePreference.getUid(context));
        // value carries the uid set in onComplete; the MyBoundThird reply goes to the caller's
        // handler.
        uids.put("value", UID);
        uids.put("nickname",nickname);
        uids.put("third_party", "2");//1QQ,2微博,3微信
        uids.put("state", "1");//1增加2删除
        String url = WebUrlUtil.urlString("person.php", "binding_ThirdParty", uids);
        new HttpUtil<MyBoundThird>().postAccessServer(context, url, handler, MyBoundThird.class, 1, 1);
    }
	
}
