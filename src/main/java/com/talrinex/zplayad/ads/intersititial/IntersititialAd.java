package com.talrinex.zplayad.ads.intersititial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.talrinex.zplayad.config.AdUrls;
import com.talrinex.zplayad.entity.ADSize;
import com.talrinex.zplayad.entity.AdData;
import com.talrinex.zplayad.entity.AdEvent;
import com.talrinex.zplayad.browser.ResourceUtil;
import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.appinfo.AppInfoUtils;
import com.talrinex.zplayad.common.download.DownloadManager2;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.report.EventReporter;
import com.talrinex.zplayad.report.WebRequestTask;
import com.talrinex.zplayad.download.dialog.AdSizeCalculator;
import com.talrinex.zplayad.download.dialog.DensityUtil;
import com.talrinex.zplayad.download.dialog.DialogFactory;
import com.talrinex.zplayad.download.dialog.DialogUtil;
import com.talrinex.zplayad.download.dialog.WebViewFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏广告
 */
@SuppressWarnings("deprecation")
public abstract class IntersititialAd implements IntersititialADListener {
    protected int preload;
    protected class AdWebViewClient extends WebViewClient {
        protected boolean pageStarted;
        protected boolean timedOut;

		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon) {
			pageStarted = false;
			timedOut = false;
			IntersititialAd.this.handler.postDelayed(new PageTimeoutTask(this, view), IntersititialAd.this.timeoutMillis);
			super.onPageStarted(view, url, favicon);
		}

