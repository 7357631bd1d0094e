/*
 * Broadcasts MAP_ACTIVITY_REQUEST with ServiceActCode 21 and sets menuGroupVisible to true, so the
 * hole menu item in MenuClickListener works immediately after.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.content.Intent;

final class ManualClubRequestListener implements DialogInterface.OnClickListener {
    ManualClubRequestListener(CaddieInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
        intent.putExtra("ServiceActCode", 21);
        activity.sendBroadcast(intent);
        activity.menuGroupVisible = true;
    }

    final CaddieInfoActivity activity;
}
