package com.torberia.app.widget.expendtab;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.adapter.TextAdapter;
import com.torberia.app.bean.Dictionary;
import com.torberia.app.utils.HttpUtil;
import com.torberia.app.utils.WebUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sort panel: the stored sort dictionary (state '3'), fetched first when none is stored. A click
 * reports the option's c_id and its name; the lists sort by the name.
 */
public class ViewRight extends RelativeLayout implements ViewBaseAction {

	private ListView mListView;
	private OnSelectListener mOnSelectListener;
	private Context mContext;
	private ArrayList<Dictionary> dataList = new ArrayList<Dictionary>();
	private ArrayList<String> data = new ArrayList<String>();
	private TextAdapter adapter;

	public ViewRight(Context context) {
		super(context);
		init(context);
	}

	public ViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Refills both lists together, so row i names dataList entry i.
	 */
	private void getData() {
		List<Dictionary> orders = new BaseDao<Dictionary>(mContext).findAllByWhereOrderBy(Dictionary.class, "state='3'", "id");
		dataList.clear();
		data.clear();
		for (int i = 0; i < orders.size(); i++) {
			dataList.add(orders.get(i));
			data.add(orders.get(i).getC_name());
		}
	}

	/**
	 * Re-reads the stored sort options (after the dictionary has been fetched).
	 */
	public void resetData() {
		getData();
		adapter.resetData(data);
		adapter.notifyDataSetChanged();
	}

	private void init(Context context) {
		mContext = context;
		getData();
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, data, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(dataList.get(position).getC_id(), data.get(position));
				}
			}
		});
		if (dataList.isEmpty()) {
			// none stored yet (the jobs tab and the login screen fetch them; a themed list does not)
			new HttpUtil<Dictionary>().postAccessServerNoDialog(context, WebUrlUtil.getType(3, ""), new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1008) {
						resetData();
					}
				}
			}, Dictionary.class, 3, 3);
		}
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
