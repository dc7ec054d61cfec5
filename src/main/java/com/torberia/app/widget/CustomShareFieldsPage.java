package com.torberia.app.widget;

/**
 * Fields of the share sheet. No page here lets the user edit them, so every field keeps the value
 * the caller proposes.
 */
public class CustomShareFieldsPage {

	public static String getString(String key, String defaultValue) {
		return defaultValue;
	}
}
