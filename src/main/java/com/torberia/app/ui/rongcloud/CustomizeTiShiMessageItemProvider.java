/*
 * Draws each CustomizeTiShiMessage as a job card whose button forwards the job as a new
 * CustomizeMessage. newView inflates the row, caches its views in a ViewHolder on the view tag and
 * saves the context; bindView fills the card and installs the click listener. On a click, the job
 * fields are copied into a map, serialized with Gson, decoded into a CustomizeMessage and sent as
 * a private message to the stored target id. After a successful send, the message ids kept by a
 * hosting ConversationActivity are deleted. Tapping the card itself only prints a line.
 */
package com.torberia.app.ui.rongcloud;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvabex.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.Map;

@ProviderTag(messageContent = CustomizeTiShiMessage.class, showProgress = false)
public class CustomizeTiShiMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeTiShiMessage> {
    /**
     * Saved by newView and checked in the send callback to find the hosting ConversationActivity.
     */
    private Context context;

    class ViewHolder {
        TextView tv_title;//职位名称
        TextView tv_wage;//工资
        TextView tv_wage_cn;//工资描述
        TextView tv_amount;//招聘人数
        TextView tv_work_address;//工作地址
        TextView tv_tel;//联系电话
        LinearLayout ll_bg;
        TextView tv_people;
        TextView button;
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_rongyun_custom_tishi_message, null);

        ViewHolder holder = new ViewHolder();
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_wage = (TextView) view.findViewById(R.id.tv_wage);
        holder.tv_wage_cn = (TextView) view.findViewById(R.id.tv_wage_cn);
        holder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        holder.tv_people = (TextView) view.findViewById(R.id.tv_people);
        holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        // A TextView serves as the send button; bindView attaches its listener.
        holder.button = (TextView) view.findViewById(R.id.button);
        view.setTag(holder);
        this.context = context;
        return view;
    }

    @Override
    public void bindView(View v, int position, final CustomizeTiShiMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }


        holder.tv_title.setText(content.getJobname());
        holder.tv_title.getPaint().setFakeBoldText(true);
        holder.tv_wage.setText(content.getWage());
        holder.tv_wage_cn.setText(content.getWage_cn());
        if (!TextUtils.isEmpty(content.getAmount())) {
            if (content.getAmount().equals("0")) {
                holder.tv_amount.setText("不限");
                holder.tv_people.setVisibility(View.GONE);
            } else {
                holder.tv_amount.setText(content.getAmount());
                holder.tv_people.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_amount.setText("");
            holder.tv_people.setVisibility(View.GONE);
        }


        // A new listener replaces the old one on every bind, so a recycled row sends the job of
        // the message that was bound to it last.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys match those CustomizeMessage decodes. Getters never return null, so all
                // eleven keys are present, with empty fields as "". targetId is left out, so the
                // forwarded card does not carry it.
                Map<String, Object> map = new HashMap<String, Object>();

                map.put("content", content.getContent());
                map.put("jobid", content.getJobid());
                map.put("jobname", content.getJobname());
                map.put("starttime", content.getStarttime());
                map.put("deadline", content.getDeadline());
                map.put("wage", content.getWage());
                map.put("wage_cn", content.getWage_cn());
                map.put("amount", content.getAmount());
                map.put("address", content.getAddress());
                map.put("tel", content.getTel());
                map.put("companyid", content.getCompanyid());

                // Gson writes the map as a JSON object; key order does not matter because
                // CustomizeMessage reads by key.
                String ss = new Gson().toJson(map);

                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

                // CustomizeMessage has no setters, so its byte[] constructor, the same path a
                // received payload takes, is how the new message gets its fields.
                CustomizeMessage cus_message = new CustomizeMessage(ss.getBytes());


                // The recipient is the target id decoded from this card, or "" if none was sent.
                Message _message = Message.obtain(content.getTargetId(), conversationType, cus_message);
                // The push text shown to an offline recipient is the same summary used in the conversation list.
                RongIM.getInstance().sendMessage(_message, "[职位链接消息]", null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    // The deletion runs only when the row sits inside a ConversationActivity;
                    // shown in any other context, a successful send deletes nothing.
                    @Override
                    public void onSuccess(Message message) {
                        //发送成功后删除会话页记录的消息
                        if (context instanceof ConversationActivity) {

                            int[] messageIds = ((ConversationActivity) context).messageIds;
                            if (!TextUtils.isEmpty("" + messageIds[0])) {
                                // The outcome of the deletion is ignored either way.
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

                    // A failed send is not reported and nothing is deleted.
                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });


            }
        });

        // As in CustomizeMessageItemProvider, these fields keep the ids of the message bound last.
        jobid = content.getJobid();
        companyid = content.getCompanyid();

    }

    @Override
    public Spannable getContentSummary(CustomizeTiShiMessage data) {
        String text = "[职位链接消息]";
        return new SpannableString(text);
    }

    private String jobid;
    private String companyid;

    /**
     * Tapping the card only prints; the send can be started only through the button.
     */
    @Override
    public void onItemClick(View view, int position, CustomizeTiShiMessage content, UIMessage message) {
        System.out.println("点击了。");

    }

    @Override
    public void onItemLongClick(View view, int position, CustomizeTiShiMessage content, UIMessage message) {
    }
}
