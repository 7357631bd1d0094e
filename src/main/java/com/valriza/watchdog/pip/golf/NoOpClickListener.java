/*
 * Dialog button handler that does nothing, so pressing the button only closes the dialog.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(CaddieInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

    }

    final CaddieInfoActivity activity;
}
