/*
 * Turns the ad server's JSON reply to a splash request into a loaded ad. It does nothing once
 * SplashAD is closed. It reports failure for a null result, an empty or null data field, or any
 * JSON error. Otherwise it builds an AdData, stores the server countdown on SplashAD, tags the
 * WebView with the AdData and loads the ad HTML.
 */
package com.talrinex.zplayad.ads.splash;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.report.ResultCallback;
import com.talrinex.zplayad.entity.AdData;

import org.json.JSONException;
import org.json.JSONObject;

class SplashResponseHandler implements ResultCallback {
	
	final AdParamsTask task;
	
	SplashResponseHandler(AdParamsTask adParamsTask) {
		this.task = adParamsTask;
	}
	
	@Override
	public void onResult(String httpResult, String message) {
		// Checked first, so a reply that arrives after the splash is closed neither loads content
		// nor fires a failure callback.
		if (task.splashAD.closed)
			return;
		
		if (httpResult == null){
			task.splashAD.callback.onSplashFailed("网络错误");
			return;
		}

		try {
			JSONObject response = new JSONObject(httpResult);
			String data = response.getString("data");
			// A JSON null in data reads back as the text "null". A missing data key throws instead
			// and lands in the catch below.
			if (data == null || "".equals(data) || "null".equals(data)) {
				task.splashAD.callback.onSplashFailed("无广告");
				Logger2.warn("SplashAD", "开屏 无广告");
				return;
			}
			// Every key read below is required, and a missing key or wrong type throws into the
			// catch. The countdown is written before the download fields are read, so a failure
			// after that point still leaves the new countdown on SplashAD.
			JSONObject jsonData = response.getJSONObject("data");
			AdData adEntry = new AdData();
			adEntry.setRequestId(jsonData.getString("requestId"));// 请求id
			adEntry.setRequestBackData(jsonData.getString("requestBackData"));// 请求回传信息
			adEntry.setAdId(jsonData.getString("adId"));// 广告id
			adEntry.setAdWidth(jsonData.getInt("adWidth"));// 广告宽
			adEntry.setAdHeight(jsonData.getInt("adHeight"));// 广告高
			adEntry.setAdType(jsonData.getInt("adType"));// 广告类型 6开屏
			adEntry.setHtml(jsonData.getString("html"));// Html
			adEntry.setUrl(jsonData.getString("url"));// Url
			adEntry.setResUrl(jsonData.getString("resUrl"));// ResUrl
			adEntry.setDisplayTrackerUrl(jsonData.getString("displayTrackerUrl"));// DisplayTrackerUrl 曝光链接
			adEntry.setClickTrackerUrl(jsonData.getString("clickTrackerUrl"));// ClickTrackerUrl 点击链接
			adEntry.setClickType(jsonData.getInt("clickType"));// 点击类型
			adEntry.setSupportPreDownload(jsonData.getInt("supportPreDoload"));
			JSONObject resConfig = jsonData.getJSONObject("config");
			task.splashAD.countdown = resConfig.getInt("kInterval");// 倒计时时间配置
			adEntry.setDownloadPackageName(jsonData.getString("downloadPackageName"));// 推广应用包名
			adEntry.setDownloadFileName(jsonData.getString("downloadFileName"));// 推广应用下载名
			adEntry.setDownloadVersion(jsonData.getInt("downloadVersion"));// 推广应用的versionCode
			adEntry.setServerSupport(jsonData.getInt("isServerSupport"));
			// The AdData is attached as the WebView's tag before the HTML load starts. The load
			// uses a null base URL and no history URL.
			task.splashAD.webView.setTag(adEntry);
			task.splashAD.webView.loadDataWithBaseURL(null, adEntry.getHtml(), "text/html", "UTF-8", null);

		}catch (JSONException e) {
			task.splashAD.callback.onSplashFailed("开屏请求失败");
			Logger2.error("SplashAD", "开屏请求失败", e);
		}
	}
}
