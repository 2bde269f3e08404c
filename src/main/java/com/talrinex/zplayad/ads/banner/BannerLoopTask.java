/*
 * Timer step of the banner refresh cycle, which acts only while the banner is running.
 */
package com.talrinex.zplayad.ads.banner;

import com.talrinex.zplayad.common.Logger2;

class BannerLoopTask implements Runnable {

    final BannerAD banner;
    final int delay;

    BannerLoopTask(BannerAD bannerAD, int delay) {
        this.banner = bannerAD;
        this.delay = delay;
    }

    public void run() {
        // While paused, it re-queues with the same delay instead of loading, so the pause is
        // checked again on the next run.
        if (this.banner.paused && this.banner.running) {
            Logger2.info("BannerAD", "暂停中，重新循环");
            this.banner.scheduleRefresh(this.delay);
        } else if (this.banner.running) {
            this.banner.loadAd();
        }
    }
}
