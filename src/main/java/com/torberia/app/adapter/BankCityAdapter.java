package com.torberia.app.adapter;

import android.content.Context;

import com.belvabex.R;

import java.util.List;

/**
 * Province or city names of the bank-account area picker, one per row.
 */
public class BankCityAdapter extends NameAdapter<String> {

	public BankCityAdapter(List<String> list, Context context) {
		super(context, list, R.layout.item_text_list_adapter);
	}

	@Override
	protected String name(String item) {
		return item;
	}
}
