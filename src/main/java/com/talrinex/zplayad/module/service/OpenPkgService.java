package com.talrinex.zplayad.module.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.appinfo.AppInfoUtils;
import com.talrinex.zplayad.common.db.AdDbManager;
import com.talrinex.zplayad.common.install.InstallRecordHelper;
import com.talrinex.zplayad.report.EventReporter;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.entity.AdEvent;
import com.talrinex.zplayad.entity.AdInstallInfo;

import java.io.File;

public class OpenPkgService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger2.info("OpenPkgService", "服务创建！");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context appContext = this.getApplicationContext();

        String pkg = intent.getStringExtra("pkg");
        AdInstallInfo info = AdDbManager.getInstance(appContext).find("packagename", pkg);

        if (info != null) {
            Logger2.info("OpenPkgService", "包名：" + pkg + "存在于待安装的表中，认为是广告sdk下载的该应用安装成功...");

            Logger2.info("OpenPkgService", "将激活事件上报到服务器...");

            // 激活事件：type=5，screenStatus=1，dispTime=9999，dispStatus=1
            AdEvent adEvent = new AdEvent(AdPrefs.getString(appContext, "appKey"), AdPrefs.getString(appContext, "uuid"),
                    info.getRequestId(), info.getAdId(), 5, 1, 9999,
                    1, AdPrefs.getString(appContext, "initBackData"), info.getRequestBackData(), null,
                    null);

            File f = new File(info.getSavePath());

            if (f.exists()) {
                f.delete();
            }
            EventReporter.sendEvent(appContext, adEvent);
            AdDbManager.getInstance(appContext).delete("id", String.valueOf(info.getId()));
            
            InstallRecordHelper.removeInstallRecord(appContext,pkg);
            Logger2.debug("tracker", "installation finish!");
            Logger2.debug("tracker", "context=" + appContext);
            Logger2.debug("tracker", "adID=" + info.getAdId());
            
            ParamMap map = new ParamMap();
            map.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
            map.putExtra("SPECIAL_V_NAME", AppInfoUtils.getCurrentPackageName(appContext));
            map.putExtra("SPECIAL_V_CODE", String.valueOf(AppInfoUtils.getAppVersionCode(appContext)));
            map.putExtra("SPECIAL_CHANNEL", "adcorp");
            map.putExtra("version", "1.3.0");
            // add one event
            AnalyticsTracker.getInstance().trackEvent("Adcorp", "installed", info.getAdId(), 0, map);
            Log.i("avatar","Install Finish");
        } else {
            Logger2.info("OpenPkgService", "包名：" + pkg + "不存在于待安装的表中，认为不是广告sdk下载的该应用，不进行任何处理...");
        }
        
        
        // 不至于服务被杀死之后马上就重启
        return START_NOT_STICKY;
    }

}
