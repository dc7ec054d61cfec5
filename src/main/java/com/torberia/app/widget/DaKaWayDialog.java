/*
 * Dialog that lets the user pick one of two check-in methods, each opening its own activity with
 * the job id, target id and conversation type from the constructor. The job id arrives as a string
 * and is parsed once. The value 0 marks an unusable id, and either button then shows a toast
 * instead of navigating. init() builds and shows the dialog, and both buttons close it after
 * acting.
 */
package com.torberia.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.ui.my.DakaBaiduMapActivity;
import com.torberia.app.ui.my.DakaPhotoActivity;
import com.torberia.app.utils.MyToastUtil;

import io.rong.imlib.model.Conversation;

public class DaKaWayDialog {
	private Context context;
    private String targetid;
    private int jobid;
    Conversation.ConversationType conversationType ;
	private Dialog wordDialog;
    private TextView tv_dingwei;
    private TextView tv_photo;

	private View view;

	public DaKaWayDialog(Context context, String targetId, String jobid, Conversation.ConversationType conversationType) {
    	this.context = context;
        this.targetid = targetId;
        // Any parse failure, including null or text such as "abc", gives 0, while "12" gives 12. A
        // real job id of 0 is therefore handled the same as bad input.
        try {
            this.jobid = Integer.parseInt(jobid);
        } catch (Exception e) {
            this.jobid = 0;
        }
        this.conversationType = conversationType;
	}

    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_daka_way,
                null);
        if (wordDialog != null && wordDialog.isShowing()) {
            wordDialog.dismiss();
        }
        wordDialog = new Dialog(context, R.style.dialog_normal);
        wordDialog.setCancelable(true);
        wordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tv_dingwei = (TextView) view.findViewById(R.id.tv_dingwei);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);

        tv_dingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(jobid == 0){
                    MyToastUtil.toastMsg(context, "数据有误，请移步首页【去打卡】模块进行打卡");
                }else{
                    // The target activity reads these extras by key, so jobid, groupid and
                    // conversationType must match there. jobid is put as an int.
                    Intent intent = new Intent(context, DakaBaiduMapActivity.class);
                    intent.putExtra("jobid", jobid);
                    intent.putExtra("groupid", targetid);
                    intent.putExtra("conversationType", conversationType);
                    context.startActivity(intent);
                }
                // Runs on both branches, so the dialog closes even when only the error toast is
                // shown.
                shutAutoDialog();
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(jobid == 0){
                    MyToastUtil.toastMsg(context, "数据有误，请移步首页【去打卡】模块进行打卡");
                }else{
                    // Uses the same extras as the location button; only the target activity
                    // differs.
                    Intent intent = new Intent(context,DakaPhotoActivity.class);
                    intent.putExtra("jobid", jobid);
                    intent.putExtra("groupid", targetid);
                    intent.putExtra("conversationType", conversationType);
                    context.startActivity(intent);
                }
                shutAutoDialog();
            }

        });
        try {
            wordDialog.show();
            // Attributes change after show(), and the view is attached last. A non-Activity
            // context makes setProperty throw, and the catch then skips setContentView.
            setProperty();
            wordDialog.getWindow().setContentView(view);
        } catch (Exception e) {
        }

    }

    // 关闭窗口
    private void shutAutoDialog() {
        if (wordDialog != null) {
            wordDialog.dismiss();
        }
    }
    private void setProperty() {
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams params =wordDialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
        // A 1080-pixel-wide screen gives a 756-pixel dialog.
        params.width = (int) (d.getWidth() * 0.7); //宽度设为屏宽的0.7
		wordDialog.getWindow().setAttributes(params);
	}

}
