package com.talrinex.zplayad.ads.banner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.talrinex.zplayad.ZplayAD;
import com.talrinex.zplayad.ads.splash.SplashAD;
import com.talrinex.zplayad.appinfo.AppInfoUtils;
import com.talrinex.zplayad.browser.ResourceUtil;
import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.common.download.DownloadManager2;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.config.AdUrls;
import com.talrinex.zplayad.download.dialog.AdSizeCalculator;
import com.talrinex.zplayad.download.dialog.DensityUtil;
import com.talrinex.zplayad.download.dialog.DialogUtil;
import com.talrinex.zplayad.download.dialog.WebViewFactory;
import com.talrinex.zplayad.entity.ADSize;
import com.talrinex.zplayad.entity.AdData;
import com.talrinex.zplayad.entity.AdEvent;
import com.talrinex.zplayad.report.EventReporter;
import com.talrinex.zplayad.report.WebRequestTask;

/**
 * 
 * Banner广告类：在容器中显示广告，按服务器配置的间隔（bInterval秒）轮播
 */
public class BannerAD implements BannerADListener {

    enum LoadState {
        FIRST, NEXT
    }

    private BannerADListener listener;
    private Handler handler;
    // 当前展示中的广告
    private WebView shownView;
    // 发生点击跳转的广告（可能还在加载中）
    private WebView clickedView;
    Activity activity;
    ViewGroup container;
    FrameLayout adContainer;
    ImageView bottomBadge;
    ImageView topBadge;
    WebView previousView;
    WebView nextView;
    BannerADListener callback;
    LoadState loadState;
    boolean paused;
    boolean running;
    int refreshInterval;
    int adWidth;
    int adHeight;
    int pixelWidth;
    int pixelHeight;

