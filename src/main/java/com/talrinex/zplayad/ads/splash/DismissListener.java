package com.talrinex.zplayad.ads.splash;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	
	final SplashAD.SplashWebViewClient listener;
	
	DismissListener(SplashAD.SplashWebViewClient client) {
		this.listener = client;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		listener.splashAD.paused = false;
	}
}
