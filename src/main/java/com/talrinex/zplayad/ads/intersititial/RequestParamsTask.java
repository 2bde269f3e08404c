package com.talrinex.zplayad.ads.intersititial;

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
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.report.WebRequestTask;
import com.talrinex.zplayad.download.dialog.ScreenModeUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
class RequestParamsTask extends AsyncTask {
    final IntersititialAd ad;
    final WebRequestTask requestParams;

    RequestParamsTask(IntersititialAd ad, WebRequestTask requestParams) {
        super();
        this.ad = ad;
        this.requestParams = requestParams;
    }
    
    protected Boolean buildRequestParams(Void... arg0) {
        Boolean success = true;
        try {
            this.requestParams.addStringParam("appKey",
                    AdPrefs.getString(this.ad.activity, "appKey"));
            this.requestParams.addStringParam(
                    "uuid",
                    AdPrefs.getString(this.ad.activity, "uuid"));
            this.requestParams.addStringParam("adWidth", "0");
            this.requestParams.addStringParam("adHeight", "0");
            this.requestParams.addIntParam("adType", 3);
            this.requestParams.addIntParam(
                    "screenMode",
                    ScreenModeUtil.getScreenOrientation(this.ad.activity));
            this.requestParams.addStringParam("initBackData",
                    AdPrefs.getString(this.ad.activity, "initBackData"));
            this.requestParams.addIntParam("iswifi",
                    WebRequestTask.isWifiConnected(this.ad.activity) ? 1 : 0);
            this.requestParams.addStringParam("adLocationID", this.ad.adLocationId);
            this.requestParams.addStringParam("plmn",DeviceInfo.getSimOperator(this.ad.activity));
            this.requestParams.addStringParam("sdkVersion", "android1.3.0");
            this.requestParams.addIntParam("osVersion", DeviceInfo.getSdkVersion());
            this.requestParams.addIntParam("netEnv", DeviceInfo.getNetworkLevel(this.ad.activity));
            //wifi列表
            WifiManager wifimanage = (WifiManager) ad.activity.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> wifiList = wifimanage.getScanResults();
            int wifiSize = wifiList.size();
            List<String> wifiNameList = new ArrayList<String>();
			for(int i = 0; i< wifiSize; ++i){
				wifiNameList.add(wifiList.get(i).SSID);
			}
			this.requestParams.addListParam("wifiList", wifiNameList);
			TelephonyManager telephonyManager = (TelephonyManager)this.ad.activity.
					getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation cellLocation = telephonyManager.getCellLocation();
			int cellInfo =0;
			if (cellLocation != null) {
				if (cellLocation instanceof GsmCellLocation) {
					GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
					cellInfo = gsmCellLocation.getCid();
					Logger2.info(this.ad.logTag, "GSM");
				}
			}
			if (cellLocation != null) {
				if (cellLocation instanceof CdmaCellLocation) {
					CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
					cellInfo =  cdmaCellLocation.getBaseStationId();
					Logger2.info(this.ad.logTag, "CDMA");
				}
			}
			this.requestParams.addIntParam("cellInfo",cellInfo);
            
			String appPkgName = null;
            if (null != this.ad.activity) {
            	appPkgName = AppInfoUtils.getCurrentPackageName(this.ad.activity);
            }
			this.requestParams.addStringParam("packageName",
			        appPkgName);
			
            PackageManager locationPm = null;
            if (null != this.ad.activity) {
            	locationPm = this.ad.activity.getPackageManager();
            }
			PackageInfo permissionInfo = null;
			try {
				permissionInfo = locationPm.getPackageInfo(appPkgName, PackageManager.GET_PERMISSIONS); 
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
			 String [] allPermissions=permissionInfo.requestedPermissions;   //Here contains all the requested permissions
			 boolean hasCoarse=false;
			 boolean hasFine=false;
			 for(String p : allPermissions){
			    if("android.permission.ACCESS_COARSE_LOCATION".equals(p)){
			          hasCoarse=true;
			    }
			    if("android.permission.ACCESS_FINE_LOCATION".equals(p)){
				          hasFine=true;
			    }
			 }
			 if(hasFine && hasCoarse){
				 Logger2.info(this.ad.logTag, "提交位置");
	            DeviceInfo.LocationInfo location = DeviceInfo.getLocation(this.ad.activity);
	            this.requestParams.addStringParam("lat", location.latitude);
	            this.requestParams.addStringParam("lng", location.longitude);
			 }else{
				 Logger2.info(this.ad.logTag, "不提交位置");
				 this.requestParams.addStringParam("lat", "0.0");
		         this.requestParams.addStringParam("lng", "0.0");
			 }
        } catch (Exception e) {
            Logger2.error(this.ad.logTag, "", e);
            success = false;
        }
        return success;
    }

    protected void handleResult(Boolean result) {
        if (!result) {
            this.ad.callback.onIntersititialRequestFailed("参数获取错误");
            Logger2.info(this.ad.logTag, "参数获取错误");
        } else {
            this.ad.onParamsReady(this.requestParams);
            super.onPostExecute(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return this.buildRequestParams((Void[]) arg0);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleResult((Boolean) result);
    }
}
