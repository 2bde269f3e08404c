/*
 * Hands an ad event to the ADEventReport service by starting it with the event attached.
 */
package com.talrinex.zplayad.report;

import android.content.Context;
import android.content.Intent;

import com.talrinex.zplayad.entity.AdEvent;
import com.talrinex.zplayad.module.service.ADEventReport;

public class EventReporter {

    /**
     * 发送事件上报
     */
    public static void sendEvent(Context context, AdEvent event) {
        Intent intent = new Intent(context, ADEventReport.class);
        // The service has to read the event back under the key "entity".
        intent.putExtra("entity", event);
        context.startService(intent);
    }
}
