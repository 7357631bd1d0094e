/*
 * Dialog button listener that dismisses the dialog and posts 119. The handler then opens the
 * stored version database and reports through disconnectWithNotice whether it opened.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.os.Message;

class ExistDbRetryListener implements DialogInterface.OnClickListener {
	final FtpDbUpdater manager;

	ExistDbRetryListener(FtpDbUpdater ftpDbUpdater) {
		this.manager = ftpDbUpdater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 119: FTP access failed, fall back to the existing database
		manager.handler.sendMessage(Message.obtain(manager.handler,
				119));
	}

}
