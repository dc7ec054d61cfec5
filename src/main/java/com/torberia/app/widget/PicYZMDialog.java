/*
 * Shows a centered dialog that fetches an image captcha from the server, draws the returned code
 * as a bitmap, and checks the user's typed entry against that code on the device. init inflates
 * the layout, builds a fresh Dialog, wires the confirm, cancel and image listeners, requests the
 * first captcha and then shows and sizes the window. getPicYZM posts the request with the id from
 * getMyUUID, and the reply reaches picHandler, which stores the code in picCode and repaints
 * vc_image. When the entry matches, confirm passes the code to startDaoJiShi on whichever of the
 * three known activities the context is, then closes the dialog.
 */
package com.torberia.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.CodeJson;
import com.torberia.app.tools.ToastAlone;
import com.torberia.app.ui.LoginTelActivity;
import com.torberia.app.ui.my.BoundTelActivity;
import com.torberia.app.ui.my.Code;
import com.torberia.app.ui.my.FindPayPwdActivity;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.utils.WebUrlUtil;

import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * 图片验证码对话框
 */
public class PicYZMDialog {


    private Context context;
    private View view;
    private Dialog wordDialog;

    private ImageView vc_image;
    private TextView re_bt_getcode;
    private EditText pic_code;

    private TextView confirm;
    private TextView close;
    /**
     * Last code received from the server; it stays null until the first reply, so any entry fails
     * the match until then.
     */
    private String picCode;
    private String picCode_String;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds this object; construct the dialog on the main thread.
     */
    private Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String msgstr = data.getString("msg");
            switch (msg.what) {
                case 1006://验证图片获取
                    // The cast below only runs when the serialized entity's class name is exactly
                    // CodeJson; a subclass or another reply type is skipped.
                    if ("com.torberia.app.bean.CodeJson".equals(msg.getData().getSerializable("entity").getClass().getName())) {
                        CodeJson entity = (CodeJson) msg.getData().getSerializable("entity");
                        picCode = entity.getCode();
                        // Each new reply replaces picCode and redraws the image through Code's
                        // singleton, so the shown picture and the stored code stay in step.
                        vc_image.setImageBitmap(Code.getInstance().getBitmap(picCode));
                    }
                    break;

                case 1007://失败提示
                    MyToastUtil.toastMsg(context, msgstr);
                    break;
            }
        }

    };

    public PicYZMDialog(Context context) {
        this.context = context;

    }

    public void init() {
        // Inflated with no parent; the view is attached to the dialog window only after show.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_pic_yzm, null);
        // A second init call on the same instance closes the earlier dialog first, so repeated
        // calls do not stack windows.
        if (wordDialog != null && wordDialog.isShowing()) {
            wordDialog.dismiss();
        }
        wordDialog = new Dialog(context, R.style.dialog_normal);

        wordDialog.setCancelable(true);
        wordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        vc_image = (ImageView) view.findViewById(R.id.vc_image);
        pic_code = (EditText) view.findViewById(R.id.pic_code);
        confirm = (TextView) view.findViewById(R.id.tv_confirm);
        close = (TextView) view.findViewById(R.id.tv_cancle);

        // The captcha is not returned here; it arrives later through picHandler, and the image
        // stays blank until then.
        getPicYZM();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                picCode_String = pic_code.getText().toString();

                // An empty entry only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(picCode_String)) {
                    ToastAlone.showToast(context, "输入图片验证码后才能获取手机验证码");
                } else {
                    // Exact, case-sensitive match: with the code "aB3k", typing "ab3k" fails and
                    // the dialog stays open.
                    if (picCode_String.equals( picCode)) {
                        //验证通过后，由当前页面开始倒计时并发送手机验证码
                        if (context instanceof LoginTelActivity) {
                            ((LoginTelActivity) context).startDaoJiShi(picCode);
                        }
                        // If the context is none of these activities, no countdown starts, but the
                        // dialog still closes below.
                        if (context instanceof BoundTelActivity) {
                            ((BoundTelActivity) context).startDaoJiShi(picCode );
                        }
                        if (context instanceof FindPayPwdActivity) {
                            ((FindPayPwdActivity) context).startDaoJiShi(picCode );
                        }


                        shutAutoDialog();
                    } else {
                        MyToastUtil.toastMsg(context, "图片验证码输入不正确");
                    }
                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shutAutoDialog();

            }
        });

        vc_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image asks for a new captcha; once its reply arrives, an entry typed
                // for the old picture no longer matches.
                getPicYZM();
            }
        });

        // Attributes are set after show, once the window exists; exceptions from showing, sizing
        // or attaching the view are caught and ignored.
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
        WindowManager.LayoutParams p  = wordDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        // Width is 90% of the display width, e.g. 1080 px gives 972 px; height keeps the style's
        // value.
        p.width  = (int) (d.getWidth() * 0.9);    //宽度为屏幕90%
        wordDialog.getWindow().setAttributes(p);     //设置生效
    }

    //获取图片验证码
    public void getPicYZM() {
        // LinkedHashMap keeps the parameters in insertion order when urlString builds the request.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("deviceid", getMyUUID());
        new HttpUtil<CodeJson>().postAccessServer(context, WebUrlUtil.urlString("login.php", "get_captcha", params),
                picHandler, CodeJson.class, 4, 1);
    }

    //生成设备标识，随图片验证码请求一起发送
    public String getMyUUID() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null value into the text "null", so hashCode below never
        // meets null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The most significant half comes from the ANDROID_ID hash and the least significant half
        // mixes the device id and SIM serial hashes, so the same inputs give the same id on every
        // call.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        return uniqueId;
    }

}
