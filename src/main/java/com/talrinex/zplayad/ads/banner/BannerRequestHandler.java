/*
 * Turns the ad server's reply to a banner request into a loaded off-screen WebView. If the banner
 * is still running, it copies the data object into an AdData and stores the server's refresh
 * interval. It then works out the container's pixel size from its width and the banner's
 * configured aspect ratio. Next it sizes and centers the next WebView and the two badges, and
 * loads the ad HTML into that view. Request failures, empty data, zero sizes and parse errors go
 * to the banner's failure callback.
 */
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
    public void onResult(String json, String message) {
        // Replies that arrive after the banner has stopped are dropped with no callback.
        if (this.client.bannerAD.running) {
            // A null body means the request itself failed, and the transport's message is passed
            // on unchanged.
            if (json == null && this.client.bannerAD.callback != null) {
                this.client.bannerAD.callback.onBannerRequestFailed(message);
            } else {
                try {
                    JSONObject response = new JSONObject(json);
                    // The data value is read as a string first, so an empty or literal "null"
                    // value is reported as having no ad before it is parsed as an object.
                    String data = response.getString("data");
                    if (data == null || "".equals(data) || ("null".equals(data) && this.client.bannerAD.callback != null)) {
                        this.client.bannerAD.callback.onBannerRequestFailed("无广告");
                        Logger2.error("BannerAD", "Banner 无广告");
                        return;
                    }
                    JSONObject jsonData = response.getJSONObject("data");
                    AdData adData = new AdData();
                    adData.setRequestId(jsonData.getString("requestId"));
                    adData.setRequestBackData(jsonData.getString("requestBackData"));
                    adData.setAdId(jsonData.getString("adId"));
                    adData.setAdWidth(jsonData.getInt("adWidth"));
                    adData.setAdHeight(jsonData.getInt("adHeight"));
                    adData.setAdType(jsonData.getInt("adType"));
                    adData.setHtml(jsonData.getString("html"));
                    adData.setUrl(jsonData.getString("url"));
                    adData.setResUrl(jsonData.getString("resUrl"));
                    adData.setDisplayTrackerUrl(jsonData.getString("displayTrackerUrl"));
                    adData.setClickTrackerUrl(jsonData.getString("clickTrackerUrl"));
                    adData.setClickType(jsonData.getInt("clickType"));
                    adData.setSupportPreDownload(jsonData.getInt("supportPreDoload"));
                    JSONObject config = jsonData.getJSONObject("config");
                    // The server's bInterval replaces the banner's refresh interval and is also
                    // saved under the bInterval key in the activity's preferences.
                    this.client.bannerAD.refreshInterval = config.getInt("bInterval");
                    AdPrefs.putInt(this.client.bannerAD.activity, "bInterval", this.client.bannerAD.refreshInterval);
                    adData.setDownloadPackageName(jsonData.getString("downloadPackageName"));
                    adData.setDownloadFileName(jsonData.getString("downloadFileName"));
                    adData.setDownloadVersion(jsonData.getInt("downloadVersion"));
                    adData.setServerSupport(jsonData.getInt("isServerSupport"));
                    int width = this.client.bannerAD.container.getWidth();
                    // Before layout the container can report a width of 0, so the width from its
                    // layout params is used instead.
                    if (width == 0) {
                        width = this.client.bannerAD.container.getLayoutParams().width;
                    }
                    Logger2.debug("BannerAD", "容器宽为：" + width);
                    // The height follows the banner's own adWidth/adHeight ratio, not the ad's.
                    // For example, a 320x50 setting gives a ratio of 6.4, so a 720 px width
                    // becomes 720x112, truncated from 112.5.
                    float ratio = (float) this.client.bannerAD.adWidth / this.client.bannerAD.adHeight;
                    this.client.bannerAD.pixelWidth = width;
                    this.client.bannerAD.pixelHeight = (int) (this.client.bannerAD.pixelWidth / ratio);
                    Logger2.info("BannerAD", "处理后的容器尺寸为：" + this.client.bannerAD.pixelWidth + "x" + this.client.bannerAD.pixelHeight);
                    // A zero dimension means there is no container width, or a width so small that
                    // the truncated height is 0, and this aborts the load as a failure.
                    if (this.client.bannerAD.pixelWidth == 0 || this.client.bannerAD.pixelHeight == 0) {
                        this.client.bannerAD.callback.onBannerRequestFailed("Banner请求失败");
                        Logger2.error("BannerAD", "Banner Banner请求失败");
                        return;
                    }
                    // computeBannerSize turns the ad's reported size into the pixel size given to
                    // the next WebView, which is centered in its parent.
                    ADSize bannerSize = this.client.bannerAD.computeBannerSize(adData.getAdWidth(), adData.getAdHeight());
                    FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(bannerSize.getWidth(), bannerSize.getHeight());
                    bannerParams.gravity = Gravity.CENTER;
                    this.client.bannerAD.nextView.setLayoutParams(bannerParams);
                    // center the scaled banner inside the container and align the badges to its edges
                    int horizontalMargin = (this.client.bannerAD.pixelWidth - bannerSize.getWidth()) / 2;
                    // Each margin is half the leftover space on its axis. For example, a 720x112
                    // area and a 640x100 banner give margins of 40 and 6.
                    int verticalMargin = (this.client.bannerAD.pixelHeight - bannerSize.getHeight()) / 2;
                    FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) this.client.bannerAD.bottomBadge.getLayoutParams();
                    bottomParams.leftMargin = horizontalMargin;
                    bottomParams.bottomMargin = verticalMargin;
                    this.client.bannerAD.bottomBadge.setLayoutParams(bottomParams);
                    FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) this.client.bannerAD.topBadge.getLayoutParams();
                    topParams.leftMargin = horizontalMargin;
                    topParams.topMargin = verticalMargin;
                    this.client.bannerAD.topBadge.setLayoutParams(topParams);
                    Logger2.info("BannerAD", "wc=" + horizontalMargin + ",hc=" + verticalMargin);
                    // On the first load the outer ad container is sized to the computed area and
                    // centered. On later loads the next view is made invisible, which keeps its
                    // layout space, while the new ad loads.
                    if (this.client.bannerAD.loadState == BannerAD.LoadState.FIRST) {
                        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(this.client.bannerAD.pixelWidth, this.client.bannerAD.pixelHeight);
                        containerParams.gravity = Gravity.CENTER;
                        this.client.bannerAD.adContainer.setLayoutParams(containerParams);
                    } else if (this.client.bannerAD.loadState == BannerAD.LoadState.NEXT) {
                        this.client.bannerAD.nextView.setVisibility(View.INVISIBLE);
                    }
                    // Attaching the AdData as the tag keeps the ad's details with the view that
                    // shows it.
                    this.client.bannerAD.nextView.setTag(adData);
                    // There is no base or history URL; the HTML string is rendered directly as
                    // UTF-8 text/html.
                    this.client.bannerAD.nextView.loadDataWithBaseURL(null, adData.getHtml(), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    this.client.bannerAD.callback.onBannerRequestFailed("Banner请求失败");
                    Logger2.debug("BannerAD", "Banner Banner请求失败", e);
                }
            }
        }
    }
}
