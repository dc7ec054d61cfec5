// Stand-in for the IM SDK's ParcelUtils (SDK not served): the String read/write the app's custom messages use for their Parcelable code.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

	/** Writes one String (null allowed); readFromParcel reads it back in the same order. */
	public static void writeToParcel(Parcel out, String value) {
		out.writeString(value);
	}

	public static String readFromParcel(Parcel in) {
		return in.readString();
	}
}
