package com.talrinex.zplayad;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.talrinex.zplayad.appinfo.AppInfoUtils;
import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.common.device.DeviceInfo;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.config.AdUrls;
import com.talrinex.zplayad.download.dialog.TerminalUtils;
import com.talrinex.zplayad.interf.InitCallBack;
import com.talrinex.zplayad.report.WebRequestTask;

/**
 * 广告SDK入口：初始化
 */
public class ZplayAD {

    /**
     * 初始化SDK，成功后保存uuid和initBackData
     */
    public static void startInit(Activity activity, String appKey, InitCallBack callBack) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        AdPrefs.putString(activity, "appKey", appKey);
        AdPrefs.putInt(activity, "screenWidth", dm.widthPixels);
        AdPrefs.putInt(activity, "screenHeight", dm.heightPixels);
        Logger2.info("ZplayAD", "开始初始化，appKey=" + appKey);

        WebRequestTask task = new WebRequestTask(AdUrls.Endpoints.getInitUrl(), activity);
        task.addStringParam("appKey", appKey);
        task.addStringParam("packageName", AppInfoUtils.getCurrentPackageName(activity));
        task.addStringParam("sdkVersion", "android1.3.0");
        task.addStringParam("deviceModel", DeviceInfo.getDeviceModel());
        task.addStringParam("androidId", DeviceInfo.getAndroidId(activity));
        task.addIntParam("osVersion", DeviceInfo.getSdkVersion());
        task.addStringParam("plmn", DeviceInfo.getSimOperator(activity));
        task.addIntParam("netEnv", DeviceInfo.getNetworkLevel(activity));
        task.addIntParam("screenWidth", dm.widthPixels);
        task.addIntParam("screenHeight", dm.heightPixels);
        task.addIntParam("screenType", TerminalUtils.getScreenType(dm.widthPixels, dm.heightPixels, dm.density));
        task.send(new InitResultHandler(activity, callBack));
    }
}
