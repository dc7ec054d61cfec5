package com.torberia.app.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OtherUtils {

	/**
	 * Returns bare names, not paths, of the plain files directly inside the folder whose trimmed,
	 * lowercased name ends with endString. endString must be lowercase to match. Gives an empty
	 * list when the path cannot be listed.
	 */
	public static List<String> getDBFileName(String fileAbsolutePath,
			String endString) {
		List<String> vecFile = new ArrayList<String>();
		File file = new File(fileAbsolutePath);
		File[] subFile = file.listFiles();
		if (subFile != null) {
			for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
				if (!subFile[iFileLength].isDirectory()) {
					String filename = subFile[iFileLength].getName();
					if (filename.trim().toLowerCase().endsWith(endString)) {
						vecFile.add(filename);
					}
				}
			}
		}
		return vecFile;
	}

	public static Bitmap Bytes2Bitmap(byte[] b) {
		if (b != null) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	public static BitmapDrawable Bytes2Drawable(byte[] b) {
		Bitmap btm = Bytes2Bitmap(b);
		if (btm != null) {
			return new BitmapDrawable(btm);
		} else {
			return null;
		}
	}

	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir != null ? sdDir.toString() : null;
	}

	/**
	 * Replaces any existing file. Errors are printed and swallowed, so the caller cannot tell
	 * whether the write succeeded.
	 */
	public static void byte2File(byte[] buf, String filePath) {
		FileOutputStream fos = null;
		try {
			File file = null;
			file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			fos.write(buf);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static long lastClickTime;

	/**
	 * Returns true within 500 ms of the last accepted call. Only accepted calls move
	 * lastClickTime, so with calls at 0, 300 and 600 ms, the 300 ms call is rejected and the 600
	 * ms call is accepted. The timestamp is static and shared by every caller.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Takes the text after the last '/', so "a/b/c.png" gives "c.png". With no '/', lastIndexOf is
	 * -1 and the whole string is returned.
	 */
	public static String getFileName(String url) {
		int start = url.lastIndexOf("/");
		String stringName = url.substring(start + 1);
		return stringName;
	}
}
