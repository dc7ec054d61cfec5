package com.torberia.app.utils;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * 倒计时：每秒回调 onTick，结束时回调 onFinish（传入的 Context 实现 OnTimerListener）
 */
public class DownTimerUtil {

	public interface OnTimerListener {
		void onTick(long millisUntilFinished);

		void onFinish();
	}

	private CountDownTimer timer;

	public DownTimerUtil(Context context, long millisInFuture) {
		final OnTimerListener listener = context instanceof OnTimerListener ? (OnTimerListener) context : null;
		timer = new CountDownTimer(millisInFuture, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (listener != null) {
					listener.onTick(millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
	}

	public void start() {
		timer.start();
	}

	public void cancel() {
		timer.cancel();
	}
}
