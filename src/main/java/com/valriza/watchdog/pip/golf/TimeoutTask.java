/*
 * Timer task that only logs and sets the updater's failed flag; it posts no handler message, so
 * acting on the flag is left to code that reads failed.
 */
package com.valriza.watchdog.pip.golf;

import android.util.Log;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

	final FtpDbUpdater manager;

	TimeoutTask(FtpDbUpdater ftpDbUpdater) {
		this.manager = ftpDbUpdater;
	}

	@Override
	public void run() {
		Log.e("FtpClient", "Timer cancel");
		manager.failed = true;
	}
}
