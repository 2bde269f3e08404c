/*
 * Shows a splash ad inside a container supplied by the caller, after SDK init or at once when a
 * uuid is already stored. showAd builds a full-size layout with a web view, countdown label, skip
 * button and two flag images, then gathers request parameters through AdParamsTask.
 * SplashWebViewClient polls load progress and, once the page is complete, attaches all views,
 * reports the show and starts a countdown thread. Link clicks are routed by the ad's click type to
 * a download, an app jump or a browser. SplashAD is its own callback, forwarding each event to the
 * caller's listener and, for show and click, also sending a tracking event and an analytics event.
 */
package com.talrinex.zplayad.ads.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.talrinex.zplayad.ZplayAD;
import com.talrinex.zplayad.config.AdUrls;
import com.talrinex.zplayad.entity.AdData;
import com.talrinex.zplayad.entity.AdEvent;
import com.talrinex.zplayad.browser.ResourceUtil;
import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.appinfo.AppInfoUtils;
import com.talrinex.zplayad.common.download.DownloadManager2;
import com.talrinex.zplayad.report.EventReporter;
import com.talrinex.zplayad.report.WebRequestTask;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.download.dialog.DensityUtil;
import com.talrinex.zplayad.download.dialog.DialogUtil;
import com.talrinex.zplayad.download.dialog.WebViewFactory;

/**
 * 
 * 开屏广告类
 */
public class SplashAD implements View.OnClickListener, SplashADListener {

    private TextView skipView;
    private ImageView adFlagView;
    private ImageView lenovoFlagView;
    private FrameLayout adLayout;
    private SplashADListener listener;
    private ViewGroup container;
    String appId;
    WebView webView;
    /**
     * Volatile, so writes are seen by other threads without locking, such as the countdown thread
     * started from onPageFinished. closed lets close() report only once; paused is set by pause()
     * and by the app-jump click path.
     */
    volatile boolean closed;
    volatile boolean paused;
    Activity activity;
    int width;
    int height;
    /**
     * Used only as the initial text of countdownView.
     */
    int countdown;
    TextView countdownView;
    /**
     * Always this object, so internal events pass through the overrides below before reaching
     * listener.
     */
    SplashADListener callback;
    Handler handler;
    
    public SplashAD(Activity activity, ViewGroup container, int width, int height,
            SplashADListener listener) {
        // Runs first, so a null argument throws before any field is assigned.
        this.checkParams(activity, container, listener);
        this.appId = "";
        this.width = width;
        this.height = height;
        this.activity = activity;
        this.listener = listener;
        this.container = container;
        closed = false;
        paused = false;
        callback = this;
        handler = new Handler();
        String uuid = AdPrefs.getString(this.activity, "uuid");
        if (uuid == null || "".equals(uuid)) {
            // The app id passed to init comes from manifest meta-data through openAppid, not from
            // stored preferences.
            ZplayAD.startInit(activity, openAppid(activity), new SplashInitCallBack(this));
        } else {
            showAd();
        }
    }

    /**
     * Must run on the UI thread because it adds adLayout to the container. The child views are
     * only configured here; onPageFinished adds them once the page is fully loaded.
     */
    final void showAd() {
        adLayout = new FrameLayout(activity);
        ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(adLayout, lparams);

        webView = WebViewFactory.create(activity);
        webView.setWebViewClient(new SplashWebViewClient());
        FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webParams);

