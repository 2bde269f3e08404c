package com.talrinex.zplayad.download.dialog;

import android.content.Context;

/**
 * 此类：dp与像素换算
 */
public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
