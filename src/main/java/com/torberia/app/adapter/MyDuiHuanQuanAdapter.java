/*
 * Binds DuiHuanJuan coupons to rows that show title, validity, tip, value and an action button,
 * with colors and button visibility set from a single state string shared by all rows. Tapping the
 * button either opens YaoQingMaDialog or posts an exchange_vip request through HttpUtil. Both
 * routes hand over the Handler given to the three-argument constructor; the two-argument
 * constructor leaves it null.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.DuiHuanJuan;
import com.torberia.app.bean.SucGetOrderNumber;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;
import com.torberia.app.widget.YaoQingMaDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyDuiHuanQuanAdapter extends BaseAdapter {
	private int shoucang = 0;
	private int toudi = 0;
	private int flag = 0;
	private Context mContext;
	private ArrayList<DuiHuanJuan> lists;
	private Handler handler;
	private int audit = 1;

	public void setAudit(int audit) {
		this.audit = audit;
	}

	/**
	 * Must not be null, because getView calls state.equals on it; the default is "".
	 */
	private String state = "";

	public void setState(String state) {
		this.state = state;
	}

	// 不需要添加handler
	public MyDuiHuanQuanAdapter(Context mContext, ArrayList<DuiHuanJuan> beans) {
		this.mContext = mContext;
		this.lists = beans;
	}

	// 需要添加handler
	public MyDuiHuanQuanAdapter(Context mContext,
			ArrayList<DuiHuanJuan> beans, Handler handler) {
		this.mContext = mContext;
		this.lists = beans;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_for_my_duihuan_quan, null);
			holder = new ViewHolder();

			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_youxiaoqi = (TextView) convertView
					.findViewById(R.id.tv_youxiaoqi);
			holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
			holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
			holder.rl_bg = (RelativeLayout) convertView
					.findViewById(R.id.rl_bg);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DuiHuanJuan bean = lists.get(position);

		if (bean != null) {
			// Each value is concatenated onto "", so a null field shows as the text "null".
			holder.tv_title.setText("" + bean.getProduct_name());
			holder.tv_youxiaoqi.setText("" + bean.getDeadline());
			holder.tv_tip.setText("" + bean.getContents());
			holder.tv_money.setText("" + bean.getValue());
			holder.tv_buy.setText("" + bean.getButton());
		}

		// Both "" and "0" give the orange style, but the next check hides the controls for any
		// non-empty state. So state "0" yields an orange_bg row with tv_buy, tv_tip and tv_line
		// all GONE.
		if (state.equals("") || state.equals("0")) {
			holder.rl_bg.setBackgroundColor(mContext.getResources().getColor(
					R.color.orange_bg));
			holder.tv_money.setTextColor(mContext.getResources().getColor(
					R.color.orange_text));
		} else {
			holder.rl_bg.setBackgroundColor(mContext.getResources().getColor(
					R.color.gray_bg));
			holder.tv_money.setTextColor(mContext.getResources().getColor(
					R.color.white));
		}

		// Only an empty state shows tv_buy, tv_tip and tv_line. Visibility is set in both
		// branches, so a recycled row never keeps an earlier setting.
		if (!TextUtils.isEmpty(state)) {
			holder.tv_buy.setVisibility(View.GONE);
			holder.tv_tip.setVisibility(View.GONE);
			holder.tv_line.setVisibility(View.GONE);
		} else {
			holder.tv_buy.setVisibility(View.VISIBLE);
			holder.tv_tip.setVisibility(View.VISIBLE);
			holder.tv_line.setVisibility(View.VISIBLE);
		}

		// The listener captures this row's bean and is replaced on every bind.
		holder.tv_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only type "1" takes the dialog route, passing it the coupon id; a null or any
				// other type posts the exchange directly.
				if (bean.getType() != null && bean.getType().equals("1")) {
					YaoQingMaDialog dialog = new YaoQingMaDialog(mContext, handler, 
							bean.getId());
					dialog.init();
				} else {
					// LinkedHashMap keeps uid, id and recommend_code in the order they are put,
					// and recommend_code is sent empty on this route.
					LinkedHashMap<String, Object> params = new LinkedHashMap<>();
					params.put("uid", SafePreference.getUid(mContext));
					params.put("id", bean.getId());
					params.put("recommend_code", "");
					HttpUtil<SucGetOrderNumber> httpUtil = new HttpUtil<SucGetOrderNumber>();
					String url = WebUrlUtil.urlString("person.php",
							"exchange_vip", params);
					httpUtil.postAccessServer(mContext, url, handler,
							SucGetOrderNumber.class, 4, 1);
				}
			}
		});

		return convertView;
	}
	

	class ViewHolder {

		TextView tv_title;
		TextView tv_youxiaoqi;
		TextView tv_tip;
		TextView tv_money;
		TextView tv_buy;
		TextView tv_line;
		RelativeLayout rl_bg;
	}

}
