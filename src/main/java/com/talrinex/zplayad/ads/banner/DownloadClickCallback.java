/*
 * Handles the answer from the download confirmation dialog for a clicked banner ad, using the
 * activity of the banner that owns the web client.
 */
package com.talrinex.zplayad.ads.banner;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.download.dialog.DialogUtil;
import com.talrinex.zplayad.common.download.DownloadManager2;
import com.talrinex.zplayad.entity.AdData;

class DownloadClickCallback implements DialogUtil.DownloadConfirmListener {

    final BannerAD.BannerWebClient client;
    final AdData adInfo;

    DownloadClickCallback(BannerAD.BannerWebClient bannerWebClient, AdData adData) {
        this.client = bannerWebClient;
        this.adInfo = adData;
    }

    @Override
    public void onConfirmResult(boolean isDownload) {
        // Confirming hands the ad straight to DownloadManager2. Declining routes the same activity
        // and ad to DialogUtil.startDownload instead.
        if (isDownload) {
            Logger2.info("BannerAD", "点击下载");
            DownloadManager2.download(this.client.banner.activity, this.adInfo);
            return;
        }
        DialogUtil.startDownload(this.client.banner.activity, this.adInfo);
    }
}
