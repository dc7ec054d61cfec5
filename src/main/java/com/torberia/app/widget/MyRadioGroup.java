package com.torberia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that keeps exactly one of the RadioButtons anywhere inside it checked, also when
 * they sit in nested rows (a plain RadioGroup only groups its direct children).
 */
public class MyRadioGroup extends LinearLayout {
	private final List<RadioButton> buttons = new ArrayList<RadioButton>();
	private int checkedId = View.NO_ID;

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		collect(this);
	}

	private void collect(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				final RadioButton button = (RadioButton) child;
				if (button.getId() == View.NO_ID) {
					button.setId(View.generateViewId());
				}
				buttons.add(button);
				if (button.isChecked()) {
					check(button);
				}
				button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton view, boolean isChecked) {
						if (isChecked) {
							check(button);
						}
					}
				});
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child);
			}
		}
	}

	private void check(RadioButton chosen) {
		checkedId = chosen.getId();
		for (RadioButton b : buttons) {
			if (b != chosen && b.isChecked()) {
				b.setChecked(false);
			}
		}
	}

	/**
	 * The id of the checked RadioButton, or View.NO_ID (-1) when none is checked.
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}
}
