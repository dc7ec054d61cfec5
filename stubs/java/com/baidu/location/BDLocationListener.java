// Stand-in for Baidu's location SDK (a device): the listener LocationClient reports each fix to.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
