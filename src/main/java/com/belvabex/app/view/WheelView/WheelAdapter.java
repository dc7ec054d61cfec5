package com.belvabex.app.view.WheelView;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	
	/**
	 * Gets the item text at the given index.
	 * 
	 * @return the wheel item text
	 */
	String getItem(int index);

	/**
	 * Gets items count.
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets maximum item length.
	 * 
	 * @return maximum length of values
	 */
	int getMaximumLength();
}