    public BannerAD(Activity activity, ViewGroup container, ADSize size, BannerADListener listener) {
        this.checkParams(activity, container, size, listener);
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.adWidth = size.getWidth();
        this.adHeight = size.getHeight();
        callback = this;
        handler = new Handler();
        running = true;
        paused = false;
        loadState = LoadState.FIRST;

        adContainer = new FrameLayout(activity);
        bottomBadge = new ImageView(activity);
        bottomBadge.setImageDrawable(ResourceUtil.getDrawable("zplayad_ad_flag", activity));
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(activity, 34),
                DensityUtil.dpToPx(activity, 16));
        bottomParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        bottomBadge.setLayoutParams(bottomParams);
        topBadge = new ImageView(activity);
        topBadge.setImageDrawable(ResourceUtil.getDrawable("zplayad_ad_flag_lenovo", activity));
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(activity, 12),
                DensityUtil.dpToPx(activity, 12));
        topParams.gravity = Gravity.TOP | Gravity.LEFT;
        topBadge.setLayoutParams(topParams);
        adContainer.addView(bottomBadge);
        adContainer.addView(topBadge);
        container.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        String uuid = AdPrefs.getString(this.activity, "uuid");
        if (uuid == null || "".equals(uuid)) {
            ZplayAD.startInit(activity, SplashAD.openAppid(activity), new BannerInitCallBack(this));
        } else {
            loadAd();
        }
    }

    private void checkParams(Activity activity, ViewGroup container, ADSize size, BannerADListener listener) {
        if (activity == null) {
            throw new RuntimeException("The param \"activity\" should not be null!!");
        }
        if (container == null) {
            throw new RuntimeException("The param \"container\" should not be null!!");
        }
        if (size == null) {
            throw new RuntimeException("The param \"size\" should not be null!!");
        }
        if (listener == null) {
            throw new RuntimeException("The param \"listener\" should not be null!!");
        }
    }

    /**
     * 请求一条广告，加载到新的WebView（nextView）中，加载完成后替换当前展示的广告
     */
    final void loadAd() {
        Logger2.info("BannerAD", "请求Banner广告");
        previousView = shownView;
        nextView = WebViewFactory.create(activity);
        nextView.setWebViewClient(new BannerWebClient());
        nextView.setVisibility(View.INVISIBLE);
        adContainer.addView(nextView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebRequestTask task = new WebRequestTask(AdUrls.Endpoints.getAdRequestUrl(), activity);
        new BannerRequestTask(this, task).execute();
    }

    /**
     * 广告尺寸（dp）换算为像素后，按比例放入容器尺寸内
     */
    final ADSize computeBannerSize(int w, int h) {
        return AdSizeCalculator.calculateAdSize(DensityUtil.dpToPx(activity, w), DensityUtil.dpToPx(activity, h),
                pixelWidth, pixelHeight);
    }

    /**
     * seconds秒后轮播下一条广告
     */
    final void scheduleRefresh(int seconds) {
        handler.postDelayed(new BannerLoopTask(this, seconds), seconds * 1000L);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        Logger2.info("BannerAD", "Banner Destroy");
        running = false;
        handler.removeCallbacksAndMessages(null);
        adContainer.removeAllViews();
        if (shownView != null) {
            shownView.destroy();
        }
        if (nextView != null && nextView != shownView) {
            nextView.destroy();
        }
    }

    @Override
    public void onBannerShow(String message) {
        shownView = nextView;
        if (listener != null) {
            listener.onBannerShow(message);
        }
        reportEvent(shownView, 0, "show");
        Log.i("avatar", "sampleads banner show");
    }

    @Override
    public void onBannerClick() {
        if (listener != null) {
            listener.onBannerClick();
        }
        reportEvent(clickedView, 1, "click");
        Log.i("avatar", "sampleads banner click");
    }

    @Override
    public void onBannerRequestFailed(String message) {
        if (listener != null) {
            listener.onBannerRequestFailed(message);
        }
        if (running && nextView != null) {
            adContainer.removeView(nextView);
            nextView.destroy();
            int interval = AdPrefs.getInt(activity, "bInterval");
            if (interval > 0) {
                Logger2.info("BannerAD", "请求失败，" + interval + "秒后重新轮播");
                scheduleRefresh(interval);
            }
        }
    }

    private void reportEvent(WebView view, int type, String action) {
        AdData adData = (AdData) view.getTag();
        AdEvent event = new AdEvent(AdPrefs.getString(activity, "appKey"),
                AdPrefs.getString(activity, "uuid"), adData.getRequestId(),
                adData.getAdId(), type, 1,
                9999, 1,
                AdPrefs.getString(activity, "initBackData"),
                adData.getRequestBackData(), adData.getDisplayTrackerUrl(), adData.getClickTrackerUrl());
        EventReporter.sendEvent(activity, event);
        ParamMap params = new ParamMap();
        params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        params.putExtra("SPECIAL_V_NAME", AppInfoUtils.getCurrentPackageName(activity));
        params.putExtra("SPECIAL_V_CODE", String.valueOf(AppInfoUtils.getAppVersionCode(activity)));
        params.putExtra("SPECIAL_CHANNEL", "sampleads");
        params.putExtra("version", "1.3.0");
        AnalyticsTracker.getInstance().trackEvent("sampleads", action, "Banner", 0, params);
    }

    class BannerWebClient extends WebViewClient {

        final BannerAD banner = BannerAD.this;
        private boolean loaded;
        private boolean timedOut;

        private BannerWebClient() {}

        public void onLoadTimeout(WebView webView) {
            if (!loaded && running) {
                timedOut = true;
                webView.stopLoading();
                Logger2.warn("BannerAD", "Banner加载超时");
                callback.onBannerRequestFailed("Banner加载超时");
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favIcon) {
            loaded = false;
            timedOut = false;
            handler.postDelayed(new WebViewReadyTask(this, webView), 5000);
            super.onPageStarted(webView, url, favIcon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (timedOut || loaded || !running || webView != nextView) {
                return;
            }
            int progress = webView.getProgress();
            Logger2.info("BannerAD", "Banner进度=" + progress + "%");
            if (progress < 100) {
                handler.postDelayed(new PageFinishedCheckTask(this, webView, url), 1000);
                return;
            }
            loaded = true;
            webView.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new BannerAnimationListener(BannerAD.this));
            webView.startAnimation(animation);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            Logger2.warn("BannerAD", "errorCode=" + errorCode);
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            AdData adData = (AdData) webView.getTag();
            if (adData.getServerSupport() == 0) {
                // 服务器无法处理
                Logger2.warn("BannerAD", "服务器无法处理，跳转地址为：" + url);
                adData.setResUrl(url);
            } else {
                if (!url.contains("clickFlag=zplay")) {
                    return true;
                }
                Logger2.warn("BannerAD", "检测到跳转 url=" + url);
            }

            clickedView = webView;
            callback.onBannerClick();

            switch (adData.getClickType()) {
            case 1:
                if (!WebRequestTask.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "当前网络异常", Toast.LENGTH_SHORT).show();
                } else if (WebRequestTask.isWifiConnected(activity)) {
                    Logger2.warn("BannerAD", "点击下载");
                    DownloadManager2.download(activity, adData);
                } else {
                    DialogUtil.showTrafficConfirm(activity, new DownloadClickCallback(this, adData));
                }
                break;
            case 2:
                if (AppInfoUtils.jumpToApp(adData.getUrl(), activity)) {
                    Logger2.warn("BannerAD", "点击打开网页");
                    DialogUtil.showDownloadProgress(activity, adData, null);
                }
                break;
            case 3:
                if (AppInfoUtils.jumpToApp(adData.getUrl(), activity)) {
                    Logger2.warn("BannerAD", "点击打开系统浏览器");
                    Uri uri = Uri.parse(adData.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (AppInfoUtils.isAppInstalled(activity, "com.lenovo.browser")) {
                        intent.setPackage("com.lenovo.browser");
                    }
                    activity.startActivity(intent);
                }
                break;
            }
            return true;
        }
    }
}
