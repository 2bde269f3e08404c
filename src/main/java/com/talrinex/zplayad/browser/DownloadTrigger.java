/*
 * Runnable that marks its browser view's download as triggered when run.
 */
package com.talrinex.zplayad.browser;

class DownloadTrigger implements Runnable {
	
	final BrowserView owner;
	
	DownloadTrigger(BrowserView browserView) {
		this.owner = browserView;
	}
	
	@Override
	public void run() {
		owner.setDownloadTriggered(true);
	}
}
