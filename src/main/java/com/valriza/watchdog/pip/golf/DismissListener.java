/*
 * Dialog button listener that only dismisses the dialog and posts nothing to the updater's
 * handler.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final FtpDbUpdater manager;

	DismissListener(FtpDbUpdater ftpDbUpdater) {
		this.manager = ftpDbUpdater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
