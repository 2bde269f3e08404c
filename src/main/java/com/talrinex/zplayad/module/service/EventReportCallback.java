package com.talrinex.zplayad.module.service;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.report.ResultCallback;
import com.talrinex.zplayad.entity.AdEvent;

/**
 * 上报结果回调接口
 */
class EventReportCallback implements ResultCallback {
    
    final ADEventReport reporter;
    
    final AdEvent event;
    
    
    
    EventReportCallback(ADEventReport reporter, AdEvent event) {
        this.reporter = reporter;
        
        this.event = event;
    }

    @Override
    public void onResult(String backData, String errorMsg) {
        
        // 无返回数据视为失败
        if(backData == null) {
            
            Logger2.info("ADEventReport", "事件："+event+"上报失败");
        } else {
            Logger2.info("ADEventReport", "事件："+event+"上报成功");
        }
        reporter.stopSelf();
    }

}
