package com.talrinex.zplayad.module.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.report.WebRequestTask;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.config.AdUrls;
import com.talrinex.zplayad.entity.AdEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 负责对和各种广告相关的事件进行上报的服务，可以起到后台异步处理的作用
 */
public class ADEventReport extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AdEvent event = (AdEvent) intent.getSerializableExtra("entity");

        // 上报
        reportEvent(event);
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public IBinder onBind(Intent arg0) {

        return null;
    }

    /**
     * 当广告事件发生之后,直接开启该服务进行上报工作
     */
    private void reportEvent(AdEvent event) {
        Logger2.info("ADEventReport", "上报:" + event.getAdId());

        WebRequestTask t = new WebRequestTask(AdUrls.getReportUrl(), getApplicationContext());

        t.addStringParam("appKey", event.getAppKey());
        t.addStringParam("uuid", event.getUuid());
        t.addStringParam("requestId", event.getRequestId());
        t.addStringParam("adId", event.getAdId());
        t.addIntParam("type", event.getType());
        t.addIntParam("screenStatus", event.getScreenStatus());
        t.addIntParam("dispTime", event.getDispTime());
        t.addIntParam("dispStatus", event.getDispStatus());

        t.addStringParam("initBackData", AdPrefs.getString(this, "initBackData"));
        t.addStringParam("requestBackData", event.getRequestBackData());

        t.send(new EventReportCallback(this, event));

        // 0：展示，1：点击
        switch (event.getType()) {
        case 0:
            for (String url : event.getDisplayUrls()) {
                reportToThirdParty(url, "展示", event);
            }
            break;

        case 1:
            for (String url : event.getClickUrls()) {
                reportToThirdParty(url, "点击", event);
            }
            break;
        }
    }

    /**
     * 按广告活动设定的地址向第三方请求监播地址
     */
    private void reportToThirdParty(String url, String type, AdEvent event) {

        Logger2.info("ADEventReport", "准备上报第三方");
        ThirdPartyReportTask task = new ThirdPartyReportTask(this, url);

        new Thread(task).start();
    }

    /**
     * 将url中的参数去掉进行encode再拼回去
     */
    public String encodeUrlParams(String url) throws UnsupportedEncodingException {
        int index = url.indexOf("?") + 1;
        String u = url.substring(0, index);
        System.out.println(u);
        String params = url.substring(index);
        StringBuffer sb = new StringBuffer("");
        sb.append(u);

        String[] pairs = params.split("&");
        System.out.println(pairs.length);
        for (String s : pairs) {
            String[] ps = s.split("=", 2);

            // 说明该参数有值,进行encode
            if (ps.length == 2) {
                sb.append(ps[0]).append("=").append(URLEncoder.encode(ps[1], "utf-8"));

            }
            // 该参数没有值
            else {
                sb.append(ps[0]).append("=");
            }

            sb.append("&");
        }

        String encodeAfter = sb.toString();
        return encodeAfter.substring(0, encodeAfter.length() - 1);
    }
}
