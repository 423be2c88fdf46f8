/*
 * A lazily created singleton whose isNetWorkAccess reports whether an active network exists and is
 * connected; it returns false when there is no active network.
 */
package com.example.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpUtil {
	private static HttpUtil instance;

	public static synchronized HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	/**
	 * 是否联网了
	 */
	public boolean isNetWorkAccess(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
