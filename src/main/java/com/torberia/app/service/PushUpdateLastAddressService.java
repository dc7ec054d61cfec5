package com.torberia.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torberia.app.AppContext;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;

import net.tsz.afinal.FinalHttp;

/**
 * Started-only service. It takes one location fix on creation, then asks for a new fix every five
 * minutes and posts each fix to the server.
 */
public class PushUpdateLastAddressService extends Service {

	private MyThread myThread;
	private boolean flag = true;
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private double max_y;
	private double max_x;
	private String address;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

		};
	};
	private Handler handler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			initLocation();
		};
	};

	/**
	 * Binding is not supported. Clients must use startService.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		myThread = new MyThread();
		myThread.start();

		initLocation();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The worker loop checks flag only between sleeps, so it can run up to five more minutes
		// after destroy.
		flag = false;
	}

	private void initLocation() {
		mLocClient = new LocationClient(this.getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(900);
		option.setIsNeedAddress(true);
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	private class MyThread extends Thread {

		@Override
		public void run() {
			while (flag) {
				System.out.println("发送请求");
				try {
					// The sleep is 1000 * 60 * 5 = 300000 ms, which is 5 minutes. The sleep comes
					// before the send, so the first repeat arrives five minutes after the fix from
					// onCreate.
					Thread.sleep(1000 * 60 * 5);
					// handler2 was created on the service's thread, so initLocation runs there and
					// not on this worker thread. Each message builds and starts a new
					// LocationClient.
					handler2.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("------------------------调用了定位");
			FinalHttp http = new FinalHttp();
			// Both branches do the same work: they store the fix in AppContext.LAT/LONG and post
			// it with a 30-second timeout. An empty uid does not stop the post.
			if (!TextUtils.isEmpty(SafePreference
					.getUid(PushUpdateLastAddressService.this))) {
				http.configTimeout(30000);
				AppContext.LAT = location.getLatitude();
				AppContext.LONG = location.getLongitude();
				// The URL helper takes longitude before latitude.
				http.post(WebUrlUtil.setUserLocation(PushUpdateLastAddressService.this,
						location.getLongitude(), location.getLatitude()), null);
			} else {

				http.configTimeout(30000);
				AppContext.LAT = location.getLatitude();
				AppContext.LONG = location.getLongitude();

				http.post(WebUrlUtil.setUserLocation(PushUpdateLastAddressService.this,
						location.getLongitude(), location.getLatitude()), null);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
