package com.torberia.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvabex.R;

import java.util.ArrayList;

/**
 * Text rows of a filter panel. The chosen row gets selectedDrawable as background, the others
 * normalDrawable. A tap marks the row as chosen and reports it to the OnItemClickListener.
 */
public class TextAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> mList;
	private int selectedDrawable;
	private int normalDrawable;
	private float textSize = 15;
	private int selectedPos = -1;
	private OnItemClickListener mOnItemClickListener;

	public TextAdapter(Context context, ArrayList<String> list, int selectedDrawable, int normalDrawable) {
		this.inflater = LayoutInflater.from(context);
		this.mList = list;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	/**
	 * Shows list from now on (the caller may pass the list the adapter already holds).
	 */
	public void resetData(ArrayList<String> list) {
		mList = list;
	}

	/**
	 * Text size in sp.
	 */
	public void setTextSize(int size) {
		textSize = size;
	}

	/**
	 * Marks a row as chosen without redrawing the list.
	 */
	public void setSelectedPositionNoNotify(int position) {
		selectedPos = position;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text_list_adapter, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
		tv.setText(mList.get(position));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		convertView.setBackgroundResource(position == selectedPos ? selectedDrawable : normalDrawable);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedPos = position;
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, position);
				}
			}
		});
		return convertView;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
