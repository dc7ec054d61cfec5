/*
 * Handles the result of a QQ authorization and turns it into either an app login or a binding of
 * the QQ account to the current user. After onComplete stores the openid and token and loads them
 * into the shared Tencent instance, it asks QQ for the user profile. When the profile arrives,
 * userInfoListener saves the nickname and posts one server request, a login or a bind chosen by
 * fromMore, whose reply goes to the caller's Handler.
 */
package com.torberia.app.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.LoginJson;
import com.torberia.app.bean.MyBoundThird;
import com.torberia.app.tools.MobileInfoUtil;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin implements IUiListener {
    /**
     * Static and shared by every QQLogin; the constructors create it only while it is still null,
     * so the first Context passed in is the one it is built with.
     */
    public static Tencent mTencent;
    /**
     * Filled in by onComplete and read later by userInfoListener, which sends openId as the login
     * key or as the bound value.
     */
    String openId = null, accessToken = null;
    private Context context;
    private UserInfo userInfo;
    private String imei = "";
    private Handler handler;
    /**
     * True binds QQ to the logged-in uid, false logs in with openId; the two-argument constructor
     * leaves it false.
     */
    private boolean fromMore = false;

    public QQLogin(Context context, Handler handler) {
        this.context = context;
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        this.handler = handler;
    }

    public QQLogin(Context context, Handler handler, boolean fromMore) {
        this.context = context;
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        this.fromMore = fromMore;
        this.handler = handler;
    }

    @Override
    public void onComplete(Object response) {
        if (response == null) {
            Toast.makeText(context, R.string.auth_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        // A null response is handled above; an empty object with no keys is also treated as a
        // failed authorization.
        JSONObject jsonResponse = (JSONObject) response;
        if (jsonResponse != null && jsonResponse.length() == 0) {
            Toast.makeText(context, R.string.auth_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, R.string.auth_success, Toast.LENGTH_SHORT).show();
        // If either key is missing, the exception is only logged and the flow goes on with the
        // fields as they were.
        try {
            openId = jsonResponse.getString("openid");
            accessToken = jsonResponse.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("devlog", "QQLogin,openId:" + openId + ",platform:qq");
        SafePreference.saveToken(context, openId);
        // Must run before doComplete, because the UserInfo built there takes its token from
        // mTencent, which this call fills.
        initOpenidAndToken(jsonResponse);
        doComplete(jsonResponse);
    }

    protected void doComplete(JSONObject values) {
        System.out.println("doComplete");
        userInfo = new UserInfo(context, mTencent.getQQToken());
        userInfo.getUserInfo(userInfoListener);
    }

    @Override
    public void onError(UiError e) {
        Toast.makeText(context, R.string.auth_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
    }

    /**
     * A profile without ret or nickname throws, which lands in the catch and shows the failure
     * toast; errors and cancellation do nothing.
     */
    IUiListener userInfoListener = new IUiListener() {

        /**
         * 异常回调
         */
        @Override
        public void onError(UiError arg0) {

        }

        /**
         * 完成回调
         */
        @Override
        public void onComplete(Object arg0) {
            if (arg0 != null) {
                JSONObject json;
                try {
                    json = (JSONObject) arg0;
                    int ret = json.getInt("ret");
                    System.out.println("json=" + json);
                    String nickName = json.getString("nickname");
                    SafePreference.saveThirdNickName(context, nickName);
                    if (fromMore) {
                        boundUid(nickName);
                    } else {
                        postLoginWeb(openId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.auth_failure, Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * 取消回调
         */
        @Override
        public void onCancel() {

        }
    };

    /**
     * All three keys are read before anything is set, so one missing key, e.g. expires_in, leaves
     * both token and openid unset on the instance.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String openid = jsonObject.getString("openid");
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            mTencent.setAccessToken(token, expires);
            mTencent.setOpenId(openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The QQ openid is sent under the taken key; the reply is parsed as LoginJson and delivered to
     * the constructor's handler.
     */
    public void postLoginWeb(String openId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("utype", 1);
        map.put("imei", MobileInfoUtil.getIMEI(context));
        map.put("umeng_hash", AppConfig.UMENT_HASH);
        map.put("state", "3");
        map.put("taken", openId);
        new HttpUtil().postAccessServer(context, WebUrlUtil.urlString("login.php", "do_login_new",
                map), handler, LoginJson.class, 4, 1);
    }

    /**
     * Binds the QQ openid and nickname to the uid saved in SafePreference; the reply is parsed as
     * MyBoundThird.
     */
    public void boundUid(String nickname) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("uid", SafePreference.getUid(context));
        map.put("value", openId);
        map.put("nickname", nickname);
        map.put("third_party", "1");
        map.put("state", "1");
        new HttpUtil().postAccessServer(context, WebUrlUtil.urlString("person.php", "binding_ThirdParty",
                map), handler, MyBoundThird.class, 1, 1);
    }
}
