/*
 * Adds a "job link" button to the chat extension panel that sends the current job's details as a
 * custom message into the open conversation. One shared instance is handed out by getPlugin.
 * setData fills the job fields. obtainDrawable records the context. onClick either shows a toast
 * or serializes the job fields to JSON and sends them through RongIM.
 */
package com.torberia.app.ui.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvabex.R;
import com.torberia.app.utils.MyToastUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.Map;

public class MyPlugin implements IPluginModule {
    /**
     * Because getPlugin always returns this one instance, values from setData carry over into
     * every conversation until setData is called again.
     */
    private static MyPlugin myPlugin;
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
    /**
     * This is set only in obtainDrawable, so the toast in onClick uses whichever context was last
     * passed there.
     */
    private Context contex;
    Conversation.ConversationType conversationType;
    String targetId; //目标id
    @Override
    public Drawable obtainDrawable(Context context) {
        contex = context;
        return ContextCompat.getDrawable(context,R.drawable.zhiwei_lianjie_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "职位链接";
    }

    /**
     * These values are copied into the outgoing message on the next click. A null or empty jobname
     * makes onClick refuse to send.
     */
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
        // The conversation type and target are read fresh on each click, so the message goes to
        // the conversation whose extension panel was tapped, even though the plugin instance is
        // shared.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        // TextUtils.isEmpty is true for both null and "", so a plugin that never received setData
        // shows the toast instead of sending.
        if(TextUtils.isEmpty(jobname)){
            MyToastUtil.toastMsg(contex,"发送职位链接，需要从职位详情页面进行咨询哦！");
        }else{
            Map<String,Object> map = new HashMap<>(); //构建消息的内容
            // The job name is stored twice, as the display text under "content" and as "jobname".
            map.put("content",jobname);     //消息的文本
            map.put("jobid",jobid);         //职位id
            map.put("jobname",jobname);     //职位名称（标题）
            map.put("starttime",starttime);     //开始日期
            map.put("deadline",deadline);     //截至日期
            map.put("wage",wage);               //工资数额
            map.put("wage_cn",wage_cn);         //工资单位
            map.put("amount",amount);           //招聘人数
            map.put("address",address);         //工作地址
            map.put("tel",tel);                 //电话
            map.put("companyid",companyid);     //企业id
            // By default Gson leaves out map entries whose value is null, so an unset tel gives
            // JSON with no "tel" key at all.
            String ss = new Gson().toJson(map); //转为JSON字串

            System.out.println("ss:"+ss);
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android, so
            // the Chinese text is encoded as UTF-8.
            CustomizeMessage cus_message = new CustomizeMessage(ss.getBytes());  //将字串转为byte字节
            Message myMessage = Message.obtain(targetId, conversationType, cus_message);

            // The second argument is the push content, "[职位链接消息]", and the push data is null.
            RongIM.getInstance().sendMessage(myMessage,"[职位链接消息]",null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The instance is created lazily on the first call, and every later call returns that same
     * object.
     */
    public static MyPlugin getPlugin(){
        if(myPlugin ==null){
            myPlugin = new MyPlugin();
        }
        return myPlugin;
    }
}
