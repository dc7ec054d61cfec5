// Stand-in for MagicWindow's SDK: its start-up settings (kept, not used).
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {
	boolean debugModel;
	boolean pageTrackWithFragment;
	int sharePlatform;

	public MWConfiguration(Context context) {
	}

	public MWConfiguration setDebugModel(boolean debugModel) {
		this.debugModel = debugModel;
		return this;
	}

	public MWConfiguration setPageTrackWithFragment(boolean pageTrackWithFragment) {
		this.pageTrackWithFragment = pageTrackWithFragment;
		return this;
	}

	public MWConfiguration setSharePlatform(int sharePlatform) {
		this.sharePlatform = sharePlatform;
		return this;
	}
}
