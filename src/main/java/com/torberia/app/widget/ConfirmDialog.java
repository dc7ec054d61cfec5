/*
 * Confirmation dialog that shows a message with confirm and cancel buttons; on confirm it sends
 * one server request chosen by the type code given to the constructor. Each constructor fills only
 * the fields its kind of request needs, and the click handler reads them when it builds the URL,
 * so the type must match the constructor used. Nothing appears until init() builds and shows the
 * dialog. The caller's Handler is passed to HttpUtil with each request, and the dialog is
 * dismissed as soon as the request call returns.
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
import com.torberia.app.bean.JianZhi;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.MessageBean;
import com.torberia.app.bean.SucGetCollectionJobSuccess;
import com.torberia.app.bean.SucGetZhiWeiXiangQing;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.WebUrlUtil;

/**
 * 各种操作的确认与取消对话框
 * 
 */
public class ConfirmDialog {
    /**
     * Type codes compared with type in the confirm handler. The values are not in declaration
     * order (delete_collect_job is 8), and because they are static but not final, reassigning one
     * changes which branch runs.
     */
    public static int wangong = 1;
    public static int delete_collect_company = 2;
    public static int delete_collect_job = 8;
    public static int delete_tongzhi = 3;
    public static int tongzhi_confirm_daogang = 4;
    public static int tongzhi_jujue_daogang = 5;
    public static int tongzhi_agree = 6;
    public static int tongzhi_jujue = 7;
	private Context context;
	private Dialog wordDialog;
    private int jobid;
	private String contentString;
    private String deleteIds;
    /**
     * Stays 1 in this class. It is passed as the last HttpUtil argument for the wangong and
     * delete_tongzhi requests.
     */
    private int page_num = 1;
    private Handler handler;
    private int type;
    private TextView confirm;
    private TextView close;
    private TextView content;
    private View view;
    private String jobIdString;
    //面试通知后，必须传
    private int id;
    private int state;
    private int mid;
    private String worktime;

	/**
	 * Sets no handler or ids, so handler is null and jobid and id stay 0 for whatever request the
	 * chosen type sends.
	 */
	public ConfirmDialog(Context context, String contentString, int type) {
		this.context = context;
		this.contentString = contentString;
        this.type = type;
	}

    /**
     * Fits the two daogang types, which both pass id, state, mid and worktime to makeSureToJobs.
     */
    public ConfirmDialog(Context context, String contentString, int id, int state, int mid, Handler handler, int type, String worktime) {
        this.context = context;
        this.contentString = contentString;
        this.type = type;
        this.handler = handler;
        this.id = id;
        this.state = state;
        this.mid = mid;
        this.worktime = worktime;
    }

    /**
     * Fits wangong, whose request reads only jobid.
     */
    public ConfirmDialog(Context context, String contentString, int jobid, Handler hander, int type) {
        this.context = context;
        this.contentString = contentString;
        this.handler = hander;
        this.jobid = jobid;
        this.type = type;
    }

    /**
     * Fits tongzhi_agree and tongzhi_jujue, which read jobIdString. The state set here is not read
     * by those branches.
     */
    public ConfirmDialog(Context context, String contentString, String jobIdString, int state, Handler handler, int type) {
        this.context = context;
        this.contentString = contentString;
        this.type = type;
        this.handler = handler;
        this.jobIdString = jobIdString;
        this.state = state;
    }


    /**
     * Fits the three delete types, which pass deleteIds unchanged to their URL builders.
     */
    public ConfirmDialog(Context context, String contentString, String deleteIds, Handler handler, int type) {
        this.context = context;
        this.contentString = contentString;
        this.type = type;
        this.deleteIds = deleteIds;
        this.handler = handler;
    }

