package com.torberia.app.adapter;

import android.content.Context;

import com.belvabex.R;

import java.util.List;

/**
 * Job-intention words of the guide page, one tag per grid cell. The host toggles a cell's
 * activated state (drawn as chosen) on item click and keeps the choice itself.
 */
public class YiXiangGridViewChooseAdapter extends NameAdapter<String> {

	public YiXiangGridViewChooseAdapter(Context context, List<String> list) {
		super(context, list, R.layout.item_search_tag_adapter);
	}

	@Override
	protected String name(String item) {
		return item;
	}
}
