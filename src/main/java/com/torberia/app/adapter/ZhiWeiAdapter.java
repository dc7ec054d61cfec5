/*
 * Binds a list of Jobs to rows of a list view and wires two buttons on each row that post requests
 * through HttpUtil. getView inflates jobs_list_item for a new row and caches its views in a
 * ViewHolder stored as the row's tag. Recycled rows reuse that holder and are rebound from the job
 * at the given position. Every request made from the rows hands its reply to the handler chosen at
 * construction. The collected set is shared by all rows and decides, per job id, which collect
 * action the next tap sends, while each row's apply state lives only in the getView call that
 * bound it.
 */
package com.torberia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppConfig;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.SucGetCollectionJobSuccess;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.WebUrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;

public class ZhiWeiAdapter extends BaseAdapter {
    /**
     * The caller's list, kept without copying, so changes to it show after the adapter is told to
     * refresh. It must not be null, since getCount reads its size.
     */
    private ArrayList<Jobs> lists;
    private Context mContext;
    /**
     * Target for the replies of every request sent from the rows.
     */
    private Handler handler;
    private int flag = 0;
    /**
     * Job ids as strings built with "" + id. The set starts empty and changes only through collect
     * taps, not from the job data.
     */
    private HashSet<String> collected = new HashSet<String>();

    /**
     * Shared image loader from getInstance, used for each row's job image.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Images are cached in memory and on disk, so rows scrolled back into view can reuse earlier
     * loads.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).build();

    /**
     * Without a handler of the caller's, the replies to the row buttons' requests go to one that
     * reads none of them.
     */
    public ZhiWeiAdapter(Context mContext, ArrayList<Jobs> beans) {
        super();
        this.mContext = mContext;
        this.handler = new Handler();

        lists = beans;
    }

