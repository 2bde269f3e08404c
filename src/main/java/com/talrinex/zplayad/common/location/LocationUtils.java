/*
 * Reports whether GPS or network location is turned on and which location permission level the app
 * holds. getLocationLevel relies on hasPermission, which requires a permission to be both declared
 * in the package's manifest and granted.
 */
package com.talrinex.zplayad.common.location;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;

public final class LocationUtils {
	/**
	 * LocationManager基础相关判断
	 */
    public static final boolean isLocationEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.GPS_PROVIDER) || isProviderEnabled(context, LocationManager.NETWORK_PROVIDER);
    }
    /**
     * Returns false if LocationManager is unavailable or if asking about the provider throws
     * SecurityException.
     */
    public static final boolean isProviderEnabled(Context context, String provider) {
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        if (lm != null)
            try {
                enabled = lm.isProviderEnabled(provider);
            } catch(SecurityException e) {
                enabled = false;
            }
        return enabled;
    }

    /**
     * 权限判断
     */
    public static LocationLevel getLocationLevel(Context context) {
		// Fine is checked first, so an app that holds both permissions reports LEVEL_FINE.
		if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION"))
			return LocationLevel.LEVEL_FINE;
		if (hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION"))
			return LocationLevel.LEVEL_COARSE;
		return LocationLevel.LEVEL_OFF;
	}
    public static boolean hasPermission(Context context, String permission) {
        try {
            // Any exception thrown while reading the package or looping is printed and ends in
            // false.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String permissions[] = info.requestedPermissions;
            // The runtime grant is checked only for a permission found among the requested ones.
            // An undeclared permission gives false without calling checkCallingOrSelfPermission.
            for (int i = 0; i < permissions.length; i ++)
                if (permission.equals(permissions[i]))
                    return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
