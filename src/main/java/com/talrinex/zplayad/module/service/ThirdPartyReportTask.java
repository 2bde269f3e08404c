package com.talrinex.zplayad.module.service;

import android.util.Log;

import com.talrinex.zplayad.common.Logger2;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求第三方监播地址
 */
class ThirdPartyReportTask implements Runnable {

    final ADEventReport reporter;
    
    final String url;
    
    ThirdPartyReportTask(ADEventReport reporter, String url){
        this.reporter = reporter;
        this.url = url;
    }
    
    public void run() {
        try {
            String realUrl = reporter.encodeUrlParams(url);
            
            URL trackerUrl = new URL(realUrl);

            Logger2.info("ADEventReport",  "第三方监播地址:" + realUrl);
            
            HttpURLConnection connection = (HttpURLConnection) trackerUrl.openConnection();

            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(5000);
            InputStream in = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(in);
            char[] b = new char[1024];
            int len;
            StringBuffer sb = new StringBuffer();
            while ((len = reader.read(b)) != -1) {
                sb.append(b, 0, len);
            }
            reader.close();
            connection.disconnect();
            Logger2.info("ADEventReport",  "第三方监播结果:" + sb.toString() + "   code=" + "");

        } catch (Exception e) {
            Logger2.info("ADEventReport",  "第三方监播异常:" + Log.getStackTraceString(e));
        }
    }

}
