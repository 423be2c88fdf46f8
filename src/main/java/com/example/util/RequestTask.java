/*
 * A lazily created singleton whose requestBase starts a new thread per call, reads the body of a
 * 200 response as UTF-8 text, and posts it to the callback through a main-looper Handler.
 */
package com.example.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求：在子线程里请求，在主线程里把返回的内容交给回调；请求失败时不回调
 */
public class RequestTask {
	private static RequestTask instance;

	public static synchronized RequestTask getInstance() {
		if (instance == null) {
			instance = new RequestTask();
		}
		return instance;
	}

	/**
	 * @param url 完整地址，含查询参数
	 * @param tag 调用处都传 null
	 * @param back 主线程回调
	 */
	public void requestBase(final String url, Object tag, final IHandlerBack back) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					// Connecting and reading each time out after 10 seconds, which counts as a
					// failure.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// Any other status returns with no callback, so callers get no failure signal.
					if (conn.getResponseCode() != 200) {
						return;
					}
					InputStream is = conn.getInputStream();
					final String result = IOUtil.isToStr(is);
					handler.post(new Runnable() {
						@Override
						public void run() {
							back.iHandlerBack(result);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
