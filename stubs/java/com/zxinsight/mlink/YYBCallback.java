// Stand-in for MagicWindow's deep-link SDK: told whether a link waits in the app store (here it never does).
package com.zxinsight.mlink;

import android.content.Context;

public interface YYBCallback {
	void onFailed(Context context);
}
