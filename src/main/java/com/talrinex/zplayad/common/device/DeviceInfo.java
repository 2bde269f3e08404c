/*
 * Collects device facts through static helpers that each query an Android system service, setting
 * or resource: screen size, model, identifiers, SIM and carrier data, mobile network class,
 * orientation and location. The only state kept between calls is the device ID, which is cached in
 * AdPrefs under "deviceID" after the first non-empty read. getNetworkLevel is built on
 * getNetworkGeneration, which first checks isSimReady. getLocation turns the LocationProvider fix
 * into strings, using "0.0" when there is no fix.
 */
package com.talrinex.zplayad.common.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.common.location.LocationProvider;
import com.talrinex.zplayad.report.WebRequestTask;
import com.talrinex.zplayad.common.storage.AdPrefs;

/**
 * 记录设备信息工具类
 */

public class DeviceInfo {
    /**
     * 计算屏幕对角线尺寸
     *
     * @return 对角线像素数 / (160 * density)，即以英寸计的屏幕尺寸
     */
    public static double dipDistance(int px, int py, float densityDpi) {
        // Takes the pixel diagonal and divides by 160 times the third argument, so that argument
        // acts as a density scale factor. Example: 1080 x 1920 at 3.0 gives sqrt(1166400 +
        // 3686400) ≈ 2202.9, and 2202.9 / 480 ≈ 4.59 inches.
        double wr = Math.pow(px, 2);
        double hr = Math.pow(py, 2);
        double pixelsD = Math.sqrt(wr + hr);
        return (pixelsD / (160 * densityDpi));
    }

    /**
     * 获取设备型号
     *
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备ID
     *
     */
    public static String getDeviceId(Context context) {
        // The cached value is tried first, so TelephonyManager is queried only while nothing
        // non-empty is stored.
        String deviceId = AdPrefs.getString(context, "deviceID");
        if (StringUtils.isEmpty(deviceId)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            // A null ID becomes "" so callers never receive null from this path.
            if (deviceId == null) deviceId = "";
            // Only a non-empty ID is stored, so an empty result makes the next call query the
            // telephony service again.
            if (!StringUtils.isEmpty(deviceId)) AdPrefs.putString(context, "deviceID", deviceId);
        }
        return deviceId;
    }

    /**
     * 检查是否使用全屏
     */
    public static boolean isFullScreen(Activity activity) {
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // This is a bitmask test of the window's own layout flags, so it reflects FLAG_FULLSCREEN
        // only and not other ways of hiding system bars.
        return (params.flags & flag) != 0;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String s = tm.getSubscriberId();
        if (s == null) s = "";
        return s;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String s;
        // A missing connection info and a null address both end up as "".
        if (info != null) {
            s = info.getMacAddress();
            if (s == null) s = "";
        } else {
            s = "";
        }
        return s;
    }

    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String s = tm.getSimOperator();
        if (s == null) s = "";
        return s;
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static int getNetworkGeneration(Context context) {
        // With no ready SIM the network type is never read and the result is 0.
        if (isSimReady(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = tm.getNetworkType();
            // Prints the raw TelephonyManager type code to standard error on every call.
            System.err.println(networkType);
            switch (networkType)
            {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return 3;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
            }
            // Any type not listed above, such as NETWORK_TYPE_UNKNOWN, falls out of the switch and
            // returns 0.
            return 0;
        }
        return 0;
    }

    /**
     * 判断屏幕是否横屏
     *
     */
    public static boolean isLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取网络状态
     *
     * @param context 上下文
     * @return 网络环境类型
     */
    public static int getNetworkLevel(Context context) {
        // The returned level is a separate scale from the generation: 2G or unknown gives 0, 3G
        // gives 1, 4G gives 2 and WiFi gives 3. For example, generation 4 maps to level 2.
        int network = 0; // 2g
        String networkName = null;
        // A WiFi connection takes priority, so the cellular generation is only checked when WiFi
        // is not connected.
        if (WebRequestTask.isWifiConnected(context)) {
            network = 3;
            networkName = "wifi";
        } else {
            switch (getNetworkGeneration(context)) {
                // Generation 0 (no ready SIM or an unlisted type) is grouped with 2G, so it also
                // gives level 0.
                case 0:
                case 2: {
                    networkName = "2g";
                    network = 0;
                } break;
                case 3: {
                    networkName = "3g";
                    network = 1;
                } break;
                case 4: {
                    networkName = "4g";
                    network = 2;
                } break;
            }
        }
        Logger2.info("PhoneInfoHandler", "当前网络环境：" + networkName);
        return network;
    }

    // 获取gps位置信息
    public static class LocationInfo {
        public String latitude;
        public String longitude;
    }

    /**
     * 获取gps信息
     */
    public static LocationInfo getLocation(Context context) {
        Location location = LocationProvider.getInstance().getLocation(context);
        LocationInfo info = new LocationInfo();
        // Without a fix both fields are "0.0", so they are never null. However, callers cannot
        // tell a missing fix from a real reading at 0,0.
        if (location != null) {
            info.latitude = String.valueOf(location.getLatitude());
            info.longitude = String.valueOf(location.getLongitude());
        } else {
            info.latitude = "0.0";
            info.longitude = "0.0";
        }
        return info;
    }
}
