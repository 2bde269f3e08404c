package com.talrinex.zplayad.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 按权限级别获取最近一次的位置信息
 */
public class LocationProvider {

	private static final LocationProvider INSTANCE = new LocationProvider();

	public static LocationProvider getInstance() {
		return INSTANCE;
	}

	/**
	 * @return 最近一次的位置，没有权限、定位关闭或没有位置时返回null
	 */
	public Location getLocation(Context context) {
		String provider;
		switch (LocationUtils.getLocationLevel(context)) {
		case LEVEL_FINE:
			provider = LocationManager.GPS_PROVIDER;
			break;
		case LEVEL_COARSE:
			provider = LocationManager.NETWORK_PROVIDER;
			break;
		default:
			return null;
		}
		if (!LocationUtils.isProviderEnabled(context, provider)) {
			return null;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			return lm.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		}
	}
}
