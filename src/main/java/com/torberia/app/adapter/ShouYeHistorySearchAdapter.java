package com.torberia.app.adapter;

import android.content.Context;

import com.belvabex.R;

import java.util.List;

/**
 * The search page's history words, one tag per grid cell.
 */
public class ShouYeHistorySearchAdapter extends NameAdapter<String> {

	public ShouYeHistorySearchAdapter(Context context, List<String> list) {
		super(context, list, R.layout.item_search_tag_adapter);
	}

	@Override
	protected String name(String item) {
		return item;
	}
}
