package com.torberia.app.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框的最大字数，超出的部分截掉
 */
public class MaxLengthWatcher implements TextWatcher {

	private int maxLen;
	private EditText editText;

	public MaxLengthWatcher(int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			editText.setText(s.subSequence(0, maxLen));
			Selection.setSelection(editText.getText(), maxLen);
		}
	}
}
