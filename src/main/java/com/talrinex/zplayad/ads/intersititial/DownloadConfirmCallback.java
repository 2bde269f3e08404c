package com.talrinex.zplayad.ads.intersititial;

import com.talrinex.zplayad.entity.AdData;
import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.common.download.DownloadManager2;
import com.talrinex.zplayad.download.dialog.DialogUtil;

class DownloadConfirmCallback implements DialogUtil.DownloadConfirmListener {
    final IntersititialAd.AdWebViewClient webViewClient;
    final AdData adData;
    final IntersititialAd ad;

    DownloadConfirmCallback(IntersititialAd.AdWebViewClient webViewClient, AdData adData, IntersititialAd ad) {
        this.webViewClient = webViewClient;
        this.adData = adData;
        this.ad = ad;
    }

    @Override
    public void onConfirmResult(boolean isContinue) {
        if (isContinue) {
            Logger2.info(this.ad.logTag, "点击下载");
            DownloadManager2.download(this.ad.activity, this.adData);
        } else {
            DialogUtil.startDownload(this.ad.activity, this.adData);
        }
    }

}
