package com.talrinex.zplayad.ads.banner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.common.device.DeviceInfo;
import com.talrinex.zplayad.appinfo.AppInfoUtils;
import com.talrinex.zplayad.download.dialog.ScreenModeUtil;
import com.talrinex.zplayad.report.WebRequestTask;
import com.talrinex.zplayad.common.storage.AdPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner广告请求：在子线程准备请求参数，再发出请求（adType 1）
 */
class BannerRequestTask extends AsyncTask<Void, Void, Boolean> {

    final BannerAD bannerAD;
    final WebRequestTask requester;

    BannerRequestTask(BannerAD bannerAD, WebRequestTask task) {
        this.bannerAD = bannerAD;
        this.requester = task;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            requester.addStringParam("appKey", AdPrefs.getString(bannerAD.activity, "appKey"));
            requester.addStringParam("uuid", AdPrefs.getString(bannerAD.activity, "uuid"));
            requester.addIntParam("adWidth", bannerAD.adWidth);
            requester.addIntParam("adHeight", bannerAD.adHeight);
            requester.addIntParam("adType", 1);
            requester.addIntParam("screenMode", ScreenModeUtil.getScreenOrientation(bannerAD.activity));
            requester.addStringParam("initBackData", AdPrefs.getString(bannerAD.activity, "initBackData"));
            requester.addIntParam("iswifi", WebRequestTask.isWifiConnected(bannerAD.activity) ? 1 : 0);
            TelephonyManager telManager = (TelephonyManager) bannerAD.activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            requester.addStringParam("plmn", DeviceInfo.getSimOperator(bannerAD.activity));
            requester.addStringParam("sdkVersion", "android1.3.0");
            requester.addIntParam("osVersion", DeviceInfo.getSdkVersion());
            requester.addIntParam("netEnv", DeviceInfo.getNetworkLevel(bannerAD.activity));
            WifiManager wifiManager = (WifiManager) bannerAD.activity.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> list = wifiManager.getScanResults();
            List<String> ssidList = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                ssidList.add(list.get(i).SSID);
            }
            requester.addListParam("wifiList", ssidList);
            CellLocation cellLocation = telManager.getCellLocation();
            int cellInfo = 0;
            if (cellLocation instanceof GsmCellLocation) {
                Logger2.info("BannerAD", "GSM");
                cellInfo = ((GsmCellLocation) cellLocation).getCid();
            }
            if (cellLocation instanceof CdmaCellLocation) {
                Logger2.info("BannerAD", "CDMA");
                cellInfo = ((CdmaCellLocation) cellLocation).getBaseStationId();
            }
            requester.addIntParam("cellInfo", cellInfo);

            String packageName = AppInfoUtils.getCurrentPackageName(bannerAD.activity);
            requester.addStringParam("packageName", packageName);
            // 获取当前APP的所需权限
            PackageInfo packageInfo = bannerAD.activity.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS);
            boolean isLocationPermission = false, isCoarseLocationPermission = false;
            for (String p : packageInfo.requestedPermissions) {
                if ("android.permission.ACCESS_COARSE_LOCATION".equals(p)) {
                    isCoarseLocationPermission = true;
                }
                if ("android.permission.ACCESS_FINE_LOCATION".equals(p)) {
                    isLocationPermission = true;
                }
            }
            if (isLocationPermission && isCoarseLocationPermission) {
                Logger2.info("BannerAD", "提交位置");
                DeviceInfo.LocationInfo locationInfo = DeviceInfo.getLocation(bannerAD.activity);
                requester.addStringParam("lat", locationInfo.latitude);
                requester.addStringParam("lng", locationInfo.longitude);
            } else {
                Logger2.info("BannerAD", "不提交位置");
                requester.addStringParam("lat", "0.0");
                requester.addStringParam("lng", "0.0");
            }
        } catch (Exception ex) {
            Logger2.error("BannerAD", "", ex);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (!bannerAD.running) {
            return;
        }
        if (!success) {
            bannerAD.callback.onBannerRequestFailed("参数获取错误");
            Logger2.warn("BannerAD", "参数获取错误");
            return;
        }
        requester.send(new BannerRequestHandler(this));
    }
}
