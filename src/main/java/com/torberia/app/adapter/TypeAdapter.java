package com.torberia.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.bean.Dictionary;

import java.util.List;

/**
 * Dictionary names (job type, nature, sort, school, education), one per row. Every row of the list
 * is shown, because the host maps a tapped position straight back to its own list.
 */
public class TypeAdapter extends NameAdapter<Dictionary> {
	/**
	 * true (the two-argument form) centres the names; false lines them up on the left.
	 */
	private boolean isCenter = true;

	public TypeAdapter(List<Dictionary> list, Context context) {
		super(context, list, R.layout.item_text_list_adapter);
	}

	public TypeAdapter(List<Dictionary> list, Context context, boolean isCenter) {
		this(list, context);
		this.isCenter = isCenter;
	}

	@Override
	protected String name(Dictionary item) {
		return item.getC_name();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.tv_name)).setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
		return view;
	}
}
