/*
 * On confirm, sets the title to the detecting-club text and broadcasts MAP_ACTIVITY_REQUEST with
 * ServiceActCode 20. It then clears menuGroupVisible, so the hole item in MenuClickListener only
 * shows a toast until a hole-info message sets the flag again.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.content.Intent;

final class DetectClubRequestListener implements DialogInterface.OnClickListener {
    DetectClubRequestListener(CaddieInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.courseTitleView.setText(R.string.str_detecting_club);
        Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
        intent.putExtra("ServiceActCode", 20);
        activity.sendBroadcast(intent);
        activity.menuGroupVisible = false;
    }

    final CaddieInfoActivity activity;
}
