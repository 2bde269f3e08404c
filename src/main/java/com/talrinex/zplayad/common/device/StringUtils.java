/*
 * Treats null, "" and any text that trims and lowercases to "null" as empty; whitespace-only text
 * such as "  " is not empty.
 */
package com.talrinex.zplayad.common.device;

public class StringUtils {
    public static boolean isEmpty(String str) {
        if (str == null || str.equals("") || (str.trim().toLowerCase().equals("null")))
            return true;
        else
            return false;
    }
}
