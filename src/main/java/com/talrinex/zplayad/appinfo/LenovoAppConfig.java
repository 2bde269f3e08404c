package com.talrinex.zplayad.appinfo;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 乐商店跳转配置，从广告url的参数中读取
 */
public class LenovoAppConfig {

    private static final String[] KEYS = {"versioncode", "initUrl", "source", "packages", "cType"};

    /**
     * 五个参数都存在时才是可跳转乐商店的产品
     */
    public static boolean isValid(String url) {
        return getConfig(url).size() == KEYS.length;
    }

    public static Map<String, String> getConfig(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return map;
        }
        for (String key : KEYS) {
            String value = uri.getQueryParameter(key);
            if (value != null && value.length() > 0) {
                map.put(key, value);
            }
        }
        return map;
    }
}
