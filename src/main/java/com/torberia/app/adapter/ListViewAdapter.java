package com.torberia.app.adapter;

import android.content.Context;

import com.belvabex.R;

import java.util.ArrayList;

/**
 * Plain text rows (the area pop-up list).
 */
public class ListViewAdapter extends NameAdapter<String> {

	public ListViewAdapter(Context context, ArrayList<String> list) {
		super(context, list, R.layout.item_text_list_adapter);
	}

	@Override
	protected String name(String item) {
		return item;
	}
}
