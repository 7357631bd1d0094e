/*
 * Dialog button listener that passes every click, whichever button was pressed, to the activity's
 * retry().
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

class CaddieRetryListener implements DialogInterface.OnClickListener {
	final CaddieActivity activity;

	CaddieRetryListener(CaddieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.retry();
	}

}
