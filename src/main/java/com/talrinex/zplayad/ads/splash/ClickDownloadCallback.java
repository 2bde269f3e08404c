/*
 * Handles the answer to the download confirmation dialog for a clicked splash ad. Confirming
 * starts the download at once through DownloadManager2 with the stored AdData. Declining passes
 * the same activity and ad to DialogUtil.startDownload instead.
 */
package com.talrinex.zplayad.ads.splash;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.download.dialog.DialogUtil;
import com.talrinex.zplayad.common.download.DownloadManager2;
import com.talrinex.zplayad.entity.AdData;

class ClickDownloadCallback implements DialogUtil.DownloadConfirmListener {
	
	final SplashAD.SplashWebViewClient client;
	final AdData adEntry;
	
	ClickDownloadCallback(SplashAD.SplashWebViewClient client, AdData data) {
		this.client = client;
		this.adEntry = data;
	}
	
	@Override
	public void onConfirmResult(boolean isDownload) {
		if (isDownload) {
			Logger2.info("SplashAD", "点击下载");
			DownloadManager2.download(client.splashAD.activity, adEntry);
		} else {
			DialogUtil.startDownload(client.splashAD.activity, adEntry);
		}
	}
}
