package com.example.zplayad;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talrinex.zplayad.ads.banner.BannerAD;
import com.talrinex.zplayad.ads.banner.BannerADListener;
import com.talrinex.zplayad.ads.intersititial.IntersititialAD;
import com.talrinex.zplayad.ads.intersititial.IntersititialADListener;
import com.talrinex.zplayad.ads.splash.SplashAD;
import com.talrinex.zplayad.ads.splash.SplashADListener;
import com.talrinex.zplayad.entity.ADSize;

/**
 * The example app: a splash ad at start, then a banner at the bottom and an interstitial.
 */
public class MainActivity extends Activity implements SplashADListener, BannerADListener, IntersititialADListener {

    static final String TAG = "ZplayADExample";

    private BannerAD bannerAD;
    private IntersititialAD intersititialAD;
    private boolean intersititialShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        new SplashAD(this, (ViewGroup) findViewById(R.id.splash_container), dm.widthPixels, dm.heightPixels, this);
    }

    private void showMain() {
        findViewById(R.id.splash_container).setVisibility(View.GONE);
        bannerAD = new BannerAD(this, (ViewGroup) findViewById(R.id.banner_container), ADSize.BANNER_SIZE_320_50_DIP, this);
        intersititialAD = new IntersititialAD(this, this);
        intersititialAD.prepareIntersititial();
    }

    @Override
    protected void onDestroy() {
        if (bannerAD != null) {
            bannerAD.destroy();
            intersititialAD.destory();
        }
        super.onDestroy();
    }

    public void onSplashShow() { Log.i(TAG, "onSplashShow"); }
    public void onSplashClick() { Log.i(TAG, "onSplashClick"); }
    public void onSplashClose() { Log.i(TAG, "onSplashClose"); showMain(); }
    public void onSplashFailed(String message) { Log.i(TAG, "onSplashFailed " + message); showMain(); }

    public void onBannerShow(String message) { Log.i(TAG, "onBannerShow " + message); }
    public void onBannerClick() { Log.i(TAG, "onBannerClick"); }
    public void onBannerRequestFailed(String message) { Log.i(TAG, "onBannerRequestFailed " + message); }

    public void onIntersititialRequest(String message) { Log.i(TAG, "onIntersititialRequest"); }
    public void onIntersititialPrepare(String message) {
        Log.i(TAG, "onIntersititialPrepare");
        if (!intersititialShown) {
            intersititialShown = true;
            intersititialAD.showIntersititial();
        }
    }
    public void onIntersititialShow(String message) { Log.i(TAG, "onIntersititialShow"); }
    public void onIntersititialShowFailed(String message) { Log.i(TAG, "onIntersititialShowFailed " + message); }
    public void onIntersititialRequestFailed(String message) { Log.i(TAG, "onIntersititialRequestFailed " + message); }
    public void onIntersititialClick() { Log.i(TAG, "onIntersititialClick"); }
    public void onIntersititialDismiss() { Log.i(TAG, "onIntersititialDismiss"); }
}