		public void onLoadTimeout(WebView view) {
			if (!pageStarted) {
				timedOut = true;
				view.stopLoading();
				Logger2.info(IntersititialAd.this.logTag, "插屏加载超时");
				IntersititialAd.this.callback.onIntersititialShowFailed("页面加载超时");
			}
		}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AdData adData = (AdData) view.getTag();
            if (adData.getServerSupport() == 0) {
                Logger2.info(IntersititialAd.this.logTag, "服务器无法处理，跳转地址为：" + url);
                adData.setResUrl(url);
            } else {
            	if(url.contains("clickFlag=zplay"))
            	{
            		Logger2.info(IntersititialAd.this.logTag, "检测到跳转 url=" + url);
            	}
            	else
            	{
            		return true;
            	}
            }
            IntersititialAd.this.dialog.cancel();
            IntersititialAd.this.callback.onIntersititialClick();
            switch (adData.getClickType()) {
                case 1:
                    boolean isWifiNetworkAvailable = WebRequestTask
                            .isWifiConnected(IntersititialAd.this.activity);
                    if (!WebRequestTask.isNetworkAvailable(IntersititialAd.this.activity)) {
                        Toast.makeText(IntersititialAd.this.activity, "当前网络异常", Toast.LENGTH_SHORT).show();
                    } else if (isWifiNetworkAvailable) {
                    	Logger2.info(IntersititialAd.this.logTag, "点击下载");
                        DownloadManager2.download(IntersititialAd.this.activity, adData);
                    } else {
                        DialogUtil.showTrafficConfirm(IntersititialAd.this.activity,
                                new DownloadConfirmCallback(this, adData, IntersititialAd.this));
                    }
                    break;
                case 2:
                    if (!WebRequestTask.isNetworkAvailable(IntersititialAd.this.activity)) {
                        Toast.makeText(IntersititialAd.this.activity, "当前网络异常", Toast.LENGTH_SHORT).show();
                    } else if (AppInfoUtils.jumpToApp(adData.getUrl(), IntersititialAd.this.activity)) {
                        DialogUtil.showDownloadProgress(IntersititialAd.this.activity, adData,
                                null);
                    }
                    break;
                case 3:
                    if (!WebRequestTask.isNetworkAvailable(IntersititialAd.this.activity)) {
                        Toast.makeText(IntersititialAd.this.activity, "当前网络异常", Toast.LENGTH_SHORT).show();
                    } else if (AppInfoUtils.jumpToApp(adData.getUrl(), IntersititialAd.this.activity)) {
                    	Logger2.info(IntersititialAd.this.logTag, "点击打开系统浏览器");
                        Uri uri = Uri.parse(adData.getUrl());
                        if (AppInfoUtils.isAppInstalled(IntersititialAd.this.activity,
                                IntersititialAd.BROWSER_PACKAGE_NAME)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(uri);
                            intent.setPackage(IntersititialAd.BROWSER_PACKAGE_NAME);
                            IntersititialAd.this.activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            IntersititialAd.this.activity.startActivity(intent);
                        }
                    }
                    break;
            }
            return true;
        }
    }

    public static enum RequestState {
        NOACTION, REQUESTING, PREPARED
    }

    protected ADSize adSize;
    protected Activity activity;
    protected String adLocationId;
    protected IntersititialADListener listener;
    protected IntersititialADListener callback;
    protected AdData adData;
    protected WebView webView;
    protected Dialog dialog;
    protected Handler handler;
    protected boolean destroyed;
    protected boolean prepared;
    protected RequestState state;
    protected boolean failed;
    protected int closeFlag;

    protected FrameLayout rootLayout;
    protected FrameLayout adContainer;

    protected final int timeoutMillis = 5000;
    protected final int webViewId = 140672;
    protected final int closeButtonId = 140673;

    protected final String logTag = "IntersititialAD";
    protected static final String BROWSER_PACKAGE_NAME = "com.lenovo.browser";

    public IntersititialAd(Activity activity, String adLocationId, IntersititialADListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.adLocationId = adLocationId;
        this.callback = this;
        this.handler = new Handler();
        this.destroyed = false;
        this.closeFlag = 1;
    }

    public void requestAd() {
        this.state = RequestState.REQUESTING;
        if (this.activity == null) {
            this.callback.onIntersititialRequestFailed("参数获取错误");
            return;
        }

        // 获取请求参数
        WebRequestTask requestParams = new WebRequestTask(AdUrls.Endpoints.getAdRequestUrl(), this.activity);
        RequestParamsTask task = new RequestParamsTask(this, requestParams);
        task.execute(new Void[0]);
    }

    protected void validateArgs(Activity activity, IntersititialADListener listener) {
        if (activity == null) {
            throw new RuntimeException("The param \"activity\" should not be null!!");
        }
        if (listener == null) {
            throw new RuntimeException("The param \"listener\" should not be null!!");
        }

    }

    // 请求参数准备完成后调用，默认不做处理
    protected void onParamsReady(WebRequestTask requestParams) {
    }

    protected boolean parseResponse(String text) {
        boolean success = true;
        try {
            JSONObject response = new JSONObject(text);
            String data = response.getString("data");
            if (data == null || "".equals(data) || "null".equals(data)) {
                this.callback.onIntersititialRequestFailed("无广告");
                Logger2.warn(this.logTag, "插屏 无广告");
                success = false;
            } else {
                JSONObject ad = response.getJSONObject("data");
                this.adData = new AdData();
                this.adData.setRequestId(ad.getString("requestId"));
                this.adData.setRequestBackData(ad.getString("requestBackData"));
                this.adData.setAdId(ad.getString("adId"));
                this.adData.setAdWidth(ad.getInt("adWidth"));
                this.adData.setAdHeight(ad.getInt("adHeight"));
                if (this.adData.getAdWidth() <= 0 || this.adData.getAdHeight() <= 0) {
                    success = false;
                    this.callback.onIntersititialRequestFailed("广告数据不合法");
                    Logger2.warn(this.logTag, "广告数据不合法");
                } else {
                    this.adData.setAdType(ad.getInt("adType"));
                    this.adData.setHtml(ad.getString("html"));
                    Logger2.info(this.logTag, "html=" + adData.getHtml());
                    this.adData.setUrl(ad.getString("url"));
                    this.adData.setResUrl(ad.getString("resUrl"));
                    this.adData.setDisplayTrackerUrl(ad.getString("displayTrackerUrl"));
                    this.adData.setClickTrackerUrl(ad.getString("clickTrackerUrl"));
                    this.adData.setClickType(ad.getInt("clickType"));
                    this.adData.setSupportPreDownload(ad.getInt("supportPreDoload"));
                    this.adData.setDownloadPackageName(ad.getString("downloadPackageName"));
                    this.adData.setDownloadFileName(ad.getString("downloadFileName"));
                    this.adData.setDownloadVersion(ad.getInt("downloadVersion"));
                    this.adData.setServerSupport(ad.getInt("isServerSupport"));
                    try {
                        this.preload = ad.getInt("preload");
                        this.adData.setPreload(this.preload);
                    } catch (JSONException e) {
                        // 未返回 preload 时默认为 1
                        this.preload = 1;
                        this.adData.setPreload(1);
                    }
                    JSONObject config = ad.optJSONObject("config");
                    if (null != config) {
                        this.closeFlag = config.getInt("isClose");
                    }
                }
            }
        } catch (JSONException e) {
            this.callback.onIntersititialRequestFailed("广告数据不合法");
            Logger2.error(this.logTag, "插屏请求失败", e);
            success = false;
        }

        return success;
    }

    protected void createAdView() {
        try {
            this.rootLayout = new FrameLayout(this.activity);
            this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            this.rootLayout.setBackgroundColor(0x88000000);
            this.adContainer = new FrameLayout(this.activity);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            containerParams.gravity = Gravity.CENTER;
            this.rootLayout.addView(this.adContainer, containerParams);

            int adWidth = DensityUtil.dpToPx(this.activity, this.adData.getAdWidth());
            int adHeight = DensityUtil.dpToPx(this.activity, this.adData.getAdHeight());

            int contentWidth = (int) (0.8f * AdPrefs.getInt(this.activity, "screenWidth"));
            int contentHeight = (int) (0.8f * AdPrefs.getInt(this.activity,
                            "screenHeight"));
            this.adSize = AdSizeCalculator.calculateAdSize(adWidth, adHeight, contentWidth, contentHeight);

            Logger2.info(this.logTag, "广告尺寸==" + this.adSize.getWidth() + ":"
                    + this.adSize.getHeight());

            this.adContainer.getLayoutParams().width = this.adSize.getWidth();
            this.adContainer.getLayoutParams().height = this.adSize.getHeight();

            this.webView = WebViewFactory.create(this.activity);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // 启用内置缩放，但不显示缩放控件
            webView.getSettings().setBuiltInZoomControls(true);
            // API 11 及以上才有此方法
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                webView.getSettings().setDisplayZoomControls(false);
            }
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            this.webView.setId(this.webViewId);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.adContainer.addView(this.webView, params);
            Button btnClose = new Button(this.activity);
            btnClose.setId(this.closeButtonId);
            btnClose.setBackgroundDrawable(ResourceUtil.getDrawable("zplayad_btn_close",this.activity));
            btnClose.setText("关闭");
            btnClose.setTextSize(10);
            btnClose.setTextColor(Color.WHITE);
            btnClose.setPadding(0, 0, 0, 0);
            params = new FrameLayout.LayoutParams(DensityUtil.dpToPx(this.activity, 25), DensityUtil
                    .dpToPx(this.activity, 25), Gravity.RIGHT | Gravity.TOP);
            this.adContainer.addView(btnClose, params);
            if (this.closeFlag == 0) {
                btnClose.setVisibility(View.GONE);
            }

            // 添加广告角标
            ImageView adFlag = new ImageView(this.activity);
            adFlag.setImageDrawable(ResourceUtil.getDrawable("zplayad_ad_flag",this.activity));
            params = new FrameLayout.LayoutParams(DensityUtil.dpToPx(this.activity, 34), DensityUtil
                    .dpToPx(this.activity, 16));
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            this.adContainer.addView(adFlag, params);
            btnClose.setOnClickListener(new CloseClickListener(this));
            
            // 添加左上角广告角标
            ImageView adFlaglenovo = new ImageView(this.activity);
            adFlaglenovo.setImageDrawable(ResourceUtil.getDrawable("zplayad_ad_flag_lenovo",this.activity));
            params = new FrameLayout.LayoutParams(DensityUtil.dpToPx(this.activity, 12), DensityUtil
                    .dpToPx(this.activity, 12));
            params.gravity = Gravity.LEFT | Gravity.TOP;
            this.adContainer.addView(adFlaglenovo, params);

            this.dialog = DialogFactory.createDialog(this.activity);

            this.dialog.setContentView(this.rootLayout);
            // 点击其它地方没反应
            this.dialog.setCancelable(false);
        } catch (Exception e) {
            Logger2.error(this.logTag, e.getMessage(), e);
        }
    }

    public void onPrepared() {
    }

    public void destroy() {
        this.destroyed = true;
        Logger2.info(this.logTag, "插屏Destory");
        this.listener = null;
        if (this.dialog != null) {
            this.dialog.cancel();
        }
        if (this.adContainer != null) {
            this.adContainer.removeAllViews();
            this.adContainer = null;
        }
        if (this.rootLayout != null) {
            this.rootLayout.removeAllViews();
            this.rootLayout = null;
        }
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        activity = null;
    }

    @Override
    public void onIntersititialClick() {
        if (this.listener != null) {
            this.listener.onIntersititialClick();
        }
        AdData adData = (AdData) this.webView.getTag();
        AdEvent adEvent = new AdEvent(AdPrefs.getString(this.activity, "appKey"),
                AdPrefs.getString(this.activity, "uuid"), adData.getRequestId(),
                adData.getAdId(), 1, 1, 9999, 1,
                AdPrefs.getString(this.activity, "initBackData"),
                adData.getRequestBackData(), adData.getDisplayTrackerUrl(),
                adData.getClickTrackerUrl());
        EventReporter.sendEvent(this.activity, adEvent);
        ParamMap params = new ParamMap();
        params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        params.putExtra("SPECIAL_V_NAME", AppInfoUtils.getCurrentPackageName(activity));
        params.putExtra("SPECIAL_V_CODE", String.valueOf(AppInfoUtils.getAppVersionCode(activity)));
        params.putExtra("SPECIAL_CHANNEL", "zplay");
        params.putExtra("version", "1.3.0");
        AnalyticsTracker.getInstance().trackEvent("zplay", "click", "Interstitial", 0, params);
        Log.i("avatar", "AdNet Interstital Click");
    }

    @Override
    public void onIntersititialDismiss() {
        if (this.listener != null) {
            this.listener.onIntersititialDismiss();
        }
    }

    @Override
    public void onIntersititialPrepare(String message) {
        if (this.listener != null) {
            this.listener.onIntersititialPrepare(message);
        }
    }

    @Override
    public void onIntersititialRequest(String message) {
        if (this.listener != null) {
            this.listener.onIntersititialRequest(message);
        }
    }

    @Override
    public void onIntersititialRequestFailed(String message) {
        this.failed = true;
        if (this.listener != null) {
            this.listener.onIntersititialRequestFailed(message);
        }
    }

    @Override
    public void onIntersititialShow(String message) {
        if (this.listener != null) {
            this.listener.onIntersititialShow(message);
        }
        AdData adData = (AdData) this.webView.getTag();
        AdEvent adEvent = new AdEvent(AdPrefs.getString(this.activity, "appKey"),
                AdPrefs.getString(this.activity, "uuid"), adData.getRequestId(),
                adData.getAdId(), 0, 1, 9999, 1,
                AdPrefs.getString(this.activity, "initBackData"),
                adData.getRequestBackData(), adData.getDisplayTrackerUrl(),
                adData.getClickTrackerUrl());
        EventReporter.sendEvent(this.activity, adEvent);
        ParamMap params = new ParamMap();
        params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        params.putExtra("SPECIAL_V_NAME", AppInfoUtils.getCurrentPackageName(activity));
        params.putExtra("SPECIAL_V_CODE", String.valueOf(AppInfoUtils.getAppVersionCode(activity)));
        params.putExtra("SPECIAL_CHANNEL", "zplay");
        params.putExtra("version", "1.3.0");
        AnalyticsTracker.getInstance().trackEvent("zplay", "show", "Interstitial", 0, params);
        Log.i("avatar", "AdNet Interstital Show");
    }

    @Override
    public void onIntersititialShowFailed(String message) {
        this.failed = true;
        if (this.listener != null) {
            this.listener.onIntersititialShowFailed(message);
        }
    }
}
