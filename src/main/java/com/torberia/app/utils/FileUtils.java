package com.torberia.app.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 图片裁剪保存目录（SD卡 formats 目录）
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	public static void createSDDir(String dirName) throws IOException {
		new File(SDPATH + dirName).mkdirs();
	}

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}
}
