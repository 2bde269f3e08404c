package com.talrinex.zplayad.module.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.common.db.AdDbManager;
import com.talrinex.zplayad.common.download.DownloadManager2;
import com.talrinex.zplayad.entity.AdInstallInfo;

import java.io.File;
import java.net.URI;

/**
 * 广播应用下载完成(系统广播的应用)
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info("DownloadCompleteReceiver", "接收到了downloadComplete的广播...");

        final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        Logger2.info("DownloadCompleteReceiver", "该次下载任务ID：" + downloadId);

        try {
            // 通过downloadId查找是否在我们自主下载的集合中
            AdInstallInfo info = AdDbManager.getInstance(context).find("downloadid", String.valueOf(downloadId));

            // 不是自己的downloadId
            if (info == null) {
                Logger2.info("DownloadCompleteReceiver", "非本应用下载，无操作");

            } else {
                // 是我们自己要正常激活才能上报激活事件的广告
                Logger2.info("DownloadCompleteReceiver", "查询该次下载的详细信息...");
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);

                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cur = dm.query(query);

                // 下载成功
                if (cur.moveToNext()
                        && cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    Logger2.info("DownloadCompleteReceiver", "该次下载任务下载成功了...");

                    URI uri = URI.create(cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));

                    File file = new File(uri);

                    String realSavePath = info.getSavePath();
                    Logger2.info("DownloadCompleteReceiver", "设定保存路径：" + realSavePath);

                    String trueSavePath = file.getAbsolutePath();
                    info.setLocalPath(trueSavePath);
                    AdDbManager.getInstance(context).update(info);

                    Logger2.info("DownloadCompleteReceiver", "真实保存路径：" + trueSavePath);

                    DownloadManager2.handleDownloadComplete(context, String.valueOf(downloadId), realSavePath, true);

                }
                cur.close();
            }
        } catch (Exception e) {
            Logger2.error("DownloadCompleteReceiver", e.getMessage(), e);
            return;
        }
    }
}
