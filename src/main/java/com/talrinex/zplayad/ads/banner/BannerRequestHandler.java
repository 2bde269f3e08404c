package com.talrinex.zplayad.ads.banner;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.report.ResultCallback;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.entity.ADSize;
import com.talrinex.zplayad.entity.AdData;

import org.json.JSONException;
import org.json.JSONObject;

class BannerRequestHandler implements ResultCallback {

    final BannerRequestTask client;

    BannerRequestHandler(BannerRequestTask bannerRequestTask) {
        this.client = bannerRequestTask;
    }

    @Override
    public void onResult(String str, String str2) {
        if (this.client.bannerAD.running) {
            if (str == null && this.client.bannerAD.callback != null) {
                this.client.bannerAD.callback.onBannerRequestFailed(str2);
            } else {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    String string = jSONObject.getString("data");
                    if (string == null || "".equals(string) || ("null".equals(string) && this.client.bannerAD.callback != null)) {
                        this.client.bannerAD.callback.onBannerRequestFailed("无广告");
                        Logger2.error("BannerAD", "Banner 无广告");
                        return;
                    }
                    JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                    AdData adData = new AdData();
                    adData.setRequestId(jSONObject2.getString("requestId"));
                    adData.setRequestBackData(jSONObject2.getString("requestBackData"));
                    adData.setAdId(jSONObject2.getString("adId"));
                    adData.setAdWidth(jSONObject2.getInt("adWidth"));
                    adData.setAdHeight(jSONObject2.getInt("adHeight"));
                    adData.setAdType(jSONObject2.getInt("adType"));
                    adData.setHtml(jSONObject2.getString("html"));
                    adData.setUrl(jSONObject2.getString("url"));
                    adData.setResUrl(jSONObject2.getString("resUrl"));
                    adData.setDisplayTrackerUrl(jSONObject2.getString("displayTrackerUrl"));
                    adData.setClickTrackerUrl(jSONObject2.getString("clickTrackerUrl"));
                    adData.setClickType(jSONObject2.getInt("clickType"));
                    adData.setSupportPreDownload(jSONObject2.getInt("supportPreDoload"));
                    JSONObject jSONObject3 = jSONObject2.getJSONObject("config");
                    this.client.bannerAD.refreshInterval = jSONObject3.getInt("bInterval");
                    AdPrefs.putInt(this.client.bannerAD.activity, "bInterval", this.client.bannerAD.refreshInterval);
                    adData.setDownloadPackageName(jSONObject2.getString("downloadPackageName"));
                    adData.setDownloadFileName(jSONObject2.getString("downloadFileName"));
                    adData.setDownloadVersion(jSONObject2.getInt("downloadVersion"));
                    adData.setServerSupport(jSONObject2.getInt("isServerSupport"));
                    int width = this.client.bannerAD.container.getWidth();
                    if (width == 0) {
                        width = this.client.bannerAD.container.getLayoutParams().width;
                    }
                    Logger2.debug("BannerAD", "容器宽为：" + width);
                    float f = ((float) this.client.bannerAD.adWidth) / ((float) this.client.bannerAD.adHeight);
                    this.client.bannerAD.pixelWidth = width;
                    this.client.bannerAD.pixelHeight = (int) (((float) this.client.bannerAD.pixelWidth) / f);
                    Logger2.info("BannerAD", "处理后的容器尺寸为：" + this.client.bannerAD.pixelWidth + "x" + this.client.bannerAD.pixelHeight);
                    if (this.client.bannerAD.pixelWidth == 0 || this.client.bannerAD.pixelHeight == 0) {
                        this.client.bannerAD.callback.onBannerRequestFailed("Banner请求失败");
                        Logger2.error("BannerAD", "Banner Banner请求失败");
                        return;
                    }
                    ADSize computeBannerSize = this.client.bannerAD.computeBannerSize(adData.getAdWidth(), adData.getAdHeight());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(computeBannerSize.getWidth(), computeBannerSize.getHeight());
                    layoutParams.gravity = Gravity.CENTER;
                    this.client.bannerAD.nextView.setLayoutParams(layoutParams);
                    // center the scaled banner inside the container and align the badges to its edges
                    int width2 = (this.client.bannerAD.pixelWidth - computeBannerSize.getWidth()) / 2;
                    int height = (this.client.bannerAD.pixelHeight - computeBannerSize.getHeight()) / 2;
                    FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.client.bannerAD.bottomBadge.getLayoutParams();
                    layoutParams2.leftMargin = width2;
                    layoutParams2.bottomMargin = height;
                    this.client.bannerAD.bottomBadge.setLayoutParams(layoutParams2);
                    FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) this.client.bannerAD.topBadge.getLayoutParams();
                    layoutParams3.leftMargin = width2;
                    layoutParams3.topMargin = height;
                    this.client.bannerAD.topBadge.setLayoutParams(layoutParams3);
                    Logger2.info("BannerAD", "wc=" + width2 + ",hc=" + height);
                    if (this.client.bannerAD.loadState == BannerAD.LoadState.FIRST) {
                        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(this.client.bannerAD.pixelWidth, this.client.bannerAD.pixelHeight);
                        layoutParams4.gravity = Gravity.CENTER;
                        this.client.bannerAD.adContainer.setLayoutParams(layoutParams4);
                    } else if (this.client.bannerAD.loadState == BannerAD.LoadState.NEXT) {
                        this.client.bannerAD.nextView.setVisibility(View.INVISIBLE);
                    }
                    this.client.bannerAD.nextView.setTag(adData);
                    this.client.bannerAD.nextView.loadDataWithBaseURL(null, adData.getHtml(), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    this.client.bannerAD.callback.onBannerRequestFailed("Banner请求失败");
                    Logger2.debug("BannerAD", "Banner Banner请求失败", e);
                }
            }
        }
    }
}
