/*
 * Package-level row holder pairing a check box with a name label.
 */
package com.torberia.app.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {
   CheckBox selected;
    TextView name;
}
