package com.torberia.app.widget.expendtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvabex.R;
import com.belvabex.basic.dao.BaseDao;
import com.torberia.app.adapter.TextAdapter;
import com.torberia.app.bean.Dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * Job-type panel: the stored type dictionary (state '2'). A click reports the type's c_id and its
 * name.
 */
public class ViewLeft extends RelativeLayout implements ViewBaseAction {

	private ListView mListView;
	private OnSelectListener mOnSelectListener;
	private Context mContext;
	private final String where;
	protected ArrayList<Dictionary> dataList = new ArrayList<Dictionary>();
	private ArrayList<String> data = new ArrayList<String>();
	private TextAdapter adapter;

	public ViewLeft(Context context) {
		this(context, null);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		this(context, attrs, "state='2'");
	}

	/**
	 * A panel of the stored dictionary rows that where selects.
	 */
	protected ViewLeft(Context context, AttributeSet attrs, String where) {
		super(context, attrs);
		this.where = where;
		init(context);
	}

	/**
	 * Refills both lists together, so row i names dataList entry i.
	 */
	private void getData() {
		List<Dictionary> types = new BaseDao<Dictionary>(mContext).findAllByWhereOrderBy(Dictionary.class, where, "id");
		dataList.clear();
		data.clear();
		for (int i = 0; i < types.size(); i++) {
			dataList.add(types.get(i));
			data.add(types.get(i).getC_name());
		}
	}

	/**
	 * Re-reads the stored rows (after the dictionary has been fetched).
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
