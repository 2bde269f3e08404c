package com.talrinex.zplayad.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.module.service.OpenPkgService;

/**
 * 安装包完成广播监听
 */
public class InstallCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getDataString().split(":")[1];

        Logger2.info("InstallCompleteReceiver", "监听到有应用安装完成，应用包名:" + pkg + "，启交给ReportService进行处理...");

        Intent i = new Intent(context, OpenPkgService.class);
        i.putExtra("pkg", pkg);

        context.startService(i);
    }

}
