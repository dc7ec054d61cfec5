// Stand-in for Baidu's location SDK (a device): one position fix, as LocationClient reports it from the settings.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeOffLineLocation = 66;

	double latitude;
	double longitude;
	String addrStr;
	String province;
	String city;
	int locType = TypeNetWorkLocation;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public float getDirection() {
		return 0f;
	}

	public int getLocType() {
		return locType;
	}

	@Override
	public String toString() {
		return "BDLocation[" + latitude + "," + longitude + " " + addrStr + "]";
	}
}
