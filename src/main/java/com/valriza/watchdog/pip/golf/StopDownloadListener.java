/*
 * Dialog button listener that dismisses the dialog and then posts 103 to the updater's handler,
 * which dismisses progress and disconnects there.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.os.Message;

class StopDownloadListener implements DialogInterface.OnClickListener {
	final FtpDbUpdater manager;

	StopDownloadListener(FtpDbUpdater ftpDbUpdater) {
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
