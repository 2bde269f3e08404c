/*
 * Runnable that writes one countdown value, in seconds, into the splash ad's countdown view.
 */
package com.talrinex.zplayad.ads.splash;

class CountdownTick implements Runnable {
	
	final CountdownTask task;
	final int seconds;
	
	CountdownTick(CountdownTask task, int seconds) {
		this.task = task;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		// Once the ad is closed, the view is left as it is.
		if (task.owner.splashAD.closed) {
			return;
		}
		task.owner.splashAD.countdownView.setText("" + seconds);
	}
}
