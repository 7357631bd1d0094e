/*
 * Handles the info-screen menu, where which is the chosen item index from 0 to 4. Most items
 * either broadcast MAP_ACTIVITY_REQUEST with a ServiceActCode or open a club or course screen, and
 * the choice depends on autoDetectMode. Item 1 depends on menuGroupVisible, item 3 on
 * selectedClubName and item 4 on devTestMode, all of which other handlers set.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

final class MenuClickListener implements DialogInterface.OnClickListener {
    MenuClickListener(CaddieInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Indexes outside 0 to 4 do nothing. Because each case ends in break, putting default
            // first does not change the result.
            default:
                break;

            // Item 0 clears the current destination first. In auto mode it then sends code 20, the
            // same request DetectClubRequestListener sends. In manual mode it opens the club
            // picker.
            case 0:
                activity.clearDestination();
                if (activity.autoDetectMode) {
                    Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
                    intent.putExtra("ServiceActCode", 20);
                    activity.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(activity, SelClub.class);
                    activity.startActivity(intent);
                }
                break;

            case 1:
                // Item 1 needs menuGroupVisible, which hole messages (codes 0 and 10) and
                // ManualClubRequestListener set. Without it, a mode-specific toast is shown
                // instead.
                if (!activity.menuGroupVisible)
                    if (activity.autoDetectMode) {
                        Toast.makeText(activity, R.string.toast_no_det_club, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.toast_no_sel_club, Toast.LENGTH_SHORT).show();
                    }
                else {
                    activity.clearDestination();
                    if (activity.autoDetectMode) {
                        Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
                        intent.putExtra("ServiceActCode", 21);
                        activity.sendBroadcast(intent);
                    } else {
                        AppPreferences appPreferences = new AppPreferences(activity);
                        // In manual mode, the club saved in preferences is passed to the course
                        // picker. The id reads as 0 when nothing is saved, and selCourseOnly true
                        // is sent with it.
                        long _clubID = appPreferences.getLong("pref_manual_club_id", 0L);
                        String _clubName = appPreferences.getString("pref_manual_club_name");
                        String _aeName = appPreferences.getString("pref_manual_aename");
                        Log.i(!activity.devTestMode ? "Caddie Info" : "FILE_SAVE", "MENU_DETECT_HOLE CID : " + _clubID + ", ANAME : " + _aeName);
                        Intent intent = new Intent(activity, SelCourse.class);
                        intent.putExtra("selCourseOnly", true);
                        intent.putExtra("selClubID", _clubID);
                        intent.putExtra("selClubNAME", _clubName);
                        intent.putExtra("selAENAME", _aeName);
                        activity.startActivity(intent);
                    }
                }
                break;

            // Item 2 flips the mode and saves it under the same key DetectModeOffListener uses,
            // then refreshes the screen.
            case 2:
                activity.clearDestination();
                activity.autoDetectMode = !activity.autoDetectMode;
                activity.prefs.setBoolean("pref_set_detect_mode", activity.autoDetectMode);
                activity.updateDetectMode();
                break;

            case 3:
                // Item 3 needs a club name, which InfoBroadcastReceiver sets from "Club_Name". It
                // then sends code 12.
                if (activity.selectedClubName != null) {
                    Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
                    intent.putExtra("ServiceActCode", 12);
                    activity.sendBroadcast(intent);
                } else {
                    Toast.makeText(activity, R.string.toast_no_sel_club, Toast.LENGTH_SHORT).show();
                }
                break;

            case 4:
                // Item 4 acts only in dev test mode. Each press alternates between sending 99 with
                // tracking set true and sending 100 with tracking set false.
                if (activity.devTestMode)
                    if (!activity.tracking) {
                        activity.tracking = true;
                        Toast.makeText(activity, "Start Tracking", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
                        intent.putExtra("ServiceActCode", 99);
                        activity.sendBroadcast(intent);
                    } else {
                        activity.tracking = false;
                        Toast.makeText(activity, "Stop Tracking", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
                        intent.putExtra("ServiceActCode", 100);
                        activity.sendBroadcast(intent);
                    }
                break;
        }
    }

    final CaddieInfoActivity activity;
}
