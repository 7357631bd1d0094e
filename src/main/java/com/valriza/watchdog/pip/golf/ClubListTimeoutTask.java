/*
 * Timer task that, when it fires, logs and posts message 110 to the updater's handler. That
 * handler case dismisses progress, disconnects, cancels the timer and shows the alert.
 */
package com.valriza.watchdog.pip.golf;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class ClubListTimeoutTask extends TimerTask {

	final FtpDbUpdater manager;
	ClubListTimeoutTask(FtpDbUpdater ftpDbUpdater) {
		this.manager = ftpDbUpdater;
	}
	@Override
	public void run() {
		Log.e("FtpClient", "getFTPList Timer cancel");
		// 110: download of version or club list failed
		manager.handler.sendMessage(Message.obtain(manager.handler,
				110));
	}
}
