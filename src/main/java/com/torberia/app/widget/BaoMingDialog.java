/*
 * Shows a centred dialog asking whether to cancel a job application, and on confirm posts a
 * request to the server. The constructor only stores the context, job id, handler and work time.
 * init inflates the layout, builds a fresh Dialog, wires both buttons and shows it. Confirming
 * dismisses the dialog first, then sends id, uid, state 2 and worktime to person.php's
 * apply_job_worktime action through HttpUtil, together with the caller's Handler.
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
import com.torberia.app.bean.SucGetZhiWeiXiangQing;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;

import java.util.LinkedHashMap;

public class BaoMingDialog {
    private String str1 = "确认立即报名该职位吗？";
    private String str2 = "确认取消报名该职位吗？";


    private int jobid;
    private int flag;
    private String worktime="";


    private View view;
    private Context context;
    private TextView content, confirm, close;
    private Dialog wordDialog;
    private Handler handler;

    public BaoMingDialog(Context context,int flag, int jobid ,Handler handler,String worktime){
        this.context = context;
        this.flag = flag;
        this.jobid = jobid;
        this.handler = handler;
        this.worktime = worktime;
    }

    public void init(){
        view = LayoutInflater.from(context).inflate(R.layout.dialog_tishi, null);
        // If init is called again while the previous dialog is still showing, that dialog is
        // dismissed first, so only one is on screen.
        if (wordDialog != null && wordDialog.isShowing()) {
            wordDialog.dismiss();
        }

        wordDialog = new Dialog(context, R.style.dialog_normal);
        wordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = (TextView) view.findViewById(R.id.tv_content);
        confirm = (TextView) view.findViewById(R.id.tv_confirm);
        close = (TextView) view.findViewById(R.id.tv_cancle);

        content.setText(str2);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shutAutoDialog();
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("id", jobid);
                params.put("uid", SafePreference.getUid(context));
                params.put("state", 2);
                params.put("worktime",worktime);
                // card_id, marker and did are sent as empty strings so the request still carries
                // these keys. LinkedHashMap keeps all seven entries in insertion order for
                // whatever iterates them.
                params.put("card_id", "");
                params.put("marker", "");
                params.put("did","");
                HttpUtil<SucGetZhiWeiXiangQing> httpUtil = new HttpUtil<>();
                String url = WebUrlUtil.urlString("person.php", "apply_job_worktime", params);
                httpUtil.postAccessServer(context, url, handler, SucGetZhiWeiXiangQing.class, 1,1);

            }
        });

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shutAutoDialog();
            }
        });

        // show() runs before the window is sized and given its content. Any exception in these
        // steps is swallowed without reaching the caller, such as the cast in setProperty when
        // context is not an Activity.
        try {
            wordDialog.show();

            setProperty();
            wordDialog.getWindow().setContentView(view);

            wordDialog.setCancelable(true);
        } catch (Exception localException) {

        }
    }

    private void shutAutoDialog() {
        if (wordDialog != null)
            wordDialog.dismiss();
    }

    /**
     * Centres the dialog and sets its width to 90% of the display width; for a 1080-pixel-wide
     * display, (int)(1080 * 0.9) gives 972. Because of the cast, context must be an Activity.
     */
    private void setProperty() {
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams params = wordDialog.getWindow().getAttributes();

        params.gravity = Gravity.CENTER;

        params.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕宽度的0.9

        wordDialog.getWindow().setAttributes(params);
    }

}
