/*
 * Stops CaddieService, then sets stopServiceOnExit before finish() so the flag is already true
 * during the activity's finishing callbacks.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.content.Intent;

final class StopServiceClickListener implements DialogInterface.OnClickListener {
    StopServiceClickListener(CaddieInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int i) {
        Intent intent = new Intent(activity, CaddieService.class);
        activity.stopService(intent);
        activity.stopServiceOnExit = true;
        activity.finish();
    }

    final CaddieInfoActivity activity;
}
