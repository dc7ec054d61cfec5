package com.torberia.app.adapter;

import android.content.Context;

import com.belvabex.R;
import com.torberia.app.bean.City;

import java.util.List;

/**
 * Area names (province, city or district) of the City table, one per row.
 */
public class CityAdapter extends NameAdapter<City> {

	public CityAdapter(List<City> list, Context context) {
		super(context, list, R.layout.item_text_list_adapter);
	}

	@Override
	protected String name(City item) {
		return item.getCategoryname();
	}
}