        countdownView = new TextView(activity);
        countdownView.setTextSize(16);
        countdownView.setBackgroundColor(0x88888888);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setGravity(Gravity.CENTER);
        // 60x35 dp is converted to pixels so the label keeps its size across densities, while the
        // margins below are raw pixels.
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(activity, 60), DensityUtil.dpToPx(activity, 35));
        tvParams.gravity = Gravity.TOP|Gravity.RIGHT;
        tvParams.rightMargin = 10;
        tvParams.topMargin = 10;
        countdownView.setLayoutParams(tvParams);
        countdownView.setClickable(true);
        countdownView.setText(String.valueOf(countdown));

        skipView = new TextView(activity);
        skipView.setTextSize(16);
        skipView.setBackgroundColor(0x88888888);
        skipView.setTextColor(Color.WHITE);
        skipView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams skparams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(activity, 60), DensityUtil.dpToPx(activity, 35));
        skparams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        skparams.rightMargin = 10;
        skparams.bottomMargin = 10;
        skipView.setLayoutParams(skparams);
        skipView.setClickable(true);
        skipView.setText("跳过");
        // Only the skip view gets a listener; countdownView is clickable without one, so taps on
        // it are consumed with no effect.
        skipView.setOnClickListener(this);

        adFlagView = new ImageView(activity);
        Drawable flag = ResourceUtil.getDrawable("zplayad_ad_flag", activity);
        adFlagView.setImageDrawable(flag);
        FrameLayout.LayoutParams flagParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(activity, 34), DensityUtil.dpToPx(activity, 16));
        flagParams.gravity = Gravity.BOTTOM|Gravity.LEFT;
        adFlagView.setLayoutParams(flagParams);

        lenovoFlagView = new ImageView(activity);
        Drawable lenovoFlag = ResourceUtil.getDrawable("zplayad_ad_flag_lenovo", activity);
        lenovoFlagView.setImageDrawable(lenovoFlag);
        FrameLayout.LayoutParams lenovoFlagParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(activity, 25), DensityUtil.dpToPx(activity, 25));
        lenovoFlagParams.gravity = Gravity.TOP|Gravity.LEFT;
        lenovoFlagView.setLayoutParams(lenovoFlagParams);

        if (activity == null) {
            callback.onSplashFailed("参数获取错误");
        } else {
            WebRequestTask task = new WebRequestTask(AdUrls.Endpoints.getAdRequestUrl(), this.activity);
            // AdParamsTask is given both this object and the request task aimed at the ad request
            // URL.
            new AdParamsTask(this, task).execute();
        }
    }

    /**
     * Throws an unchecked RuntimeException naming the first null argument, checked in the order
     * activity, container, listener.
     */
    private void checkParams(Activity activity, ViewGroup container, SplashADListener listener) {
        if (activity == null) {
            throw new RuntimeException("The param \"activity\" should not be null!!");
        }
        if (container == null) {
            throw new RuntimeException("The param \"container\" should not be null!!");
        }
        if (listener == null) {
            throw new RuntimeException("The param \"listener\" should not be null!!");
        }
    }

    /**
     * Reports onSplashClose, then sets closed through destory, so repeated calls, for example
     * several skip taps, return early after the first one.
     */
    final void close() {
        if (closed) {
            return;
        }
        callback.onSplashClose();
        destory();
    }

    /**
     * Reads the app id from the application's manifest meta-data. It returns null when the lookup
     * fails, including when there is no meta-data bundle at all, since the resulting exception is
     * caught too.
     */
    public static String openAppid(Activity activity) {
        String appid = null;
        try {
            ApplicationInfo appInfo = activity
                    .getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            appid = appInfo.metaData.getString("lenovo.open.appid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appid;

    }

    /**
     * Only marks the ad closed; no views or pending handler tasks are released here.
     */
    public void destory() {
        this.closed = true;
    }

    @Override
    public void onClick(View v) {
         if (v == skipView) {
         close();
         }
    }

    /**
     * Forwards to the caller, then sends a click event built from the stored appKey, uuid and init
     * data plus the ad data on the web view tag, and logs an analytics click. This event differs
     * from the one in onSplashShow only in its fifth argument: 1 here, 0 there.
     */
    @Override
    public void onSplashClick() {
        if (listener != null) {
            listener.onSplashClick();
        }
        AdData adData = (AdData) webView.getTag();
        AdEvent event = new AdEvent(AdPrefs.getString(activity, "appKey"),
                AdPrefs.getString(this.activity, "uuid"), adData.getRequestId(),
                adData.getAdId(), 1, 1,
                9999, 1,
                AdPrefs.getString(this.activity, "initBackData"),
                adData.getRequestBackData(), adData.getDisplayTrackerUrl(), adData.getClickTrackerUrl());
        EventReporter.sendEvent(activity, event);
        ParamMap params = new ParamMap();
        params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        params.putExtra("SPECIAL_V_NAME",
                AppInfoUtils.getCurrentPackageName(activity));
        params.putExtra("SPECIAL_V_CODE", String.valueOf(AppInfoUtils.getAppVersionCode(activity)));
        params.putExtra("SPECIAL_CHANNEL", "sampleads");
        params.putExtra("version",
                "1.3.0");
        AnalyticsTracker.getInstance().trackEvent("sampleads",
                "click", "Initial", 0, params);
        Log.i("avatar", "sampleads splash click");

    }

    @Override
    public void onSplashClose() {
        if (listener != null) {
            listener.onSplashClose();
        }
    }

    @Override
    public void onSplashFailed(String message) {
        if (listener != null) {
            listener.onSplashFailed(message);
        }
    }

    /**
     * Reached from onPageFinished after all views are attached. It forwards to the caller, then
     * sends the show event and the analytics show event.
     */
    @Override
    public void onSplashShow() {
        if (listener != null) {
            listener.onSplashShow();
        }
        AdData adData = (AdData) webView.getTag();
        AdEvent event = new AdEvent(AdPrefs.getString(activity, "appKey"),
                AdPrefs.getString(this.activity, "uuid"), adData.getRequestId(),
                adData.getAdId(), 0, 1,
                9999, 1,
                AdPrefs.getString(this.activity, "initBackData"),
                adData.getRequestBackData(), adData.getDisplayTrackerUrl(), adData.getClickTrackerUrl());
        EventReporter.sendEvent(activity, event);
        ParamMap params = new ParamMap();
        params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        params.putExtra("SPECIAL_V_NAME",
                AppInfoUtils.getCurrentPackageName(activity));
        params.putExtra("SPECIAL_V_CODE", String.valueOf(AppInfoUtils.getAppVersionCode(activity)));
        params.putExtra("SPECIAL_CHANNEL", "sampleads");
        params.putExtra("version",
                "1.3.0");
        AnalyticsTracker.getInstance().trackEvent("sampleads",
                "show", "Initial", 0, params);
        Log.i("avatar", "Sampleads Splash Show");

    }

    /**
     * pause and resume only toggle the flag; shouldOverrideUrlLoading also sets it while the
     * download progress dialog is shown.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
    
    class SplashWebViewClient extends WebViewClient{
        
        final SplashAD splashAD = SplashAD.this;
        /**
         * loaded makes the show logic run once per page load. timedOut stops a late onPageFinished
         * from showing a page after onLoadTimeout has reported failure.
         */
        private boolean loaded;
        private boolean timedOut;

        private SplashWebViewClient() {}

        /**
         * Acts only if the page has not been shown yet: it stops loading, marks the client timed
         * out, and reports failure through the callback.
         */
        public void onLoadTimeout(WebView webView) {
            if (!loaded) {
                timedOut = true;
                webView.stopLoading();
                callback.onSplashFailed("开屏加载超时");
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favIcon) {
            loaded = false;
            timedOut = false;
            // Each page start resets both flags and schedules ViewAttachRunnable three seconds
            // later with this client and the web view.
            handler.postDelayed(new ViewAttachRunnable(this, webView), 3000);
            super.onPageStarted(webView, url, favIcon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Below full progress the check is repeated one second later through
            // PageFinishedRunnable. For example, progress 80 posts a retry, while progress 100
            // attaches the views and reports the show.
            if (!timedOut && !loaded) {
                int progress = webView.getProgress();
                Logger2.warn("SplashAD", "开屏进度=" + progress + "%");
                if (progress < 100) {
                    handler.postDelayed(new PageFinishedRunnable(this, webView, url), 1000);
                } else {
                    loaded = true;
                    // FrameLayout draws later children on top, so the web view sits at the bottom
                    // with the countdown, skip button and both flags over it.
                    adLayout.addView(SplashAD.this.webView);
                    adLayout.addView(countdownView);
                    adLayout.addView(skipView);
                    adLayout.addView(adFlagView);
                    adLayout.addView(lenovoFlagView);
                    callback.onSplashShow();
                    new Thread(new CountdownTask(this)).start();
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode,
                String description, String failingUrl) {
            Logger2.warn("SplashAD", "errorCode=" + errorCode);
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        /**
         * Every path returns true, so this client handles each navigation itself and the web view
         * never loads the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            AdData adData = (AdData) webView.getTag();
            // With serverSupport 0, every navigation counts as a click and its URL becomes the
            // ad's resource URL. Otherwise only URLs containing clickFlag=zplay count, and any
            // other navigation is dropped without a click report.
            if (adData.getServerSupport() == 0) {
                // 服务器无法处理
                Logger2.warn("SplashAD",
                        "服务器无法处理，跳转地址为：" + url);
                adData.setResUrl(url);
            } else {
                if (!url.contains("clickFlag=zplay")) {
                    return true;
                }
                Logger2.warn("SplashAD",
                        "检测到跳转 url=" + url);
            }

            callback.onSplashClick();

            // Type 1 downloads directly on Wi-Fi, asks for traffic confirmation on other networks,
            // and only shows a toast when there is no network. Types 2 and 3 act only when
            // jumpToApp returns true. Any other type gets just the click report.
            switch (adData.getClickType()) {
            case 1:
                boolean isWifi = WebRequestTask.isWifiConnected(activity);
                if (!WebRequestTask.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "当前网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    if (isWifi) {
                        Logger2.warn("SplashAD",
                                "点击下载");
                        DownloadManager2.download(activity, adData);
                    } else {
                        DialogUtil.showTrafficConfirm(activity,
                                new ClickDownloadCallback(this, adData));
                    }
                }
                break;
            case 2:
                if (AppInfoUtils.jumpToApp(adData.getUrl(), activity)) {
                    Logger2.warn("SplashAD",
                            "点击打开网页");
                    paused = true;
                    DialogUtil.showDownloadProgress(activity, adData, new DismissListener(this));
                }
                break;
            case 3:
                if (AppInfoUtils.jumpToApp(adData.getUrl(), activity)) {
                    Logger2.warn("SplashAD", "点击打开系统浏览器");
                    Uri uri = Uri.parse(adData.getUrl());
                    // A specific browser package is used when installed; otherwise the system
                    // picks a handler for the ACTION_VIEW intent.
                    if (AppInfoUtils.isAppInstalled(activity, "com.lenovo.browser")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        intent.setPackage("com.lenovo.browser");
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                }
                break;
            }
            
            return true;
        }
        
    }

}
