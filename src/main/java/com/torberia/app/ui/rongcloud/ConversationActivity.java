/*
 * Opens a RongCloud chat screen for the conversation described by the launching Intent's URI. The
 * URI's query parameters carry the target id, the title and optional job details, and its last
 * path segment names the conversation type. onCreate runs in a fixed order: it binds the title
 * bar, reads the URI fields, hands the job fields to MyPlugin, and then lets isReconnect fetch a
 * token, reconnect, or load the conversation directly. A fetched token arrives through the
 * handler, which saves it and reconnects, and a successful connect calls enterFragment. When a job
 * name is present, enterFragment inserts a local job-hint message whose id is kept in messageIds,
 * so that onDestroy can delete it.
 */
package com.torberia.app.ui.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.belvabex.R;
import com.torberia.app.AppContext;
import com.torberia.app.AppManager;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.CommonTitleBar;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ConversationActivity extends FragmentActivity {

    /**
     * The fields from targetId to wage_cn hold raw query-parameter values from the launch URI.
     * Each one is null when its parameter is absent. They are copied both into MyPlugin and into
     * the inserted hint message.
     */
    String targetId;
    String starttime;
    String deadline;
    String amount;
    String address;
    String tel;
    String companyid;
    String jobs_name;
    String jobid;
    String wage;
    String wage_cn;
    /**
     * This is a one-slot array so that the anonymous insert callback can record the inserted
     * message id, and so that onDestroy can pass it straight to deleteMessages. It holds 0 until
     * an insert succeeds.
     */
    int[] messageIds = new int[1];
    private CommonTitleBar commonTitleBar;
    private Conversation.ConversationType mConversationType;
    private String title;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        AppManager.getAppManager().addActivity(this);
        context = this;
        // initView must run before initData, because initData writes the title into
        // commonTitleBar.
        initView();
        initData();
        // setPluginData reads the job fields that initData has just filled, so it has to come
        // after it.
        setPluginData();
        // isReconnect needs mConversationType and targetId from initData. It may load the
        // conversation immediately, or only after an asynchronous token fetch or connect.
        isReconnect(getIntent());
        setListener();
    }

    private void initData() {
        Intent intent = getIntent();
        // The Intent must carry a data URI, because every field below is read from it.
        Uri uri = intent.getData();
        targetId = uri.getQueryParameter("targetId");
        title = uri.getQueryParameter("title");
        jobid = uri.getQueryParameter("jobid");
        jobs_name = uri.getQueryParameter("jobs_name");
        starttime = uri.getQueryParameter("starttime");
        deadline = uri.getQueryParameter("deadline");
        wage = uri.getQueryParameter("wage");
        wage_cn = uri.getQueryParameter("wage_cn");
        amount = uri.getQueryParameter("amount");
        address = uri.getQueryParameter("address");
        tel = uri.getQueryParameter("tel");
        companyid = uri.getQueryParameter("companyid");

        // The conversation type is taken from the last path segment, upper-cased with Locale.US;
        // for example, a path ending in private gives PRIVATE. A segment that matches no enum
        // constant makes valueOf throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment()
                .toUpperCase(Locale.US));
        commonTitleBar.setCenterText(title);
    }

    private void initView() {

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        commonTitleBar.setLeftVisible(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationActivity.this.finish();
            }
        });
    }

    private void setPluginData() {
        // Passes the job fields, in this fixed argument order, to the instance returned by
        // MyPlugin.getPlugin().
        MyPlugin.getPlugin().setData(jobid, jobs_name, starttime, deadline, wage, wage_cn, amount, address, tel,
                companyid);
    }

    /**
     * 加载会话页面 ConversationFragment
     *
     * @param mConversationType 会话类型
     * @param mTargetId         目标 Id
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        // The fragment is looked up by R.id.conversation rather than created here, so it must
        // already exist in the fragment manager.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.conversation);


        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);

        //有职位信息时，在本地会话中插入一条职位提示消息
        if (!TextUtils.isEmpty(jobs_name)) {
            // The extension view is searched inside the fragment's own view. If it is not found,
            // no hint message is inserted and messageIds keeps 0.
            View mView = fragment.getView();
            RongExtension rongExtension = (RongExtension) mView.findViewById(R.id.rc_extension);
            if (rongExtension != null) {
                rongExtension.setConversation(mConversationType, mTargetId);

                // The map keys become the JSON fields of the hint. content and jobname both carry
                // jobs_name, and TARGET_ID carries the chat target.
                Map<String, Object> map = new HashMap<>();
                map.put("content", jobs_name);
                map.put("jobid", jobid);
                map.put("jobname", jobs_name);
                map.put("starttime", starttime);
                map.put("deadline", deadline);
                map.put("wage", wage);
                map.put("wage_cn", wage_cn);
                map.put("amount", amount);
                map.put("address", address);
                map.put("tel", tel);
                map.put("companyid", companyid);
                map.put("TARGET_ID", targetId);

                String ss = new Gson().toJson(map);
                System.out.println("ss:" + ss);

                // The JSON text, encoded with the platform default charset by getBytes(), becomes
                // the payload of CustomizeTiShiMessage.
                CustomizeTiShiMessage cus_message = new CustomizeTiShiMessage(ss.getBytes());
                io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, mConversationType,
                        cus_message);
                // The hint is inserted with the current user's uid, turned into a string, as the
                // sender id. message.getContent() is the cus_message built above.
                RongIM.getInstance().insertMessage(mConversationType, targetId, "" + SafePreference.getUid(context),
                        message.getContent(), new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                            @Override
                            public void onSuccess(io.rong.imlib.model.Message message) {
                                // Stores the inserted id for onDestroy. onError leaves the slot
                                // unchanged.
                                messageIds[0] = message.getMessageId();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
            }
        }
    }

    /**
     * 判断消息是否是 push 消息
     */
    private void isReconnect(Intent intent) {
        // There are three outcomes. With no stored token, one is fetched from the server and the
        // reconnect happens later in the handler. A push launch, or a missing client, reconnects
        // with the stored token. Otherwise the conversation loads at once.
        String token = SafePreference.getRongCloudToken(context);
        if (TextUtils.isEmpty(token)) {
            getRongCloudToken("" + SafePreference.getRongCloudId(context), SafePreference.getFullname(context));
        } else {
            // Only rong-scheme URIs are handled here. With a stored token and any other scheme,
            // nothing is loaded.
            if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
                //push过来的消息
                if (intent.getData().getQueryParameter("push") != null && intent.getData().getQueryParameter("push")
                        .equals("true")) {
                    // A push=true launch always reconnects, even when a client instance already
                    // exists.
                    reconnect(token);
                } else {
                    if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
                        reconnect(token);
                    } else {
                        enterFragment(mConversationType, targetId);
                    }
                }
            }
        }
    }

    /**
     * 重连
     */
    private void reconnect(String token) {
        // Connects only when the current process name equals the package name, that is, in the
        // app's main process. In any other process nothing happens and the conversation is never
        // loaded.
        if (getApplicationInfo().packageName.equals(AppContext.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    System.out.println("onTokenIncorrect");
                    // A rejected token is cleared, so the next isReconnect call fetches a new one
                    // instead of reusing it.
                    SafePreference.saveRongCloudToken(context, "");
                }

                @Override
                public void onSuccess(String s) {
                    // Loading the conversation waits for a successful connect. onError leaves the
                    // screen without a loaded conversation.
                    enterFragment(mConversationType, targetId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * Receives the results that HttpUtil.postAccessServer posts. what 1006 carries a
     * RongCloudToken under the key entity. 1001 and 1007 carry text under the key msg, which is
     * shown as a toast.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String mgstString = bundle.getString("msg");

            switch (msg.what) {
                case 1001:
                    MyToastUtil.toastMsg(context, mgstString);
                    break;
                case 1006:
                    RongCloudToken entity = (RongCloudToken) bundle.getSerializable("entity");
                    // The token is saved before reconnecting, so later launches find it and skip
                    // the fetch.
                    SafePreference.saveRongCloudToken(context, entity.getToken());//保存token值
                    reconnect(entity.getToken());
                    break;
                case 1007:
                    MyToastUtil.toastMsg(context, mgstString);
                    break;
            }
        }
    };

    /**
     * Posts uid and then fullname (a LinkedHashMap keeps that order) to the getToken URL built by
     * WebUrlUtil. The reply is parsed as RongCloudToken and delivered to handler.
     */
    public void getRongCloudToken(String uid, String fullname) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", uid);
        params.put("fullname", fullname);

        new HttpUtil<RongCloudToken>().postAccessServer(context, WebUrlUtil.crmUrlString(
                "getToken",
                params), handler, RongCloudToken.class, 4, 1);
    }

    /**
     * 设置会话监听。
     */
    private void setListener() {
        // Every callback only logs and returns false, which leaves each event to the library's
        // default handling.
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo
                    user) {
                System.out.println("点击了：onUserPortraitClick");
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
                                                   UserInfo user) {
                System.out.println("点击了：onUserPortraitLongClick");

                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
                System.out.println("点击了：onMessageClick");
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                System.out.println("点击了：onMessageLinkClick");
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
                System.out.println("点击了：onMessageLongClick");
                return false;
            }
        });
    }

    /**
     * Returns everything after the first &jobid=, up to the end of text. For a=1&jobid=77&b=2 the
     * marker is at index 3, so the substring starts at 3+7=10 and gives 77&b=2. 7 is the length of
     * &jobid=. Without the marker, the result is an empty string.
     */
    private String getJobId(String text) {
        String jobid = "";
        int index = text.indexOf("&jobid=");
        if (index != -1) {
            jobid = text.substring(index + 7);
        }
        return jobid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The behavior listener is set through a static method, so it is cleared here so that
        // later events do not reach this finished activity's listener.
        RongIM.setConversationBehaviorListener(null);
        if (!TextUtils.isEmpty(messageIds[0] + "")) {
            // Deletes the message whose id is stored in messageIds. Both result callbacks ignore
            // the outcome.
            RongIM.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }

    }
}
