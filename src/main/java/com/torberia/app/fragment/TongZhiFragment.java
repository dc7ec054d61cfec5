package com.torberia.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.belvabex.hxim.ui.HXIMLoginActivity;
import com.torberia.app.AppContext;
import com.torberia.app.base.BaseFragment;
import com.torberia.app.bean.MyBoundThird;
import com.torberia.app.ui.zhiwei.MessageAct;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.BoundTelDialog;
import com.torberia.app.widget.TiShiDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 通知消息Fragment
 *
 */
@SuppressLint("ValidFragment")
public class TongZhiFragment extends BaseFragment {
    /**
     * Static, so it holds the activity from the latest onViewCreated of any instance. onClick and
     * getWeiDuMessage read it.
     */
    private static Context context;
    private RelativeLayout rl_lele, rl_system;
    private TextView system_unread_message;
    private FrameLayout fl_system_message;
    private static boolean isDebug;
    private static Conversation.ConversationType[] mConversationsTypes = null;
    private String weidu_message_num="0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View settingLayout = inflater.inflate(R.layout.fragment_xiaoxi_layout, container, false);
        return settingLayout;
    }

    /**
     * Plain factory. The instance carries no arguments.
     */
    public static TongZhiFragment newInstance() {
        TongZhiFragment fragment = new TongZhiFragment();
        return fragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        initView(view);
        setListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The URI is applied here and again in every onResume, so the conversation list is
        // reconfigured each time the fragment comes back.
        enterFragment();
    }

    @Override
    public void initView(View view) {
        rl_lele = (RelativeLayout) view.findViewById(R.id.rl_lele);
        rl_system = (RelativeLayout) view.findViewById(R.id.rl_system);
        fl_system_message = (FrameLayout) view.findViewById(R.id.fl_system_message);
        system_unread_message = (TextView) view.findViewById(R.id.system_unread_message);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("==onHiddenChanged==" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("tongzhi fragment  onResume");
        enterFragment();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_lele:
                /**
                 * 乐乐
                 */
                if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
                    // Only reached when there is no uid. Login types "3" to "6" get BoundTelDialog
                    // and any other type gets TiShiDialog. getLoginType must not return null,
                    // because equals is called on its result.
                    if (SafePreference.getLoginType(context).equals("3") || SafePreference.getLoginType(context).equals("4") || SafePreference.getLoginType(context).equals("5") || SafePreference.getLoginType(context).equals("6")) {
                        BoundTelDialog dialog = new BoundTelDialog(context);
                        dialog.init();
                    } else {
                        TiShiDialog dialog = new TiShiDialog(context);
                        dialog.init();
                    }
                } else {
                    //进入乐乐界面
                    Intent intent = new Intent(getActivity(), HXIMLoginActivity.class);
                    intent.putExtra("message_to", 2);
                    startActivity(intent);
                }
                break;
            case R.id.rl_system:
                /**
                 * 系统消息
                 */
                if (TextUtils.isEmpty(SafePreference.getUid(getActivity()))) {
                    if (SafePreference.getLoginType(context).equals("3") || SafePreference.getLoginType(context).equals("4") || SafePreference.getLoginType(context).equals("5") || SafePreference.getLoginType(context).equals("6")) {
                        BoundTelDialog dialog = new BoundTelDialog(context);
                        dialog.init();
                    } else {
                        TiShiDialog dialog = new TiShiDialog(context);
                        dialog.init();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MessageAct.class);
                    getActivity().startActivity(intent);
                    // The badge is cleared as soon as the message screen opens, before any new
                    // count is fetched.
                    fl_system_message.setVisibility(View.GONE);
                    system_unread_message.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        rl_lele.setOnClickListener(this);
        rl_system.setOnClickListener(this);
    }
    private void enterFragment() {
        // The layout must contain a ConversationListFragment with id conversationlist. Otherwise
        // fragment is null and setUri throws.
        ConversationListFragment fragment = (ConversationListFragment) getChildFragmentManager().findFragmentById(R.id.conversationlist);

        // Each conversation type gets its own query flag. Only SYSTEM is set to "true".
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();

        mConversationsTypes = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
                Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM};

        fragment.setUri(uri);
    }

    private void isReconnect() {
        Intent intent = getActivity().getIntent();
        String token = SafePreference.getRongCloudToken(getActivity());
        //push或通知过来
        if (intent != null && intent.getData() != null && "rong".equals(intent.getData().getScheme())) {
            System.out.println("data:" + intent.getData());
            String peizhidu = intent.getData().getScheme();
            System.out.println("--" + peizhidu);
            //push或通知过来
            if (intent.getData().getQueryParameter("push") != null
                    && intent.getData().getQueryParameter("push").equals("true")) {

                reconnect(token);
            } else {
                if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
                    reconnect(token);
                } else {
                    enterFragment();
                }
            }
        }

    }

    /**
     * 获取未读（系统）消息总数
     *
     */
    public void getWeiDuMessage() {
        LinkedHashMap<String, Object> maps = new LinkedHashMap<>();
        maps.put("uid", SafePreference.getUid(context));
        // uid may be empty when no one is logged in. The reply is delivered to handler.
        String url = WebUrlUtil.urlString("message.php", "user_message_num", maps);
        HttpUtil<MyBoundThird> request = new HttpUtil<>();
        request.postAccessServer(context,
                url, handler, MyBoundThird.class, 5, 1);
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String data = bundle.getString("data");
            try {
                JSONObject jsonObject = new JSONObject(data);
                // The key check is a substring test on the raw reply. If "date" is absent, the
                // badge is left unchanged.
                if (data.contains("date")) {
                    weidu_message_num = jsonObject.getString("date");
                    int count = Integer.parseInt(weidu_message_num);
                    // 0 hides the badge and 1 to 99 shows the number. Anything else, 100 and above
                    // or negative, shows "···".
                    if (count == 0) {
                        fl_system_message.setVisibility(View.GONE);
                    } else if (count > 0 && count < 100) {
                        fl_system_message.setVisibility(View.VISIBLE);
                        system_unread_message.setText(String.valueOf(count));
                    } else {
                        fl_system_message.setVisibility(View.VISIBLE);
                        system_unread_message.setText("···");
                    }
                }
            } catch (Exception e) {
                // Any parse failure hides the badge, including a missing reply or a non-numeric
                // "date".
                fl_system_message.setVisibility(View.GONE);
            }
        }
    };


    private void reconnect(String token) {

        // Connects only from the process named after the package, so other app processes never
        // call RongIM.connect.
        if (getActivity().getApplicationInfo().packageName.equals(AppContext.getCurProcessName(getActivity().getApplicationContext()))) {

            // Only onSuccess refreshes the list. A wrong token or an error leaves the list as it
            // was.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String s) {
                    enterFragment();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
