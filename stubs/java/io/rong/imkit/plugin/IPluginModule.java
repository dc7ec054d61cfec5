// Stand-in for the IM kit's IPluginModule (SDK not served): a button of the conversation input's plugin bar.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
	Drawable obtainDrawable(Context context);

	String obtainTitle(Context context);

	/** The button was tapped in currentFragment's conversation (extension holds its type and target id). */
	void onClick(Fragment currentFragment, RongExtension extension);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
