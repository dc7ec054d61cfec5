/*
 * Draws each CustomizeMessage in a conversation as a job card and opens a job detail screen when
 * the card is tapped. The SDK calls newView to inflate a row and cache its views in a ViewHolder
 * stored as the view tag, then bindView to fill that holder for each message. getContentSummary
 * gives fixed text for the conversation list. onItemClick starts the activity with the context
 * saved by the most recent newView call.
 */
package com.torberia.app.ui.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Binds this provider to CustomizeMessage, so the SDK uses it to draw messages carrying that
 * content type.
 */
@ProviderTag(messageContent = CustomizeMessage.class)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {
    /**
     * Set on each newView call and later used by onItemClick to start an activity.
     */
    private Context context;

    class ViewHolder {
        TextView tv_title;//职位名称
        TextView tv_work_time;//工作时间
        TextView tv_wage;//工资
        TextView tv_wage_cn;//工资描述
        TextView tv_amount;//招聘人数
        TextView tv_work_address;//工作地址
        TextView tv_tel;//联系电话
        LinearLayout ll_bg;
        TextView tv_people;
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_rongyun_custom_message, null);

        ViewHolder holder = new ViewHolder();
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_work_time = (TextView) view.findViewById(R.id.tv_work_time);
        holder.tv_wage = (TextView) view.findViewById(R.id.tv_wage);
        holder.tv_wage_cn = (TextView) view.findViewById(R.id.tv_wage_cn);
        holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        holder.tv_work_address = (TextView) view.findViewById(R.id.tv_work_address);
        holder.tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        holder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        holder.tv_people = (TextView) view.findViewById(R.id.tv_people);
        // bindView reads the holder back from this tag, so it only works on views created here.
        view.setTag(holder);
        this.context = context;
        return view;
    }

    @Override
    public void bindView(View v, int position, CustomizeMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        // Sent messages get the right-hand bubble, received ones the left-hand bubble.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }


        holder.tv_title.setText(content.getJobname());
        holder.tv_title.getPaint().setFakeBoldText(true);
        // With an empty start and end time the line reads "工作时间：至", since both getters return "".
        holder.tv_work_time.setText("工作时间：" + content.getStarttime() + "至" + content.getDeadline());
        holder.tv_wage.setText(content.getWage());
        holder.tv_wage_cn.setText(content.getWage_cn());
        // An amount of "0" shows 不限 and hides the people label, while any other value is shown as
        // is. An empty amount clears the amount text and hides the people label.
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

        holder.tv_work_address.setText("工作地点：" + content.getAddress());
        holder.tv_tel.setText("联系电话：" + content.getTel());

        // These provider-wide fields hold the ids of whichever message was bound last, not of a
        // particular row.
        jobid = content.getJobid();
        companyid = content.getCompanyid();

    }

    @Override
    public Spannable getContentSummary(CustomizeMessage data) {
        String text = "[职位链接消息]";
        return new SpannableString(text);
    }

    private String jobid;
    private String companyid;

    @Override
    public void onItemClick(View view, int position, CustomizeMessage content, UIMessage message) {
        System.out.println("点击了。");
        Intent intent = new Intent(context, JobsDetailNoManActivity.class);
        // The job id travels as an int under "id". A jobid such as "" or "12a" makes parseInt
        // throw, the exception is swallowed, and the intent goes out without an "id" extra. The
        // company id is passed as text, "" when absent.
        try {
            intent.putExtra("id", Integer.parseInt(content.getJobid()));
        } catch (Exception e) {

        }
        intent.putExtra("companyid", content.getCompanyid());
        context.startActivity(intent);

    }

    @Override
    public void onItemLongClick(View view, int position, CustomizeMessage content, UIMessage message) {
    }
}
