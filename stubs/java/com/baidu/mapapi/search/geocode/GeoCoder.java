// Stand-in for Baidu's map search service (not rebuilt): answers a reverse geocode with the address the settings give.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * reverseGeoCode answers on the main thread, through the registered listener, with the asked
 * point and the address of the system property device.address (read at each answer; default as
 * LocationClient's). Without a point it answers RESULT_NOT_FOUND.
 */
public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				ReverseGeoCodeResult result = new ReverseGeoCodeResult();
				if (option == null || option.location == null) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} else {
					result.location = option.location;
					result.address = System.getProperty("device.address", LocationClient.DEFAULT_ADDRESS);
				}
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
