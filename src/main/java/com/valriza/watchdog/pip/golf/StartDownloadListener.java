/*
 * Dialog button listener that sets allDown, dismisses the dialog and runs StartDownloadRunnable on
 * a new thread, so prepareDataDb runs off the click callback's thread.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

class StartDownloadListener implements DialogInterface.OnClickListener {
	final FtpDbUpdater manager;

	StartDownloadListener(FtpDbUpdater ftpDbUpdater) {
		this.manager = ftpDbUpdater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Set before the thread starts, so the runnable reads true.
		manager.allDown = true;
		dialog.dismiss();

		Thread downThread = new Thread(new StartDownloadRunnable(this));

		downThread.start();
	}

}
