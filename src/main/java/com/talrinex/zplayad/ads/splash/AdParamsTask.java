/*
 * Gathers the request parameters for a splash ad on a background thread, then sends the request
 * from the main thread. doInBackground reads SplashAD's activity, width, height and appId. It
 * fills the shared WebRequestTask with keys stored in AdPrefs, the ad size, device and network
 * values, nearby Wi-Fi SSIDs, the current cell id and, when the app declares both location
 * permissions, its coordinates. Any exception returns false, so onPostExecute reports failure
 * through the splash callback and sends nothing; on success it hands requester a
 * SplashResponseHandler that holds this task.
 */
package com.talrinex.zplayad.ads.splash;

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

class AdParamsTask extends AsyncTask<Void, Void, Boolean> {

	final SplashAD splashAD;
	final WebRequestTask requester;

	AdParamsTask(SplashAD splashAD, WebRequestTask task) {
		this.splashAD = splashAD;
		requester = task;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			requester.addStringParam("appKey",
					AdPrefs.getString(splashAD.activity, "appKey"));
			requester.addStringParam("uuid",
					AdPrefs.getString(splashAD.activity, "uuid"));
			requester.addIntParam("adWidth", splashAD.width);
			requester.addIntParam("adHeight", splashAD.height);
			requester.addIntParam("adType", 6);
			requester.addIntParam("screenMode",
					ScreenModeUtil.getScreenOrientation(splashAD.activity));
			requester.addStringParam("initBackData",
					AdPrefs.getString(splashAD.activity, "initBackData"));
			requester.addIntParam("iswifi",
					WebRequestTask.isWifiConnected(splashAD.activity) ? 1 : 0);
			requester.addStringParam("adLocationID", splashAD.appId);
			TelephonyManager telManager = (TelephonyManager) splashAD.activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			requester.addStringParam("plmn",
					DeviceInfo.getSimOperator(splashAD.activity));
			requester.addStringParam("sdkVersion", "android1.3.0");
			requester.addIntParam("osVersion", DeviceInfo.getSdkVersion());
			requester.addIntParam("netEnv",
					DeviceInfo.getNetworkLevel(splashAD.activity));
			WifiManager wifiManager = (WifiManager) splashAD.activity
					.getSystemService(Context.WIFI_SERVICE);
			// Each scan result adds its SSID in scan order, so duplicate network names stay as
			// separate entries.
			List<ScanResult> list = wifiManager.getScanResults();
			int size = list.size();
			List<String> ssidList = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				ssidList.add(list.get(i).SSID);
			}
			requester.addListParam("wifiList", ssidList);
			CellLocation cellLocation = telManager.getCellLocation();
			// cellInfo stays 0 when there is no cell location or it is neither GSM nor CDMA. A GSM
			// location yields its cell id and a CDMA one its base station id.
			int cellInfo = 0;
			if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
				Logger2.info("SplashAD", "GSM");
				GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
				cellInfo = gsmCellLocation.getCid();
			}
			// The two location classes are separate types, so at most one of these branches sets
			// cellInfo.
			if (cellLocation != null
					&& cellLocation instanceof CdmaCellLocation) {
				Logger2.info("SplashAD", "CDMA");
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
				cellInfo = cdmaCellLocation.getBaseStationId();
			}
			requester.addIntParam("cellInfo", cellInfo);

			String packageName = AppInfoUtils.getCurrentPackageName(splashAD.activity);
			requester.addStringParam("packageName", packageName);
			PackageInfo packageInfo = null;
			// 获取当前APP的所需权限
			PackageManager pm = splashAD.activity.getPackageManager();
			try {
				packageInfo = pm.getPackageInfo(packageName,
						PackageManager.GET_PERMISSIONS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// requestedPermissions lists the permissions the manifest declares, not the ones the
			// user has granted.
			String[] permission = packageInfo.requestedPermissions;
			boolean isLocationPermission = false, isCoarseLocationPermission = false;
			for (String p : permission) {
				if ("android.permission.ACCESS_COARSE_LOCATION".equals(p)) {
					isCoarseLocationPermission = true;
				}
				if ("android.permission.ACCESS_FINE_LOCATION".equals(p)) {
					isLocationPermission = true;
				}
			}
			// Both fine and coarse must be declared. For example, an app that declares only
			// ACCESS_COARSE_LOCATION sends "0.0" for both lat and lng.
			if (isLocationPermission && isCoarseLocationPermission) {
				Logger2.info("SplashAD", "提交位置");
				DeviceInfo.LocationInfo locationInfo = DeviceInfo
						.getLocation(splashAD.activity);
				requester.addStringParam("lat", locationInfo.latitude);
				requester.addStringParam("lng", locationInfo.longitude);
			} else {
				Logger2.info("SplashAD", "不提交位置");
				requester.addStringParam("lat", "0.0");
				requester.addStringParam("lng", "0.0");
			}
		} catch (Exception ex) {
			Logger2.error("SplashAD", "", ex);
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (!success) {
			splashAD.callback.onSplashFailed("参数获取错误");
			Logger2.warn("SplashAD", "参数获取错误");
			return;
		}
		// Runs on the main thread after doInBackground has finished, so every parameter is already
		// in place when the request goes out.
		requester.send(new SplashResponseHandler(this));
		super.onPostExecute(success);
	}
}
