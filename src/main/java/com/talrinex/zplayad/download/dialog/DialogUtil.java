/*
 * Builds the download dialogs entirely in code, with no XML layouts. showTrafficConfirm stacks a
 * two-line prompt and a cancel/confirm row on a dimmed backdrop, and gives the dialog and callback
 * to the click listeners. startDownload only builds an AdEvent from stored preferences and the
 * ad's fields and passes it to EventReporter. showDownloadProgress loads the ad's resource URL in
 * a BrowserView under a thin progress strip and wires web listeners that share the dialog. It also
 * stores that strip and the screen width in two static fields, which each call overwrites.
 */
package com.talrinex.zplayad.download.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrinex.zplayad.report.EventReporter;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.entity.AdData;
import com.talrinex.zplayad.entity.AdEvent;
import com.talrinex.zplayad.browser.BrowserView;
import com.talrinex.zplayad.browser.ResourceUtil;

/**
 * 此类:
 * 主要用于显示下载相关的弹窗.
 */
public class DialogUtil {

    /**
     * Receives the user's choice from the traffic dialog; the confirm path passes true, and the
     * callback may be null, which the confirm listener checks before calling it.
     */
    public static interface DownloadConfirmListener {
        /**
         * @param isConfirm true：确认下载；false：取消下载
         */
        void onConfirmResult(boolean isConfirm);
    }

