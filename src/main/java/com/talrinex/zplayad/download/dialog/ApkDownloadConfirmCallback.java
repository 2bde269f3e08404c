/*
 * Handles the user's answer to the APK download prompt, using the activity and ad data held by the
 * owning DownloadTaskHandler.
 */
package com.talrinex.zplayad.download.dialog;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.common.download.DownloadManager2;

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
            Logger2.info("DownloadAPkBrowserHandler", "指向一个apk文件，开始进行下载...");
            // On confirm, the ad's resource URL is replaced with the APK path before
            // DownloadManager2 starts, so the download uses that path.
            owner.adData.setResUrl(apkPath);
            DownloadManager2.download(owner.activity, owner.adData);
        } else {
            // On decline, control returns to DialogUtil.startDownload with the same ad data.
            DialogUtil.startDownload(owner.activity, owner.adData);
        }
    }
}
