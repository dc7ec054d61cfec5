/*
 * Lists notification messages in rows that show each message's content and time, an optional check
 * box, and, for message types "5" and "1", accept and reject buttons or a label with the outcome.
 * Selection is kept in mChecked, one flag per position. The show/hide, select-all and clear-all
 * methods rebuild it from the size of beans, and each check box click updates one entry. Pressing
 * accept or reject builds a ConfirmDialog with the message's ids, an action code and the shared
 * handler. Messages that reach handler are toasted, and code 1004 also asks MessageAct to refresh
 * the list.
 */
package com.torberia.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.MessageBean;
import com.torberia.app.ui.zhiwei.MessageAct;
import com.torberia.app.utils.MyToastUtil;
import com.torberia.app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class TongZhiAdapter extends BaseAdapter {
	private boolean isShowChoose = false;// 是否显示选择框默认false不显示
	private Context context;
	/**
	 * Action code passed to the type "1" ConfirmDialog: 1 when arrival is confirmed, 2 when it is
	 * refused. It is set in the click listener just before the dialog is built.
	 */
	private int isFlag = 1;
	private int jobid = 0;
	private ArrayList<MessageBean> beans;
	/**
	 * One flag per message position, public so callers can read which rows are checked. Its length
	 * is fixed when it is built, so it has to be rebuilt by the constructor or a set method after
	 * beans changes length.
	 */
	public List<Boolean> mChecked;

	public TongZhiAdapter(Context mContext, ArrayList<MessageBean> beans2) {

		this.context = mContext;
		// The list is kept by reference, so getCount follows the caller's changes to it, but
		// mChecked is sized only when it is rebuilt.
		this.beans = beans2;
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < beans2.size(); i++) {
			mChecked.add(false);
		}
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	/**
	 * 设置是否显示选择框
	 * 
	 * @param isShowChoose
	 */
	public void setIsShowChoose(boolean isShowChoose) {
		// Hiding the boxes clears every selection; showing them keeps the current flags.
		this.isShowChoose = isShowChoose;
		if (!this.isShowChoose) {
			mChecked = new ArrayList<Boolean>();
			for (int i = 0; i < beans.size(); i++) {
				mChecked.add(false);
			}
		}
	}

	//全不选
	public void setAllNotChoose() {
		this.isShowChoose = true;
		// Neither this method nor the others here refresh the list, so rows already on screen
		// change only when they are bound again.
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < beans.size(); i++) {
			mChecked.add(false);
		}
	}

	//全选
	public void setAllChoose() {
		this.isShowChoose = true;
		if (this.isShowChoose) {
			// Always runs, since isShowChoose was just set; for example, 4 messages give [true,
			// true, true, true].
			mChecked = new ArrayList<Boolean>();
			for (int i = 0; i < beans.size(); i++) {
				mChecked.add(true);
			}
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the MessageBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row has its own
		// holder.
		convertView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.item_for_my_tongzih, null);
		final ViewHolder holder = new ViewHolder();
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
		holder.agree = (TextView) convertView.findViewById(R.id.agree);
		holder.jujue = (TextView) convertView.findViewById(R.id.jujue);
		holder.yicaozuo = (TextView) convertView.findViewById(R.id.yicaozuo);
		convertView.setTag(holder);
		MessageBean messageBean = beans.get(position);
		holder.tv_title.setText(messageBean.getContent());
		holder.tv_time.setText(messageBean.getTime());

		// 是否选择
		if (isShowChoose) {
			holder.cb.setVisibility(View.VISIBLE);
		} else {
			holder.cb.setVisibility(View.GONE);
		}
		// type为1和5时才显示
		if (messageBean.getType().equals("5")) {
			int state = messageBean.getInterview_state();
			if (state == 0) {
				holder.agree.setText("同意");
				holder.agree.setVisibility(View.VISIBLE);
				holder.jujue.setVisibility(View.VISIBLE);
				holder.jujue.setText("拒绝");
			} else if (state == 1) {
				holder.agree.setVisibility(View.GONE);
				holder.jujue.setVisibility(View.GONE);
				holder.yicaozuo.setVisibility(View.VISIBLE);
				holder.yicaozuo.setText("已同意");
			} else if (state == 2) {
				holder.agree.setVisibility(View.GONE);
				holder.jujue.setVisibility(View.GONE);
				holder.yicaozuo.setVisibility(View.VISIBLE);
				holder.yicaozuo.setText("已拒绝");
			}

		} else if (messageBean.getType().equals("1")) {
			int state = messageBean.getDone();
			if (state == 0) {
				holder.agree.setText("确认到岗");
				holder.jujue.setText("拒绝到岗");
				holder.agree.setVisibility(View.VISIBLE);
				holder.jujue.setVisibility(View.VISIBLE);
			} else if (state == 1) {
				holder.agree.setVisibility(View.GONE);
				holder.jujue.setVisibility(View.GONE);
				holder.yicaozuo.setVisibility(View.VISIBLE);
				holder.yicaozuo.setText("确认到岗");
			} else if (state == 2) {
				holder.agree.setVisibility(View.GONE);
				holder.jujue.setVisibility(View.GONE);
				holder.yicaozuo.setVisibility(View.VISIBLE);
				holder.yicaozuo.setText("拒绝到岗");
			}

		} else {
			holder.agree.setVisibility(View.GONE);
			holder.jujue.setVisibility(View.GONE);
		}
		holder.agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The listeners read beans.get(position) when they are clicked, so they act on
				// whatever message is at that position at that moment.
				if (beans.get(position).getType().equals("1")) {
					isFlag = 1;
					int jobid = 0;
					int mid = 0;
					String worktime = "";
					// If getJobid is not a number, jobid, mid and worktime stay at 0, 0 and ""; if
					// only getMessageid fails, jobid keeps its parsed value and worktime stays "".
					try {
						jobid = Integer.parseInt(beans.get(position).getJobid());
						mid = Integer.parseInt(beans.get(position)
								.getMessageid());
						worktime = beans.get(position).getWorktime();
					} catch (Exception e) {

					}
					// 同意
							ConfirmDialog confirmDialog = new ConfirmDialog(
							context, "您确定本次操作吗？", jobid, isFlag, mid,
							handler, ConfirmDialog.tongzhi_confirm_daogang,worktime);
					confirmDialog.init();

				} else if (beans.get(position).getType().equals("5")) {
					// 同意
					ConfirmDialog confirmDialog = new ConfirmDialog(context,
							"您确定本次操作吗？", beans.get(position).getJobid(), 1,
							handler, ConfirmDialog.tongzhi_agree);
					confirmDialog.init();
				}
			}
		});

		holder.jujue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (beans.get(position).getType().equals("1")) {
					isFlag = 2;
					int jobid = 0;
					int mid = 0;
					try {
						jobid = Integer.parseInt(beans.get(position).getJobid());
						// A failure here leaves jobid or mid at 0, but worktime is still passed,
						// because it is read in the dialog call outside the try.
						mid = Integer.parseInt(beans.get(position).getMessageid());
					} catch (Exception e) {

					}
					// 拒绝
					ConfirmDialog confirmDialog = new ConfirmDialog(context,
							"您确定本次操作吗？", jobid, isFlag, mid, handler,
							ConfirmDialog.tongzhi_jujue_daogang,beans.get(position).getWorktime());
					confirmDialog.init();

				} else if (beans.get(position).getType().equals("5")) {
					// 拒绝
					ConfirmDialog confirmDialog = new ConfirmDialog(context,
							"您确定本次操作吗？", beans.get(position).getJobid(), 2,
							handler, ConfirmDialog.tongzhi_jujue);
					confirmDialog.init();
				}
			}
		});
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox cb = (CheckBox) view;
				// The box has already toggled when onClick runs, so isChecked gives the new state
				// to store.
				if (cb.isChecked()) {
					mChecked.set(position, true);
				} else {
					mChecked.set(position, false);
				}
			}
		});

		// A position past the end of mChecked, which happens when beans has grown since the flags
		// were built, leaves the box in its inflated state.
		if (position < mChecked.size())
			holder.cb.setChecked(mChecked.get(position));
		return convertView;
	}

	/**
	 * Groups the views of one row and is stored as its tag; inside this adapter this nested class
	 * hides the package-level ViewHolder.
	 */
	class ViewHolder {
		TextView tv_title, tv_desc, tv_time, agree, jujue, yicaozuo;
		CheckBox cb;
	}
	/**
	 * Every ConfirmDialog gets this handler. An answer that went through reloads the list, so the
	 * row shows the server's state.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The text is read before the switch, and any code other than 1001, 1004 and 1005 is
			// ignored.
			String msg2 = msg.getData().getString("msg");
			switch (msg.what) {
			case 1001:
			case 1005:
				MyToastUtil.toastMsg(context, msg2);
				break;
			case 1004:
				MyToastUtil.toastMsg(context, msg2);
				// iNotifyAble is a static field read at this moment, so it must be set by the time
				// code 1004 arrives.
				MessageAct.iNotifyAble.NotifyList();
				break;
			}
		}
	};

}
