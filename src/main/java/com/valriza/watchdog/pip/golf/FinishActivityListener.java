/*
 * Dialog button listener that dismisses the dialog and finishes the updater's context; the cast
 * requires that context to be a CaddieActivity.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
	final FtpDbUpdater manager;

	FinishActivityListener(FtpDbUpdater ftpDbUpdater) {
		this.manager = ftpDbUpdater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((CaddieActivity) (manager.context)).finish();
	}

}
