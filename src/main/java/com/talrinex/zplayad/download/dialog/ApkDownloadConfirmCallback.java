package com.talrinex.zplayad.download.dialog;

import com.talrinex.zplayad.download.Logger;
import com.talrinex.zplayad.download.manager.DownloadManager;

class ApkDownloadConfirmCallback implements DialogUtil.DownloadConfirmListener {

    final DownloadTaskHandler owner;
    final String apkPath;

    ApkDownloadConfirmCallback(DownloadTaskHandler owner, String apkPath) {
        this.owner = owner;
        this.apkPath = apkPath;
    }

    @Override
    public void onConfirmResult(boolean isConfirm) {
        if (isConfirm) {
            Logger.log("DownloadAPkBrowserHandler", "指向一个apk文件，开始进行下载...");
            owner.adData.setLandingUrl(apkPath);
            DownloadManager.download(owner.activity, owner.adData);
        } else {
            DialogUtil.startDownload(owner.activity, owner.adData);
        }
    }
}
