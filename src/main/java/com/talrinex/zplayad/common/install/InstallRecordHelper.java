package com.talrinex.zplayad.common.install;

import android.content.Context;

import com.talrinex.zplayad.common.storage.AdPrefs;

/**
 * 记录由SDK发起下载的应用包名
 */
public class InstallRecordHelper {

    private static final String KEY_PREFIX = "installRecord_";

    public static boolean hasInstallRecord(Context context, String pkg) {
        return !"".equals(AdPrefs.getString(context, KEY_PREFIX + pkg));
    }

    public static void addInstallRecord(Context context, String pkg) {
        AdPrefs.putString(context, KEY_PREFIX + pkg, "1");
    }

    // AdPrefs没有删除方法，置为空串即视为无记录
    public static void removeInstallRecord(Context context, String pkg) {
        AdPrefs.putString(context, KEY_PREFIX + pkg, "");
    }
}
