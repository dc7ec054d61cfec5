package com.torberia.app.widget.expendtab;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvabex.R;

import java.util.ArrayList;

/**
 * A row of filter tabs. Tapping tab i drops its panel (view i of setValue) down under the row;
 * tapping it again, choosing in the panel (the host calls onPressBack) or touching outside closes
 * it. A tab's title is the text the host last set for it.
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	private ArrayList<TextView> tabs = new ArrayList<TextView>();
	private ArrayList<RelativeLayout> panels = new ArrayList<RelativeLayout>();
	private ArrayList<View> views = new ArrayList<View>();
	private PopupWindow popupWindow;
	private int selectedPosition = -1;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);
		// no exit animation, so a panel is free again as soon as it is closed
		if (Build.VERSION.SDK_INT >= 23) {
			popupWindow.setExitTransition(null);
		}
	}

	/**
	 * One tab per text; textArray.get(i) is the first title of tab i and viewArray.get(i) its panel.
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		Context context = getContext();
		removeAllViews();
		tabs.clear();
		panels.clear();
		views = new ArrayList<View>(viewArray);
		int tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
		int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		for (int i = 0; i < textArray.size(); i++) {
			if (i > 0) {
				View line = new View(context);
				line.setBackgroundColor(getResources().getColor(R.color.gray_bg));
				LayoutParams lp = new LayoutParams(1, lineHeight);
				lp.gravity = Gravity.CENTER_VERTICAL;
				addView(line, lp);
			}
			TextView tab = new TextView(context);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setTextColor(getResources().getColorStateList(R.color.title_toggle_text));
			tab.setText(textArray.get(i));
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(position);
				}
			});
			addView(tab, new LayoutParams(0, tabHeight, 1));
			tabs.add(tab);

			RelativeLayout panel = new RelativeLayout(context);
			if (i < viewArray.size()) {
				View view = viewArray.get(i);
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				panel.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			panels.add(panel);
		}
	}

	private void onTabClick(int position) {
		boolean wasOpen = popupWindow.isShowing() && selectedPosition == position;
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (wasOpen || position >= panels.size()) {
			return;
		}
		selectedPosition = position;
		tabs.get(position).setSelected(true);
		popupWindow.setContentView(panels.get(position));
		if (position < views.size() && views.get(position) instanceof ViewBaseAction) {
			((ViewBaseAction) views.get(position)).show();
		}
		popupWindow.showAsDropDown(this);
	}

	@Override
	public void onDismiss() {
		if (selectedPosition >= 0 && selectedPosition < tabs.size()) {
			tabs.get(selectedPosition).setSelected(false);
			if (selectedPosition < views.size() && views.get(selectedPosition) instanceof ViewBaseAction) {
				((ViewBaseAction) views.get(selectedPosition)).hide();
			}
		}
		selectedPosition = -1;
	}

	/**
	 * Closes the open panel. Returns true when one was open, false when there was none.
	 */
	public boolean onPressBack() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

	public String getTitle(int position) {
		if (position >= 0 && position < tabs.size()) {
			return tabs.get(position).getText().toString();
		}
		return "";
	}

	public void setTitle(String title, int position) {
		if (position >= 0 && position < tabs.size()) {
			tabs.get(position).setText(title);
		}
	}
}
