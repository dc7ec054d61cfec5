/*
 * Asks the user to confirm unlinking a third-party account and, on confirm, posts that request for
 * the stored user id. The caller's Handler receives the server reply, because this class keeps no
 * handler of its own. The caller's type code is translated in getNetwork into the server's code
 * held in the four constant fields. init builds the dialog, wires the buttons, then shows and
 * sizes the window.
 */
package com.torberia.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.MyBoundThird;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;

import java.util.LinkedHashMap;

public class UnBoundDialog {


    //    接口中第三方类型：1--》qq 2--》新浪  3--》微信  4--》阿里
    private String qq = "1";
    private String sina = "2";
    private String wchat = "3";
    private String alipay = "4";
    /**
     * Caller's code for the account kind; getNetwork calls equals on it, so it must not be null.
     */
    private String type;
    private Context context;
    private TextView close;
    private TextView confirm;
    private View view;
    private Dialog wordDialog;
    private TextView content;
    /**
     * Passed unchanged to HttpUtil, so the caller handles the MyBoundThird reply.
     */
    private Handler handler;

    public UnBoundDialog(Context context, String type, Handler handler) {
        this.context = context;
        this.type = type;
        this.handler = handler;
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_unbound, null);
        if (wordDialog != null && wordDialog.isShowing()) {
            wordDialog.dismiss();
        }
        wordDialog = new Dialog(context, R.style.dialog_normal);

        wordDialog.setCancelable(true);
        wordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        content = (TextView) view.findViewById(R.id.tv_content);
        confirm = (TextView) view.findViewById(R.id.tv_confirm);
        close = (TextView) view.findViewById(R.id.tv_cancle);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent first and the dialog then closes at once, without waiting
                // for the reply.
                getNetwork();
                shutAutoDialog();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shutAutoDialog();

            }
        });

        // Window attributes are set only after show; exceptions here are caught and ignored.
        try {
            wordDialog.show();
            setProperty();
            wordDialog.getWindow().setContentView(view);
        } catch (Exception e) {
        }
    }

    private void shutAutoDialog() {
        if (wordDialog != null) {
            wordDialog.dismiss();
        }
    }

    private void setProperty() {
        // The cast requires the context to be an Activity.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = wordDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        // Width is 90% of the display width, e.g. 1440 px gives 1296 px.
        p.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕90%
        wordDialog.getWindow().setAttributes(p);     //设置生效
    }

    //解绑第三方
    public void getNetwork() {
        String state = "2";
        // Caller code "3" sends "1", "5" sends "2" and "4" sends "3"; any other value, including
        // unknown codes, falls through to "4", e.g. type "5" gives third_party "2".
        String third_party;
//            type：3--》qq 5--》新浪  4--》微信  其他--》阿里
        if (type.equals("3")) {
            third_party = qq;

        } else if (type.equals("5")) {
            third_party = sina;
        } else if (type.equals("4")) {

            third_party = wchat;
        } else {

            third_party = alipay;
        }

        // Insertion order is kept, so the request lists uid, third_party and state in that order.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", SafePreference.getUid(context));
        params.put("third_party", third_party);
        params.put("state", state);
        // The reply is parsed as MyBoundThird and delivered to the caller's handler, not handled
        // here.
        new HttpUtil<MyBoundThird>().postAccessServer(context, WebUrlUtil.urlString("person.php", "binding_ThirdParty", params),
                handler, MyBoundThird.class, 1, 1);
    }
}
