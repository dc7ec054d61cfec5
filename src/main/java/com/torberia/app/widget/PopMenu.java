package com.torberia.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvabex.R;

import java.util.ArrayList;

/**
 * A drop-down menu of text items under an anchor view. The host hears taps through its
 * AdapterView.OnItemClickListener and closes the menu with dismiss().
 */
public class PopMenu {
	private ArrayList<String> itemList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView listView;
	private PopupWindow popupWindow;

	public PopMenu(Context context) {
		adapter = new ArrayAdapter<String>(context, R.layout.item_text_list_adapter, R.id.tv_name, itemList);
		listView = new ListView(context);
		listView.setBackgroundColor(context.getResources().getColor(R.color.white));
		listView.setAdapter(adapter);
		int width = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
		popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	public void addItems(String[] items) {
		for (String item : items) {
			itemList.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
