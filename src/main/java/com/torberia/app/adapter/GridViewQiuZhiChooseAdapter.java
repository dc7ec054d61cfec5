/*
 * Shows job-intention labels as grid cells whose activated state marks a selection, starting with
 * the labels that equal an entry of chooseList. A user toggle is stored per position in toggledMap
 * and overrides chooseList from then on. When the context is EditMyQiuZhiActivity, every state
 * change is copied into its gvChooseMap. Selecting a cell is allowed only while that activity's
 * isMaxYiXiang returns false; otherwise a toast is shown.
 */
package com.torberia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.ui.my.EditMyQiuZhiActivity;
import com.torberia.app.utils.MyToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridViewQiuZhiChooseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> jobslist;
	private List<String> chooseList;
	/**
	 * Positions the user has clicked, true for selected. They are keyed by position, so a choice
	 * survives view recycling.
	 */
	private Map<Integer, Boolean> toggledMap = new HashMap<Integer, Boolean>();
	private class HolderView{
		TextView tv_date;
	}
	public GridViewQiuZhiChooseAdapter(Context context, List<String> jobslist) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Without chooseList, no cell starts selected.
		this.jobslist = jobslist;
	}
	public GridViewQiuZhiChooseAdapter(Context context, List<String> jobslist,List<String> chooseList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.jobslist = jobslist;
		this.chooseList=chooseList;
	}

	@Override
	public int getCount() {
		return jobslist.size();
	}

	@Override
	public Object getItem(int position) {
		return jobslist.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_for_gridview_choose,
					null);
			holderView=new HolderView();
			holderView.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		// Every non-matching entry before a match sets false, and a match sets true and stops the
		// loop. The final state is therefore true exactly when some entry equals the label. An
		// empty chooseList sets nothing. A state the user has toggled is kept as toggled.
		Boolean toggled = toggledMap.get(position);
		if (toggled != null) {
			holderView.tv_date.setActivated(toggled);
		} else if (chooseList != null) {
			for (int i = 0; i < chooseList.size(); i++) {
				if(chooseList.get(i).equals(jobslist.get(position))){
					holderView.tv_date.setActivated(true);
					if (context instanceof EditMyQiuZhiActivity) {
						((EditMyQiuZhiActivity) context).gvChooseMap.put(position,
								true);
					}
					break;
				}else{
					holderView.tv_date.setActivated(false);
					if (context instanceof EditMyQiuZhiActivity) {
						((EditMyQiuZhiActivity) context).gvChooseMap.put(position,
								false);
					}
				}
			}
		}

		// A new listener that captures this position is set on every bind, so a recycled view acts
		// for the row it now shows.
		holderView.tv_date.setText(jobslist.get(position));
		holderView.tv_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deselecting needs no check. Selecting goes through the activity's limit check,
				// so when the context is not EditMyQiuZhiActivity a click can deselect but never
				// select.
				if (v.isActivated()) {
					v.setActivated(false);
					toggledMap.put(position, false);
					if (context instanceof EditMyQiuZhiActivity) {
						((EditMyQiuZhiActivity) context).gvChooseMap.put(position,
								false);
					}
				} else {
					if (context instanceof EditMyQiuZhiActivity) {
						// isMaxYiXiang decides the limit; the toast text states it as five.
						if (!((EditMyQiuZhiActivity) context).isMaxYiXiang()) {
							v.setActivated(true);
							toggledMap.put(position, true);
							if (context instanceof EditMyQiuZhiActivity) {
								((EditMyQiuZhiActivity) context).gvChooseMap.put(
										position, true);
							}
						} else {
							MyToastUtil.toastMsg(context, "亲，最多只能选择5个求职意向。");
						}
					}

				}
			
			}
		});

		return convertView;
	}

}