    /**
     * 显示流量确认界面
     */
    public static void showTrafficConfirm(Activity activity, final DownloadConfirmListener callback) {

        final Dialog dialog = DialogFactory.createDialog(activity);
        // Back presses and outside taps cannot cancel the dialog, so it closes through code such
        // as the confirm listener's dismiss.
        dialog.setCancelable(false);

        LinearLayout parent = new LinearLayout(activity);
        parent.setGravity(Gravity.CENTER);
        // The ARGB value has alpha 0x88 (136 of 255, about 53%) on black, so it dims the screen
        // behind the card.
        parent.setBackgroundColor(0x88000000);

        LinearLayout content = new LinearLayout(activity);
        Drawable contentBg = ResourceUtil.getNinePatchDrawable("zplayad_btn_confirm_bg.9", activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundDrawable(contentBg);
        content.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The card fills the width minus a 20dp left and 30dp right margin, with dp converted to
        // pixels so spacing follows screen density.
        lp0.setMargins(DensityUtil.dpToPx(activity, 20), 0, DensityUtil.dpToPx(activity, 30), 0);
        {   // init title
            TextView title = new TextView(activity);
            title.setTextSize(16);
            title.setTextColor(0xff333333);
            title.setGravity(Gravity.CENTER);
            // The newline splits the prompt into two centered lines.
            title.setText("当前使用流量\n确认下载？");
            title.setPadding(0, DensityUtil.dpToPx(activity, 20), 0, DensityUtil
                    .dpToPx(activity, 10));
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.gravity = Gravity.CENTER;
            content.addView(title, lp1);
        }
        {   // init buttons
            LinearLayout btnCon = new LinearLayout(activity);
            btnCon.setOrientation(LinearLayout.HORIZONTAL);
            btnCon.setGravity(Gravity.CENTER);
            btnCon.setPadding(0, DensityUtil.dpToPx(activity, 10), 0, DensityUtil.dpToPx(activity, 20));
            { // cancel
                TextView cancel = new TextView(activity);
                cancel.setClickable(true);
                cancel.setText("取消");
                cancel.setTextColor(0xff486382);
                cancel.setPadding(0, DensityUtil.dpToPx(activity, 8), 0, DensityUtil.dpToPx(activity, 8));
                cancel.setGravity(Gravity.CENTER);
                cancel.setTextSize(16);
                cancel.setBackgroundDrawable(ResourceUtil.getButtonDrawable("zplayad_btn_cancel", activity));
                // Width 0 with weight 1 on both buttons splits the row's free width equally: a
                // 300px row with no margins would give each 150px.
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp2.weight = 1;
                lp2.setMargins(DensityUtil.dpToPx(activity, 30), 0, DensityUtil.dpToPx(
                        activity, 30), 0);
                btnCon.addView(cancel, lp2);
                // The cancel listener gets the same dialog and callback as the confirm listener.
                cancel.setOnClickListener(new CancelClickListener(dialog, callback));
            }
            { // confirm
                TextView confirm = new TextView(activity);
                confirm.setClickable(true);
                confirm.setText("确认");
                confirm.setTextColor(Color.WHITE);
                confirm.setPadding(0, DensityUtil.dpToPx(activity, 8), 0, DensityUtil.dpToPx(activity, 8));
                confirm.setGravity(Gravity.CENTER);
                confirm.setTextSize(16);
                confirm.setBackgroundDrawable(ResourceUtil.getButtonDrawable("zplayad_btn_confirm", activity));
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp2.weight = 1;
                lp2.setMargins(DensityUtil.dpToPx(activity, 30), 0, DensityUtil.dpToPx(
                        activity, 30), 0);
                btnCon.addView(confirm, lp2);
                // On click this listener dismisses the dialog and reports true to the callback.
                confirm.setOnClickListener(new ConfirmClickListener(dialog, callback));
            }
            content.addView(btnCon);
        }

        parent.addView(content, lp0);

        // The view tree is set before show, so the dialog appears with its finished content.
        dialog.setContentView(parent);
        dialog.show();

    }

    /**
     * @param activity 页面。
     * @param adData   详情数据
     */
    public static void startDownload(Activity activity, AdData adData) {
        // adData must be non-null because its getters are called here; the three string values
        // come from stored preferences under fixed keys, and the numeric arguments are fixed.
        AdEvent ade = new AdEvent(AdPrefs.getString(activity, "appKey"),
                AdPrefs.getString(activity, "uuid"), adData.getRequestId(),
                adData.getAdId(), 6, 1, 9999, 1,
                AdPrefs.getString(activity, "initBackData"), adData.getRequestBackData(),
                adData.getDisplayTrackerUrl(), adData.getClickTrackerUrl());
        // The method only builds and sends this event; nothing else happens here.
        EventReporter.sendEvent(activity, ade);
    }

    /**
     * Static, so it holds only the bar from the latest showDownloadProgress call.
     */
    static View progressBar = null;
    /**
     * Width in pixels at the time of the latest showDownloadProgress call; it stays 0 until the
     * first call.
     */
    static int screenWidth = 0;

    /**
     * 显示下载进度框
     */
    public static void showDownloadProgress(final Activity activity, final AdData adData, DialogInterface.OnDismissListener onDismissListener) {


        final Dialog dialog = DialogFactory.createDialog(activity);

        FrameLayout frameLayout = new FrameLayout(activity);

        // The browser is added first, and the strip later, so the strip draws on top of the page.
        BrowserView browserView = new BrowserView(activity);
        frameLayout.addView(browserView, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        FrameLayout progressCon = new FrameLayout(activity);
        // The strip is full width and 2dp tall; with no gravity set it sits at the frame's top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 2));
        progressBar = new View(activity);
        progressBar.setBackgroundColor(0xff1fbaf2);
        // The bar starts at width 0, aligned left, so it shows nothing until its width is changed.
        FrameLayout.LayoutParams pga = new FrameLayout.LayoutParams(
                0, FrameLayout.LayoutParams.MATCH_PARENT);
        pga.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        progressCon.addView(progressBar, pga);
        frameLayout.addView(progressCon, layoutParams);
        dialog.setContentView(frameLayout);
        // A dismiss listener is only attached when one is passed in.
        if (onDismissListener != null)
            dialog.setOnDismissListener(onDismissListener);
        // All listeners and clients are wired before the URL loads, so they are in place for the
        // first page events.
        browserView.addWebEventListener(new DownloadWebViewClient());
        browserView.setDismissListener(new DialogDismisser(dialog));
        browserView.setChromeClient(new ProgressChromeClient());
        // This handler gets the activity, the ad data and the dialog, so it can act on the same
        // dialog the user sees.
        browserView.addWebEventListener(new DownloadTaskHandler(activity, adData, dialog));
        browserView.loadUrl(adData.getResUrl());
        dialog.show();
    }
}
