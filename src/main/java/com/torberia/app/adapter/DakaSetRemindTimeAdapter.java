/*
 * Shows a list of reminder times, each with a checkbox, and keeps at most two of them checked. The
 * per-row checked state lives in mChecked, and mRestored records which rows have already had their
 * stored open flag applied. On the first bind of a row, getView replays the stored flag through
 * the checkbox listener, so stored flags are also held to the two-reminder limit. Later binds
 * restore the box from mChecked. getChooseNum counts the checked entries for the limit test.
 */
package com.torberia.app.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.RemindTimeBean;
import com.torberia.app.ui.my.DakaActivity;
import com.torberia.app.utils.ToastNoRepeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡设置提醒时间适配器
 */
@SuppressLint("NewApi")
public class DakaSetRemindTimeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<RemindTimeBean> remindTimeList;
	/**
	 * Public, so other classes can read each row's choice. Its index matches the position in
	 * remindTimeList.
	 */
	public List<Boolean> mChecked;
	private Handler handler;

	private DakaActivity activity;
	private int page_num = 1;
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Positions whose stored open flag has already been applied; this keeps a scroll-back from
	 * overwriting what the user has since toggled.
	 */
	private final List<Integer> mRestored = new ArrayList<Integer>();

	public DakaSetRemindTimeAdapter(Context context,
			ArrayList<RemindTimeBean> remindTimeList, Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.remindTimeList = remindTimeList;
		this.handler = handler;
		mChecked = new ArrayList<Boolean>();
		// mChecked is sized once, with one false per item present now; the size guards in getView
		// skip rows added to the list later.
		for (int i = 0; i < remindTimeList.size(); i++) {
			mChecked.add(false);
		}
	}

	@Override
	public int getCount() {
		return remindTimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return remindTimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_for_my_set_remind_time,
					null);
			holder = new HolderView();
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// These views are looked up again on every bind, not only at inflation.
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.iv_tuisong = (CheckBox) convertView
				.findViewById(R.id.iv_tuisong);

		RemindTimeBean remindTime = remindTimeList.get(position);

		holder.tv_time.setText(remindTime.getPush_time());

		// Removing the listener first stops this setChecked from firing the listener of the row
		// this recycled view last showed, which would write into mChecked at that row's position.
		holder.iv_tuisong.setOnCheckedChangeListener(null);
		// A row not yet restored starts unchecked, so its stored flag is applied only by the block
		// below, with the listener active.
		holder.iv_tuisong.setChecked(mRestored.contains(position)
				&& position < mChecked.size() && mChecked.get(position));
		// The listener is set before the box is first restored, so the first restore also updates mChecked
		// and applies the limit; a third open item comes back unchecked.
		holder.iv_tuisong
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// at most two reminders may be switched on
							if (getChooseNum() >= 2) {
								ToastNoRepeat.showToast(context,
										"亲，最多可以设置两个提醒。");
								mChecked.set(position, false);
								// Unchecking here fires this listener again through the unchecked
								// branch, which only writes false again.
								buttonView.setChecked(false);
								return;
							} else {
								mChecked.set(position, true);
							}
						} else {
							mChecked.set(position, false);
						}

					}

				});
		// Runs once per position: the position is recorded before setChecked, and setChecked then
		// passes the stored flag through the limit check above.
		if (position < mChecked.size() && !mRestored.contains(position)) {
			mRestored.add(position);
			holder.iv_tuisong.setChecked(remindTimeList.get(position).isOpen());
		}

		return convertView;
	}

	/**
	 * Counts true entries in mChecked; for example [true, false, true] gives 2, and an empty list
	 * gives 0.
	 */
	private int getChooseNum() {
		int choose = 0;
		for (int j = 0; j < mChecked.size(); j++) {
			if (mChecked.get(j)) {
				choose++;
			}
		}
		return choose;
	}

	private class HolderView {

		private TextView tv_time;
		private CheckBox iv_tuisong;

	}

}
