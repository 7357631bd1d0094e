/*
 * Turns auto detect mode off and saves it under "pref_set_detect_mode". The field is set first
 * because the saved value is read from it, and updateDetectMode then refreshes the screen.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

final class DetectModeOffListener implements DialogInterface.OnClickListener {
    DetectModeOffListener(CaddieInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.autoDetectMode = false;
        activity.prefs.setBoolean("pref_set_detect_mode", activity.autoDetectMode);
        activity.updateDetectMode();
    }

    final CaddieInfoActivity activity;
}
