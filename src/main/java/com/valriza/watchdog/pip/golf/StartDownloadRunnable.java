/*
 * Clears failed before calling prepareDataDb, so a flag set by an earlier TimeoutTask does not
 * carry into this run. The run starts from argument 0.
 */
package com.valriza.watchdog.pip.golf;

class StartDownloadRunnable implements Runnable {

	final StartDownloadListener listener;

	StartDownloadRunnable(StartDownloadListener startDownloadListener) {
		this.listener = startDownloadListener;
	}

	@Override
	public void run() {
		listener.manager.failed = false;
		listener.manager.prepareDataDb(listener.manager.allDown, 0);
	}
}
