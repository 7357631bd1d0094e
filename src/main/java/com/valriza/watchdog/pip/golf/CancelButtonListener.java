/*
 * Click listener for a view that first cancels the updater's alert dialog and then posts message
 * 103 to the updater's handler, so the follow-up runs in the handler rather than in this callback.
 */
package com.valriza.watchdog.pip.golf;

import android.os.Message;
import android.view.View;

class CancelButtonListener implements View.OnClickListener {
	final FtpDbUpdater manager;

	CancelButtonListener(FtpDbUpdater ftpDbUpdater) {
		this.manager = ftpDbUpdater;
	}

	@Override
	public void onClick(View v) {
		manager.alertDialog.cancel();
		// 103: skip the download and disconnect
		manager.handler.sendMessage(Message.obtain(manager.handler, 103));

	}
}
