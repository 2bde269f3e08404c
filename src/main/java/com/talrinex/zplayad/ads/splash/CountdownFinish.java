/*
 * Runnable that closes the owning splash ad once its countdown ends.
 */
package com.talrinex.zplayad.ads.splash;

class CountdownFinish implements Runnable {
	
	final CountdownTask task;
	
	CountdownFinish(CountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.owner.splashAD.closed) {
			return;
		}

		// Closing is skipped when the ad has no activity.
		if (task.owner.splashAD.activity == null)
			return;

		task.owner.splashAD.close();
	}
}
