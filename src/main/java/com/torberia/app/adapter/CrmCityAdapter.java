package com.torberia.app.adapter;

import android.content.Context;

import com.belvabex.R;
import com.torberia.app.bean.CRMCity;

import java.util.List;

/**
 * Area names of the CRM area table (résumé place picker), one per row.
 */
public class CrmCityAdapter extends NameAdapter<CRMCity> {

	public CrmCityAdapter(List<CRMCity> list, Context context) {
		super(context, list, R.layout.item_text_list_adapter);
	}

	@Override
	protected String name(CRMCity item) {
		return item.getName();
	}
}
