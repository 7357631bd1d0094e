/*
 * Dialog button listener that dismisses the dialog first and then posts 103 to the updater's
 * handler, so the skip path runs in the handler rather than in this callback.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.os.Message;

class DownloadCancelDialogListener implements DialogInterface.OnClickListener {
	final FtpDbUpdater manager;

	DownloadCancelDialogListener(FtpDbUpdater ftpDbUpdater) {
		this.manager = ftpDbUpdater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 103: skip the download and disconnect
		manager.handler.sendMessage(Message.obtain(manager.handler,
				103));
	}

}
