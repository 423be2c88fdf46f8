/*
 * At application start, seeds the static longitude and latitude from each enabled provider's last
 * known fix and subscribes to updates from each of them. Both values stay 0.0 until a first fix
 * arrives.
 */
package com.example.huigaocz;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 应用：保存设备当前的经纬度（第一次定位前为 0.0）
 */
public class MyApplication extends Application implements LocationListener {
	public static Double longitude = 0.0;
	public static Double latitude = 0.0;

	@Override
	public void onCreate() {
		super.onCreate();
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Without location permission the request throws SecurityException. It is only printed,
		// and both coordinates keep their current values.
		try {
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
				}
				// Asks each provider for updates at most every 10000 ms, with a minimum distance
				// of 0, so every fix that arrives overwrites the static values.
				manager.requestLocationUpdates(provider, 10000, 0, this);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		longitude = location.getLongitude();
		latitude = location.getLatitude();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
