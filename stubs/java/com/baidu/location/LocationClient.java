// Stand-in for Baidu's location SDK (a device): reports the position the settings give (system properties device.*).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() and each requestLocation() report one fix, on the main thread, to every registered
 * listener (no repeats by scan span). The fix is read from the system properties device.lat,
 * device.lng, device.address, device.province, device.city at each report.
 */
public class LocationClient {
	public static final String DEFAULT_LAT = "31.2304";
	public static final String DEFAULT_LNG = "121.4737";
	public static final String DEFAULT_PROVINCE = "上海市";
	public static final String DEFAULT_CITY = "上海市";
	public static final String DEFAULT_ADDRESS = "上海市黄浦区人民大道200号";

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			report();
		}
	}

	private void report() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = currentFix();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	/** The position the settings give now. */
	public static BDLocation currentFix() {
		BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(System.getProperty("device.lat", DEFAULT_LAT));
		location.longitude = Double.parseDouble(System.getProperty("device.lng", DEFAULT_LNG));
		location.addrStr = System.getProperty("device.address", DEFAULT_ADDRESS);
		location.province = System.getProperty("device.province", DEFAULT_PROVINCE);
		location.city = System.getProperty("device.city", DEFAULT_CITY);
		return location;
	}
}
