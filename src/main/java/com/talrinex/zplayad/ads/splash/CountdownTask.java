/*
 * Counts the splash countdown down once a second on the thread that runs it. Each second it posts
 * a CountdownTick with the remaining seconds, and it posts one CountdownFinish when time runs out
 * or the ad closes.
 */
package com.talrinex.zplayad.ads.splash;

import com.talrinex.zplayad.common.Logger2;

class CountdownTask implements Runnable {
	
	final SplashAD.SplashWebViewClient owner;
	
	CountdownTask(SplashAD.SplashWebViewClient client) {
		this.owner = client;
	}

	@Override
	public void run() {
		// A kInterval of 0 or less from the server falls back to 5 seconds.
		int seconds = owner.splashAD.countdown > 0 ? owner.splashAD.countdown : 5;
		// 倒计时
		while (seconds > 0 && !owner.splashAD.closed) {
			// While paused, seconds stay unchanged, but ticks are still posted every second.
			if (!owner.splashAD.paused) {
				seconds--;
				Logger2.info("SplashAD", "开屏倒计时" + seconds);
			}
			owner.splashAD.handler.post(new CountdownTick(this, seconds));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		owner.splashAD.handler.post(new CountdownFinish(this));
	}
}
