package com.torberia.app.ui.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.belvabex.R;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.widget.DaKaWayDialog;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * Conversation界面-打卡插件
 */

public class DakaPlugin  implements IPluginModule {
    /**
     * One shared instance is handed out by getPlugin, so values from setData stay in place across
     * conversations until they are overwritten.
     */
    private static DakaPlugin myPlugin;
    private String jobid;
    private String jobname;
    private String starttime;
    private String deadline;
    private String wage;
    private String wage_cn;
    private String amount;
    private String address;
    private String tel;
    private String companyid;
    private Context contex;
    Conversation.ConversationType conversationType;
    String targetId; //目标id

    @Override
    public Drawable obtainDrawable(Context context) {
        // onClick uses this captured context for the dialog and the toast, and it stays null until
        // obtainDrawable has run at least once.
        contex = context;
        return ContextCompat.getDrawable(context,R.drawable.daka_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "职位打卡";
    }

    public void setData(String jobid, String jobname,String starttime,String deadline,String wage,
                        String wage_cn,String amount,String address,String tel,String companyid){
        this.jobid = jobid;
        this.jobname = jobname;
        this.starttime = starttime;
        this.deadline = deadline;
        this.wage = wage;
        this.wage_cn = wage_cn;
        this.amount = amount;
        this.address = address;
        this.tel = tel;
        this.companyid = companyid;
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        System.out.println(conversationType.getName()+","+conversationType.getValue()+","+Conversation.ConversationType.GROUP);
        // Only a type whose upper-cased name matches GROUP's string form opens the check-in
        // dialog. Every other conversation type only gets a toast.
        if(conversationType.getName().toUpperCase().equals(Conversation.ConversationType.GROUP.toString())){
                String groupJobid = jobid;
                if(!TextUtils.isEmpty(targetId)){
                    // The jobid from setData is used only when there is no target id. The target id is read as
                    // "<jobid>_...", so "123_45" gives "123", and an id without "_" is used whole.
                    // It is read again for each group, since the plugin is shared by all of them.
                    groupJobid = targetId.split("_")[0];
                }
                DaKaWayDialog daKaWayDialog = new DaKaWayDialog(contex,targetId,groupJobid,conversationType);
                daKaWayDialog.init();
        }else{
            MyToastUtil.toastMsg(contex,"打卡只限在群聊中进行操作哦！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The instance is created lazily on the first call, with no locking.
     */
    public static DakaPlugin getPlugin(){
        if(myPlugin ==null){
            myPlugin = new DakaPlugin();
        }
        return myPlugin;
    }
}
