/*
 * Clears SplashAD's shared paused flag when a dialog is dismissed, so the countdown loop starts
 * decrementing again.
 */
package com.talrinex.zplayad.ads.splash;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	
	final SplashAD.SplashWebViewClient client;
	
	DismissListener(SplashAD.SplashWebViewClient client) {
		this.client = client;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		client.splashAD.paused = false;
	}
}
