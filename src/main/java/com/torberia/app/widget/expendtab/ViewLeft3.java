package com.torberia.app.widget.expendtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvabex.R;
import com.torberia.app.adapter.TextAdapter;

import java.util.ArrayList;

/**
 * Work-time panel with fixed choices. A click reports the row position and its text; the lists
 * send the text as their time filter ("时间不限" as none).
 */
public class ViewLeft3 extends RelativeLayout implements ViewBaseAction {

	private final String items[] = {"时间不限", "今天", "明天", "周末"};
	private ListView mListView;
	private OnSelectListener mOnSelectListener;
	private ArrayList<String> data = new ArrayList<String>();
	private TextAdapter adapter;

	public ViewLeft3(Context context) {
		super(context);
		init(context);
	}

	public ViewLeft3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		for (String item : items) {
			data.add(item);
		}
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, data, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue("" + position, data.get(position));
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}
}
