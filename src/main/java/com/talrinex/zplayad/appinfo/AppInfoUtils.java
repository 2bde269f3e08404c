/*
 * Answers package-manager questions about this app and others, and sends a product identifier to
 * an app-store page. jumpToApp first checks that the identifier has a config entry and that the
 * store package is installed. It then reads the store's version code and either opens one of two
 * store deep links built from the config map or declines. All methods are static and keep no
 * state, and both version helpers return 0 when the lookup fails.
 */
package com.talrinex.zplayad.appinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

public class AppInfoUtils {
    /**
     * 获取当前APP的包名
     */
    public static String getCurrentPackageName(Context context) {
        // Stays null if getPackageName throws, so callers may receive null.
        String packageName = null;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * 打开APP方法
     */
    public static void launchApp(Activity activity, String packageName) {
        Intent launchIntent = activity.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        }
    }

    /**
     * 判断乐商店是否已安装
     */
    public static boolean isLenovoStoreInstalled(Activity activity) {
        boolean installed = false;
        try {
            // Only whether this throws matters; the returned info is discarded, and the flag lets
            // the lookup also match a package that is uninstalled but still has a data directory.
            activity.getPackageManager().getApplicationInfo(
                    "com.lenovo.leos.appstore",
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name returns false without querying the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(packageName,
                    0);
            if (info == null) {
                return false;
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 产品跳转(乐商店) @return true(乐商店未安装、无适合产品映射或此乐商店版本不支持) false已跳转乐商店
     */
    public static boolean jumpToApp(String str, Activity context) {
        // 判断此产品是否是可跳转乐商店产品 判断乐商店是否安装
        if (!LenovoAppConfig.isValid(str) || !isLenovoStoreInstalled(context)) {
            // True signals that no store page was opened.
            return true;
        }

        Map<String, String> map = LenovoAppConfig.getConfig(str);
        int currentVersionCode = 0;
        int targetVersionCode = 0;

        // 参数获取
        targetVersionCode = Integer.parseInt(map.get("versioncode"));
        currentVersionCode = getLenovoStoreVersionCode(context);
        String initUrl = map.get("initUrl");
        String source = map.get("source");
        String packages = map.get("packages");
        String cType = map.get("cType");
        // For example, store version 5000 with cType "2" opens the activity.do link, while 80100
        // with "2" skips this branch and reaches the appinfo2.do link.
        if (currentVersionCode >= 240 && currentVersionCode < 80100
                && cType.equals("2")) {
            String uriStr = "leapp://ptn/activity.do?targetUrl=" + initUrl
                    + "&Source=" + source;
            Intent launchIntent = new Intent();
            launchIntent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(uriStr);
            launchIntent.setData(uri);
            context.startActivity(launchIntent);
            return false;
        } else if (currentVersionCode < 80100 || !cType.equals("2")) {
            return true;
        }
        // Only store versions of 80100 or higher with cType "2" get here, and this link also
        // carries the target version code.
        String uriStr = "leapp://ptn/appinfo2.do?packagename=" + packages
                + "&versioncode=" + targetVersionCode + "&Source=" + source;
        Intent launchIntent = new Intent();
        launchIntent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(uriStr);
        launchIntent.setData(uri);
        context.startActivity(launchIntent);
        return false;
    }

    /**
     * 获得乐商店版本号
     */
    public static int getLenovoStoreVersionCode(Activity activity) {
        int versioncode = 0;
        try {
            // Any failure, including the store being absent, leaves 0, which jumpToApp treats as
            // too old for either link.
            versioncode = activity.getPackageManager().getPackageInfo(
                    "com.lenovo.leos.appstore", 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * 获取apk版本号
     */
    public static int getAppVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            String pkName = ctx.getPackageName();
            // A failure is logged rather than thrown, and the method returns 0.
            versionCode = ctx.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
            Log.v("info", e.toString());
        }
        return versionCode;

    }
}
