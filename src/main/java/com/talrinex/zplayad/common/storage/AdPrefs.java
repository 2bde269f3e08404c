/*
 * Reads and writes string and int settings in one private SharedPreferences file. The file is
 * opened once, from the Context passed to the first call. Every public method goes through
 * getPrefs, which records that context before touching ConfigPrefs.
 */
package com.talrinex.zplayad.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPrefs {
    private static Context appContext;

    private static SharedPreferences getPrefs(Context context) {
        // This must run before ConfigPrefs is first loaded, because its static initializer reads
        // appContext only once. Contexts passed in later do not change which file is used.
        appContext = context;
        return ConfigPrefs.getConfigPrefs();
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        // A missing key yields an empty string, not null.
        return prefs.getString(key, "");
    }

    public static void putInt(Context context, String key, int data) {
        SharedPreferences prefs = getPrefs(context);
        // commit() writes synchronously on the calling thread before returning.
        prefs.edit().putInt(key, data).commit();
    }

    public static void putString(Context context, String key, String data) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(key, data).commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        // A missing key yields -1, so a stored -1 cannot be told apart from an absent one.
        return prefs.getInt(key, -1);
    }

    // 首次访问时用 appContext 懒加载 SharedPreferences
    public static class ConfigPrefs {
        public final static SharedPreferences prefs = appContext.getSharedPreferences("Z_AD_CONGIF", Context.MODE_PRIVATE);

        public static SharedPreferences getConfigPrefs() {
            return prefs;
        }
    }
}
