package com.talrinex.zplayad.common.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.common.db.AdDbManager;
import com.talrinex.zplayad.common.install.InstallRecordHelper;
import com.talrinex.zplayad.entity.AdData;
import com.talrinex.zplayad.entity.AdInstallInfo;

import java.io.File;

/**
 * 广告应用下载与安装
 */
public class DownloadManager2 {

    /**
     * 用系统DownloadManager下载推广应用，并记录到数据库
     */
    public static void download(Context context, AdData adData) {
        String pkg = adData.getDownloadPackageName();
        if (InstallRecordHelper.hasInstallRecord(context, pkg)) {
            Logger2.info("DownloadManager2", "应用：" + pkg + "正在下载中，不重复下载");
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(adData.getResUrl()));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, adData.getDownloadFileName());
        request.setTitle(adData.getAppName() != null ? adData.getAppName() : adData.getDownloadFileName());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = dm.enqueue(request);
        Logger2.info("DownloadManager2", "开始下载：" + adData.getResUrl() + "，下载任务ID：" + downloadId);

        String savePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                adData.getDownloadFileName()).getAbsolutePath();

        AdInstallInfo info = new AdInstallInfo();
        info.setDownloadId(downloadId);
        info.setPackageName(pkg);
        info.setSavePath(savePath);
        info.setRequestId(adData.getRequestId());
        info.setAdId(adData.getAdId());
        info.setRequestBackData(adData.getRequestBackData());
        AdDbManager.getInstance(context).insert(info);

        InstallRecordHelper.addInstallRecord(context, pkg);
    }

    /**
     * 下载完成后调起系统安装
     */
    public static void handleDownloadComplete(Context context, String downloadId, String savePath, boolean success) {
        if (!success) {
            Logger2.info("DownloadManager2", "下载任务ID：" + downloadId + "下载失败");
            return;
        }
        Logger2.info("DownloadManager2", "下载任务ID：" + downloadId + "下载完成，开始安装：" + savePath);

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(dm.getUriForDownloadedFile(Long.parseLong(downloadId)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
