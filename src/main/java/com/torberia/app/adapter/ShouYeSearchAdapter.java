package com.torberia.app.adapter;

import android.content.Context;

import com.belvabex.R;
import com.torberia.app.bean.HotSearch;

import java.util.List;

/**
 * The search page's hot words, one tag per grid cell.
 */
public class ShouYeSearchAdapter extends NameAdapter<HotSearch> {

	public ShouYeSearchAdapter(Context context, List<HotSearch> list) {
		super(context, list, R.layout.item_search_tag_adapter);
	}

	@Override
	protected String name(HotSearch item) {
		return item.getName();
	}
}
