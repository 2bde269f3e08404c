/*
 * Handles the end of a banner's show animation. It reports the successful show to the banner's
 * callback, removes and destroys the view being replaced, and then either schedules the next
 * rotation or leaves rotation off.
 */
package com.talrinex.zplayad.ads.banner;

import android.view.animation.Animation;

import com.talrinex.zplayad.common.Logger2;

class BannerAnimationListener implements Animation.AnimationListener {

    final BannerAD banner;

    BannerAnimationListener(BannerAD bannerAD) {
        this.banner = bannerAD;
    }

    public void onAnimationEnd(Animation animation) {
        this.banner.callback.onBannerShow("展示成功");
        // Removal waits for the animation to end, so the replaced view stays in the container
        // until the new one has finished animating in.
        if (this.banner.previousView != null) {
            this.banner.adContainer.removeView(this.banner.previousView);
            this.banner.previousView.destroy();
        }
        // A positive interval marks the banner NEXT and schedules a refresh after that many
        // seconds (the unit the log gives); zero or negative stops rotation.
        if (this.banner.refreshInterval > 0) {
            Logger2.info("BannerAD", "开始轮播,时间" + this.banner.refreshInterval + "秒");
            this.banner.loadState = BannerAD.LoadState.NEXT;
            this.banner.scheduleRefresh(this.banner.refreshInterval);
            return;
        }
        Logger2.info("BannerAD", "不轮播");
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
