/*
 * Turns DeviceInfo's landscape check into an integer orientation code.
 */
package com.talrinex.zplayad.download.dialog;

import android.content.Context;

import com.talrinex.zplayad.common.device.DeviceInfo;

/**
 * 此类：用于返回当前屏幕方向
 */
public class ScreenModeUtil {

    /**
     * @return int. 0横屏；1竖屏
     */
    public static int getScreenOrientation(Context context) {
        boolean isLand = DeviceInfo.isLandscape(context);
        // Landscape maps to 0 and any other result maps to 1.
        return isLand ? 0 : 1;
    }

}
