/*
 * Saves the detection distances, the hole-detect delay and a forced latitude and longitude with a
 * sign toggle from a settings dialog into the activity's preferences. Text is read from the fields
 * at click time and checked as a whole first. No key is written unless every numeric field parses.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ToggleButton;

class DetectSaveListener implements DialogInterface.OnClickListener
{
    final CaddieSettingsActivity activity;
    final EditText clubDetectMinDist;
    final EditText holeDetectMinDist;
    final EditText playGameMinDist;
    final EditText delayHoleDetect;
    final EditText forceLatitude;
    final EditText forceLongitude;
    /**
     * Its checked state is stored as a boolean without validation and takes no part in the parse
     * check.
     */
    final ToggleButton forceLocationSign;
    
    DetectSaveListener(CaddieSettingsActivity activity,
            EditText clubDetectMinDist,
            EditText holeDetectMinDist,
            EditText playGameMinDist,
            EditText delayHoleDetect,
            EditText forceLatitude,
            EditText forceLongitude,
            ToggleButton forceLocationSign)
    {
        this.activity = activity;
        this.clubDetectMinDist = clubDetectMinDist;
        this.holeDetectMinDist = holeDetectMinDist;
        this.playGameMinDist = playGameMinDist;
        this.delayHoleDetect = delayHoleDetect;
        this.forceLatitude = forceLatitude;
        this.forceLongitude = forceLongitude;
        this.forceLocationSign = forceLocationSign;
    }
    
    /**
     * Floats are parsed with Float.parseFloat. Empty or non-numeric text in any field rejects the
     * whole dialog before anything is written.
     */
    public void onClick(DialogInterface d, int which)
    {        
        try {
            for (EditText field : new EditText[] { clubDetectMinDist, holeDetectMinDist, playGameMinDist,
                    forceLatitude, forceLongitude })
                Float.parseFloat(field.getText().toString());
            // Unlike Float.parseFloat, Integer.parseInt does not trim, so " 5" rejects the dialog.
            // Values outside the int range also reject it.
            Integer.parseInt(delayHoleDetect.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }

        // Each field is parsed again for writing. The text is the same as at the check, so these
        // calls do not throw.
        activity.prefs.setFloat("pref_club_detect_min_dist", Float.parseFloat(clubDetectMinDist.getText()
                .toString()));

        activity.prefs.setFloat("pref_hole_detect_min_dist", Float.parseFloat(holeDetectMinDist.getText()
                .toString()));

        activity.prefs.setFloat("pref_play_game_min_dist", Float.parseFloat(playGameMinDist.getText()
                .toString()));
        
        // Parsed as a whole number; text like "1.5" rejects the dialog above.
        activity.prefs.setInt("pref_delay_hole_detect", Integer.parseInt(delayHoleDetect.getText()
                .toString()));

        // Latitude and longitude are not range-checked, so any parseable float, including NaN or
        // Infinity, is stored.
        activity.prefs.setFloat("pref_force_latitude", Float.parseFloat(forceLatitude.getText()
                .toString()));

        activity.prefs.setFloat("pref_force_longitude", Float.parseFloat(forceLongitude.getText()
                .toString()));

        activity.prefs.setBoolean("pref_force_location_sign", forceLocationSign.isChecked());
    }
}
