/*
 * Renders CustomizeDaKaMessage entries in a RongCloud conversation, tied to that class through
 * ProviderTag with the progress indicator turned off. newView inflates the item layout and caches
 * its child views in a ViewHolder stored as the view's tag. bindView fills those views from each
 * message and picks the right or left bubble by message direction. It also wires a button that
 * opens DakaLookDetailActivity with a DaKaDetail built from the message. The conversation summary
 * for this type is a fixed bracketed label.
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
import com.torberia.app.bean.DaKaDetail;
import com.torberia.app.ui.my.DakaLookDetailActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = CustomizeDaKaMessage.class, showProgress = false)
public class CustomizeDaKaMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeDaKaMessage> {
    /**
     * Set in newView and used by the button listeners, so clicks start the activity from the
     * context of the most recent newView call.
     */
    private Context context;
    private String companyid;
    /**
     * Overwritten on every bindView, so it holds the job id of the last message bound.
     */
    private String jobid;

    @Override
    public View newView(final Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_rongyun_custom_daka_message, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_sign_way = (TextView) view.findViewById(R.id.tv_sign_way);
        holder.tv_sign_time = (TextView) view.findViewById(R.id.tv_sign_time);
        holder.tv_sign_place = (TextView) view.findViewById(R.id.tv_sign_place);
        holder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        holder.button = (TextView) view.findViewById(R.id.button);
        // The holder is kept as the tag so that bindView can reuse the cached views without
        // calling findViewById again.
        view.setTag(holder);

        this.context = context;

        return view;
    }

    @Override
    public void bindView(View view, int position, final CustomizeDaKaMessage customizeMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Messages sent by the current user get the right-hand bubble; all others get the left
        // one.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.ll_bg.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        holder.tv_sign_way.setText("打卡方式：" + customizeMessage.getSign_way_cn());
        holder.tv_sign_time.setText("打卡时间：" + customizeMessage.getSign_time());
        // The row is set back to VISIBLE explicitly, because a recycled view may have been hidden
        // by an earlier message with no address.
        if (!TextUtils.isEmpty(customizeMessage.getSign_address())) {
            holder.tv_sign_place.setVisibility(View.VISIBLE);
            holder.tv_sign_place.setText("打卡地点：" + customizeMessage.getSign_address());
        } else {
            holder.tv_sign_place.setVisibility(View.GONE);
        }

        jobid = customizeMessage.getJobid();

        // Each bind replaces the previous listener, so a recycled view always opens the message it
        // currently shows.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sign_way, map_x, map_y and sign_time go into the bean. dakaid is passed as
                // a separate extra.
                DaKaDetail bean = new DaKaDetail();
                bean.setSign_way(customizeMessage.getSign_way());
                bean.setMap_x(customizeMessage.getMap_x());
                bean.setMap_y(customizeMessage.getMap_y());
                bean.setSign_time(customizeMessage.getSign_time());
                Intent intent = new Intent(context, DakaLookDetailActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("dakaid", customizeMessage.getDakaid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public Spannable getContentSummary(CustomizeDaKaMessage data) {
        // Every message of this type shows the same summary text, whatever its fields hold.
        return new SpannableString("[职位打卡消息]");
    }

    @Override
    public void onItemClick(View view, int position, CustomizeDaKaMessage customizeMessage, UIMessage uiMessage) {
        // A tap on the item only logs. The detail screen is reached only through the button.
        System.out.println("点击了。");
    }

    @Override
    public void onItemLongClick(View view, int position, CustomizeDaKaMessage customizeMessage, UIMessage uiMessage) {

    }

    /**
     * Caches the child views that newView finds, for reuse by bindView.
     */
    class ViewHolder {
        TextView tv_sign_way, tv_sign_time, tv_sign_place;
        LinearLayout ll_bg;
        TextView button;
    }
}