    public void init() {
        // A fresh view and Dialog are built on every call. A dialog from an earlier call that is
        // still showing is dismissed first, so two never stack.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_tishi, null);
        if (wordDialog != null && wordDialog.isShowing()) {
            wordDialog.dismiss();
        }
        wordDialog = new Dialog(context, R.style.dialog);
        // Must come before any content view is set, which is why the view is attached only at the
        // end of init().
        wordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = (TextView) view.findViewById(R.id.tv_content);
        content.setText(contentString);
        confirm = (TextView) view.findViewById(R.id.tv_confirm);
        close = (TextView) view.findViewById(R.id.tv_cancle);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most one branch runs per click. An unknown type sends nothing and only closes
                // the dialog. For example, type 3 calls delUserMessage with deleteIds and page_num
                // 1.
                if (type == wangong) {//请求服务器
                    new HttpUtil<JianZhi>().postAccessServer(context,
                            WebUrlUtil.queryMyDakaJobsComplete(jobid, context),handler, JianZhi.class, 1, page_num);
                }else if(type == delete_collect_company){
                    new HttpUtil<SucGetCollectionJobSuccess>().postAccessServer(context,
                            WebUrlUtil.collectOrDelCompany(deleteIds, 2, context),handler, SucGetCollectionJobSuccess.class, 1, 1);
                }else if(type == delete_collect_job){
                    new HttpUtil<SucGetCollectionJobSuccess>().postAccessServer(context,
                            WebUrlUtil.collectOrDelJobs(deleteIds, 2, context),handler, SucGetCollectionJobSuccess.class, 1, 1);
                }else if(type == delete_tongzhi){
                    new HttpUtil<MessageBean>().postAccessServer(context,
                            WebUrlUtil.delUserMessage(deleteIds, context),handler, MessageBean.class, 1, page_num);
                }else if(type == tongzhi_confirm_daogang){
                    new HttpUtil<SucGetZhiWeiXiangQing>().postAccessServer(context,
                            WebUrlUtil.makeSureToJobs(id, state, mid, worktime, context), handler, SucGetZhiWeiXiangQing.class, 1, 1);
                }else if(type == tongzhi_jujue_daogang){
                    // Builds the same request as the branch above; the two daogang types differ
                    // only through the state value the caller passed in.
                    new HttpUtil<SucGetZhiWeiXiangQing>().postAccessServer(context,
                            WebUrlUtil.makeSureToJobs(id, state, mid, worktime, context), handler, SucGetZhiWeiXiangQing.class, 1, 1);
                }
                else if(type == tongzhi_agree){
                    new HttpUtil<Jobs>().postAccessServer(context,
                            WebUrlUtil.operate_company_interview(jobIdString, 1, context), handler, Jobs.class, 1, 1);
                }else if(type == tongzhi_jujue) {
                    new HttpUtil<Jobs>().postAccessServer(context,
                            WebUrlUtil.operate_company_interview(jobIdString, 2, context), handler, Jobs.class, 1, 1);
                }
                // Runs for every type, so the dialog never stays open for the outcome of the
                // request.
                shutAutoDialog();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shutAutoDialog();
            }
        });

        try {
            // show() runs before the window attributes change, and the view is attached last. If
            // context is not an Activity, the cast below throws, the empty catch swallows it, and
            // setContentView is skipped.
            wordDialog.show();
            WindowManager m = ((Activity) context).getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams params =wordDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            // The width follows the display width: a 1080-pixel-wide screen gives a 972-pixel
            // dialog.
            params.width = (int) (d.getWidth() * 0.9); //宽度设为屏宽的0.9
            wordDialog.getWindow().setAttributes(params);
            // The back key can close the dialog without sending any request.
            wordDialog.setCancelable(true);
            wordDialog.getWindow().setContentView(view);
        } catch (Exception e) {
        }
    }

    // 关闭窗口
 	private void shutAutoDialog() {
 		// Dismissing a dialog that is no longer showing has no effect, so both buttons can call
 		// this.
 		if (wordDialog != null) {
 			wordDialog.dismiss();
 		}
 	}

}