    /**
     * Replies to both row buttons' requests go to the given handler.
     */
    public ZhiWeiAdapter(Context mContext, ArrayList<Jobs> beans,
                         Handler handler) {
        super();
        this.mContext = mContext;

        lists = beans;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and looks up each view once. A recycled row gets the same
        // views back from its tag, which skips the lookups while scrolling.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.jobs_list_item, null);
            holder = new ViewHolder();

            holder.rl_shoucang = (RelativeLayout) convertView
                    .findViewById(R.id.rl_shoucang);
            holder.rl_toudi = (RelativeLayout) convertView
                    .findViewById(R.id.rl_toudi);
            holder.tv_shoucang = (TextView) convertView
                    .findViewById(R.id.tv_shoucang);
            holder.tv_toudi = (TextView) convertView
                    .findViewById(R.id.tv_toudi);
            holder.ic_shoucang = (TextView) convertView
                    .findViewById(R.id.ic_shoucang);
            holder.ic_toudi = (TextView) convertView
                    .findViewById(R.id.ic_toudi);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.title_tv = (TextView) convertView
                    .findViewById(R.id.title_tv);
            holder.wage_tv = (TextView) convertView.findViewById(R.id.wage_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.apply_tv = (TextView) convertView
                    .findViewById(R.id.apply_tv);
            holder.address_tv = (TextView) convertView
                    .findViewById(R.id.address_tv);
            holder.addtime_tv = (TextView) convertView
                    .findViewById(R.id.addtime_tv);
            holder.company_name = (TextView) convertView
                    .findViewById(R.id.company_name);
            holder.company_icon = (TextView) convertView
                    .findViewById(R.id.company_icon);
            holder.company_baozhang = (TextView) convertView
                    .findViewById(R.id.company_baozhang);
            holder.ic_guanfang = (TextView) convertView
                    .findViewById(R.id.ic_guanfang);
            holder.ic_zhiding = (TextView) convertView
                    .findViewById(R.id.zhiding);
            holder.tv_yijieshu = (TextView) convertView
                    .findViewById(R.id.tv_yijieshu);

            holder.apply_desc = (TextView) convertView
                    .findViewById(R.id.apply_desc);
            holder.rl_left = (RelativeLayout) convertView
                    .findViewById(R.id.rl_left);
            holder.wage_desc = (TextView) convertView
                    .findViewById(R.id.wage_desc);
            holder.jiaji = (TextView) convertView.findViewById(R.id.jiaji);
            holder.ic_vip = (TextView) convertView.findViewById(R.id.ic_vip);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.ic_ticheng=(TextView)convertView.findViewById(R.id.ic_ticheng);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position indexes lists directly, so it must be in the range 0 to getCount minus one.
        final Jobs jobs = lists.get(position);
        // With an image path, the loader fetches it from a fixed server prefix passed through
        // AppConfig.url.
        if (jobs.getCategory_img() != null) {
            imageLoader.displayImage(AppConfig.url("http://203.0.113.29/lepin/mobile"+jobs.getCategory_img()),
                    holder.iv, imageOptions, null);
        }else {
            // A recycled row may still have a load pending for its previous job. Cancelling it
            // stops that image from replacing the launcher icon set next.
            imageLoader.cancelDisplayTask(holder.iv);
            holder.iv.setImageResource(R.drawable.ic_launcher);
        }
        holder.title_tv.setText(jobs.getJobs_name());
        // Start and deadline are joined by 至, so start A and deadline B read A至B. A null part
        // prints as the text null.
        holder.time_tv.setText(jobs.getStarttime() + "至" + jobs.getDeadline());
        holder.wage_tv.setText(jobs.getWage());
        // Setting fake bold on every bind keeps each recycled row bold as well.
        holder.wage_tv.getPaint().setFakeBoldText(true);
        holder.wage_desc.setText(jobs.getWage_cn());

        // Each badge below sets both VISIBLE and GONE, because a recycled row otherwise keeps the
        // previous job's visibility. Only the exact string 1 shows the badge; null or any other
        // value hides it.
        if (jobs.getIs_commission()!=null) {
            if (jobs.getIs_commission().equals("1")) {
                holder.ic_ticheng.setVisibility(View.VISIBLE);
            }else{
                holder.ic_ticheng.setVisibility(View.GONE);
            }
        }else{
            holder.ic_ticheng.setVisibility(View.GONE);
        }

        if (jobs.getJiaji()!=null) {
            if (jobs.getJiaji().equals("1")) {
                holder.jiaji.setVisibility(View.VISIBLE);
            }else{
                holder.jiaji.setVisibility(View.GONE);
            }
        }else{
            holder.jiaji.setVisibility(View.GONE);
        }

        holder.address_tv.setText(jobs.getAddress());
        // The posting time gets 发布 appended, so a null time shows as null发布.
        holder.addtime_tv.setText(jobs.getAddtime() + "发布");
        holder.company_name.setText(jobs.getCompany_name());

        // getGuan is an int, so only the value 1 shows the badge.
        if (jobs.getGuan()==1) {
            holder.ic_guanfang.setVisibility(View.VISIBLE);
        }else{
            holder.ic_guanfang.setVisibility(View.GONE);
        }

        // "1".equals tolerates null, so null shows the not-applied state. rowToudi holds this
        // row's state, and the apply click listener reads it.
        final int[] rowToudi = {0};
        if ("1".equals(jobs.getIsapply())) {
            rowToudi[0]=1;
            holder.ic_toudi.setBackgroundResource(R.drawable.liebiao_yitoudi);
            holder.tv_toudi.setText("已投递");
        }else{
            holder.ic_toudi.setBackgroundResource(R.drawable.liebiao_toudi);
            holder.tv_toudi.setText("投递简历");
        }

        // Only an istop value of exactly 1 shows ic_zhiding; null falls to GONE.
        if ("1".equals(jobs.getIstop())) {
            holder.ic_zhiding.setVisibility(View.VISIBLE);
        }else{
            holder.ic_zhiding.setVisibility(View.GONE);
        }

        if (("1".equals(jobs.getEnd())) || (!"1".equals(jobs.getJob_full())) ) {
        }

        // A request goes out only while rowToudi is 0, and it is then set to 1. Further taps do
        // nothing until a rebind writes it again. This applies for the job as 直接报名 does.
        holder.rl_toudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowToudi[0] == 0) {
                    rowToudi[0]=1;
                    // The job id is passed as it is here, while the collect calls below build a
                    // string from it.
                    new HttpUtil<SucGetCollectionJobSuccess>().postAccessServer(mContext,
                            WebUrlUtil.applyJobs(jobs.getId(), 1, "", "", mContext, "", ""),
                            handler,
                            SucGetCollectionJobSuccess.class,
                            1, 1);
                }
            }
        });
        // This toggles the job's id in collected: absent sends type 1, and present sends type 2.
        // The entry flips before the request is sent and does not depend on the reply, which the handler receives as
        // SucGetCollectionJobSuccess.
        holder.rl_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // add returns true only if the id was absent, so one call both tests and marks it.
                // The first tap for a job in this adapter therefore always sends type 1.
                if (collected.add("" + jobs.getId())) {
                    new HttpUtil<SucGetCollectionJobSuccess>().postAccessServer(mContext,
                            WebUrlUtil.collectOrDelJobs("" + jobs.getId(), 1, mContext),
                            handler,
                            SucGetCollectionJobSuccess.class,
                            1, 1);
                }else{
                    // Removing the id sets the next tap for this job back to type 1.
                    collected.remove("" + jobs.getId());
                    new HttpUtil<SucGetCollectionJobSuccess>().postAccessServer(mContext,
                            WebUrlUtil.collectOrDelJobs("" + jobs.getId(), 2, mContext),
                            handler,
                            SucGetCollectionJobSuccess.class,
                            1, 1);
                }
            }
        });
        return convertView;
    }

    /**
     * One row's views, found once when the row is inflated and then reused through the row's tag
     * on every rebind.
     */
    class ViewHolder {
        TextView wage_desc;
        TextView title;
        TextView title_tv;
        TextView wage_tv;
        TextView time_tv;
        TextView apply_tv;
        TextView address_tv;
        TextView addtime_tv;
        TextView company_name;
        TextView tv_shoucang;
        TextView tv_toudi;
        TextView company_icon;
        TextView company_baozhang;
        TextView apply_desc;
        TextView jiaji;
        TextView ic_vip;
        TextView ic_shoucang;
        TextView ic_toudi;
        TextView ic_zhiding;
        TextView ic_guanfang;
        TextView ic_ticheng;
        TextView tv_yijieshu;
        RelativeLayout rl_left;
        RelativeLayout rl_shoucang;
        RelativeLayout rl_toudi;
        ImageView iv;
    }

    @SuppressLint("ResourceAsColor")
    public void SetRLbg(String category, View view, TextView tv) {
        // Null or empty leaves both views as they were.
        if (TextUtils.isEmpty(category))
            return;
        // Groups are tested in order, and each mixes exact matches with one endsWith test. For
        // example, a category that ends with 翻译 turns red, and one that matches no group turns
        // purple.
        if (category.equals("派单")
                || category.equals("校内")
                || category.equals("假期工")
                || category.endsWith("实习生")) {
            // The background takes the color resource id, while setTextColor needs the color
            // value, which getResources().getColor resolves.
            view.setBackgroundResource(R.color.jianzhi_green);
            tv.setTextColor(mContext.getResources().getColor(
                    R.color.jianzhi_green));
        } else if (category.equals("促销") || category.equals("销售")
                || category.equals("礼仪") || category.endsWith("翻译")) {
            view.setBackgroundResource(R.color.jianzhi_red);
            tv.setTextColor(mContext.getResources().getColor(
                    R.color.jianzhi_red));
        } else if (category.equals("快递/分拣") || category.equals("安保")
                || category.equals("演出") || category.endsWith("模特")) {
            view.setBackgroundResource(R.color.jianzhi_blue);
            tv.setTextColor(mContext.getResources().getColor(
                    R.color.jianzhi_blue));
        } else if (category.equals("服务员") || category.equals("设计")
                || category.equals("家教") || category.endsWith("文员")) {
            view.setBackgroundResource(R.color.jianzhi_orange);
            tv.setTextColor(mContext.getResources().getColor(
                    R.color.jianzhi_orange));

        } else {
            view.setBackgroundResource(R.color.jianzhi_purple);
            tv.setTextColor(mContext.getResources().getColor(
                    R.color.jianzhi_purple));
        }
    }
}
