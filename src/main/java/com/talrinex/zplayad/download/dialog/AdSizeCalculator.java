/*
 * Scales an ad's original width and height so that it fits inside a container, keeping the aspect
 * ratio whenever the original is too big on either side.
 */
package com.talrinex.zplayad.download.dialog;

import com.talrinex.zplayad.entity.ADSize;

/**
 * 此处:
 * 主要用于计算广告应该显示的宽高信息.
 */
public class AdSizeCalculator {

    public static ADSize calculateAdSize(int w, int h, int containerW, int containerH) {
        ADSize loc = null;
        //原始宽高满足客户端的宽高，无任何放大或缩小的比例要求
        if (w <= containerW && h <= containerH) {
            loc = new ADSize(w, h);
            //原始宽高超出客户端的宽高，按比例缩放到填满客户端的一边
        } else {
            // rar is width over height; the code first tries filling the container's height, and
            // if that width overflows it fills the width instead, e.g. 800x400 into 600x600 gives
            // rar 2.0, locwidth 1200 > 600, so 600x300.
            float rar = w * 1.0F / h;
            int locwidth = (int) (rar * containerH);
            if (locwidth > containerW) {
                loc = new ADSize(containerW, (int) (containerW / rar));
            } else {
                loc = new ADSize(locwidth, containerH);
            }
        }
        return loc;
    }


}
