// Stand-in for afinal's FinalHttp (library not served): POSTs over HttpURLConnection off the main thread, answers on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalHttp");
			t.setDaemon(true);
			return t;
		}
	});

	private int timeout = 30000;

	public FinalHttp() {
	}

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void post(String url, AjaxCallBack<String> callBack) {
		post(url, null, callBack);
	}

	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (callBack != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				callBack.onStart();
			} else {
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onStart();
					}
				});
			}
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				String body = null;
				Throwable error = null;
				for (int attempt = 1; ; attempt++) {
					status = 0;
					error = null;
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
						try {
							conn.setConnectTimeout(timeout);
							conn.setReadTimeout(timeout);
							conn.setRequestMethod("POST");
							conn.setRequestProperty("Connection", "close");
							conn.setDoOutput(true);
							byte[] data = new byte[0];
							if (params != null) {
								String boundary = "----FinalHttp" + Long.toHexString(System.nanoTime());
								conn.setRequestProperty("Content-Type", params.contentType(boundary));
								data = params.body(boundary);
							}
							conn.setFixedLengthStreamingMode(data.length);
							OutputStream out = conn.getOutputStream();
							out.write(data);
							out.close();
							status = conn.getResponseCode();
							InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
							body = in == null ? "" : read(in, charset(conn.getContentType()));
							if (status < 200 || status >= 300) {
								error = new IOException("HTTP " + status + " " + conn.getResponseMessage());
							}
						} finally {
							conn.disconnect();
						}
					} catch (Throwable t) {
						error = t;
						body = t.getMessage();
					}
					// as Android's HTTP client does, a connection reset before any answer is tried once more
					if (attempt > 1 || status != 0 || !(error instanceof SocketException) || error instanceof ConnectException) {
						break;
					}
				}
				if (callBack == null) {
					return;
				}
				final int errorNo = status;
				final String result = body;
				final Throwable failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callBack.onSuccess(result);
						} else {
							callBack.onFailure(failure, errorNo, result);
						}
					}
				});
			}
		});
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString(charset);
		} finally {
			in.close();
		}
	}

	/** Percent-encodes spaces and characters outside ASCII as UTF-8, as an Android HTTP client sends them. */
	static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			if (b <= ' ' || b == 0x7f) {
				sb.append(String.format("%%%02X", b & 0xff));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}
}
