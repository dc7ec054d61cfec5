package com.torberia.app.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class MobileInfoUtil {

    /**
     * Never returns null. A null device ID or any exception, such as a missing permission, gives
     * "".
     */
    public final static String getIMEI(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			if (imei == null)
				imei = "";
		} catch (Exception e) {
			e.printStackTrace();
			imei = "";
		}
		return imei;
	}

    /**
     * True only when the package manager knows pkgName. NameNotFoundException maps to false.
     */
    public final static boolean isPkgInstalled(Context context, String pkgName){
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if(packageInfo == null){
            return false;
        }else{
            return true;
        }
    }
}
