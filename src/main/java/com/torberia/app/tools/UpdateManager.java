package com.torberia.app.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.os.Handler;
import android.os.Looper;

import com.torberia.app.bean.VersionBean;
import com.torberia.app.utils.MyToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：读本地版本，提示新版本，下载安装包（带进度）后打开安装
 */
public class UpdateManager {

	private Context mContext;
	private ProgressDialog downloadDialog;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 本地的版本号（versionCode）
	 */
	public String getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "0" : String.valueOf(info.versionCode);
	}

	/**
	 * 本地的版本名（versionName）
	 */
	public static String getVersionCodeName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/**
	 * 提示有新版本；强制更新（update 为 "1"）时没有"以后再说"
	 */
	public void showNoticeDialog(final VersionBean versionBean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("发现新版本");
		builder.setMessage(versionBean.getUpdate_log());
		builder.setCancelable(false);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog(versionBean);
			}
		});
		if (!"1".equals(versionBean.getUpdate())) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.create().show();
	}

	/**
	 * 下载新版本的安装包到应用的 files 目录，显示进度，完成后打开安装
	 */
	public void showDownloadDialog(VersionBean versionBean) {
		final String url = versionBean.getUrl();
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setTitle("正在下载新版本");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMax(100);
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		final File apkFile = new File(mContext.getFilesDir(), "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = download(url, apkFile);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						downloadDialog.dismiss();
						if (ok) {
							installApk(apkFile);
						} else {
							MyToastUtil.toastMsg(mContext, "下载失败，请稍后再试");
						}
					}
				});
			}
		}).start();
	}

	private boolean download(String url, File apkFile) {
		if (url == null || url.length() == 0) {
			return false;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			final int length = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(apkFile);
			byte[] buf = new byte[8192];
			int count = 0;
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				count += len;
				if (length > 0) {
					final int progress = (int) (count * 100L / length);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							downloadDialog.setProgress(progress);
						}
					});
				}
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.belvabex.fileprovider", apkFile),
				"application/vnd.android.package-archive");
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			MyToastUtil.toastMsg(mContext, "安装包已下载：" + apkFile.getAbsolutePath());
		}
	}


	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
