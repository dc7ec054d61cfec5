// Stand-in for MagicWindow's SDK: start-up, which has nothing to do here.
package com.zxinsight;

public class MagicWindowSDK {
	public static void initSDK(MWConfiguration configuration) {
	}
}
