/*
 * Classifies a screen as small or large: the DeviceInfo.dipDistance value is truncated to whole
 * inches, logged, and compared with 7.
 */
package com.talrinex.zplayad.download.dialog;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.common.device.DeviceInfo;

/**
 * 此类：
 * 用于根据屏幕物理尺寸判断终端类型
 */
public class TerminalUtils {
    /**
     * @return 0：7寸以下；1：7寸及以上；
     */
    public static int getScreenType(int widthPixels, int heightPixels, float density) {
        // The cast drops the fraction, so 6.9 becomes 6 and returns 0.
        int screenInches = (int) DeviceInfo.dipDistance(widthPixels, heightPixels, density);
        Logger2.info("TerminalTypeHandler", "获取到的屏幕物理尺寸为:" + screenInches);
        if (screenInches >= 7) {
            return 1;
        }
        return 0;
    }

}
