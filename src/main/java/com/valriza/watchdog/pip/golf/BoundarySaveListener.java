/*
 * Saves seven floating-point boundary settings from dialog text fields into the settings
 * activity's preferences when a dialog button is pressed. The fields are held from construction,
 * so their text is read at click time. Every field is checked before any is written. If one fails,
 * none of the keys are updated.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.widget.EditText;

class BoundarySaveListener implements DialogInterface.OnClickListener
{
    /**
     * Owner of the prefs store that receives every value. The dialog and which-button arguments
     * are never consulted, so any button wired to this listener saves.
     */
    final CaddieSettingsActivity activity;
    final EditText clubListDetectBoundary;
    final EditText clubDetectBoundary;
    final EditText clubOverBoundary;
    final EditText holeListDetectBoundary;
    final EditText holeDetectBoundary;
    final EditText holeOverBoundary;
    final EditText holeShortenBoundary;
    
    BoundarySaveListener(CaddieSettingsActivity activity,
            EditText clubListDetectBoundary,
            EditText clubDetectBoundary,
            EditText clubOverBoundary,
            EditText holeListDetectBoundary,
            EditText holeDetectBoundary,
            EditText holeOverBoundary,
            EditText holeShortenBoundary)
    {
        this.activity = activity;
        this.clubListDetectBoundary = clubListDetectBoundary;
        this.clubDetectBoundary = clubDetectBoundary;
        this.clubOverBoundary = clubOverBoundary;
        this.holeListDetectBoundary = holeListDetectBoundary;
        this.holeDetectBoundary = holeDetectBoundary;
        this.holeOverBoundary = holeOverBoundary;
        this.holeShortenBoundary = holeShortenBoundary;
    }
    
    /**
     * Each field is parsed with Float.parseFloat, which trims surrounding whitespace. Empty or
     * non-numeric text in any field rejects the whole dialog before anything is written.
     */
    public void onClick(DialogInterface d, int which)
    {                                             
        // Float.parseFloat also accepts NaN, Infinity, a trailing f or hexadecimal notation, and
        // no range is checked. Those values pass and are stored as parsed.
        try {
            for (EditText field : new EditText[] { clubListDetectBoundary, clubDetectBoundary, clubOverBoundary,
                    holeListDetectBoundary, holeDetectBoundary, holeOverBoundary, holeShortenBoundary })
                Float.parseFloat(field.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }

        // Each text is parsed again here. It is unchanged since the check, so these calls do not
        // throw, and the keys are written in this fixed order.
        activity.prefs.setFloat("pref_club_list_detect_boundary", Float.parseFloat(clubListDetectBoundary.getText()
                .toString()));

        activity.prefs.setFloat("pref_club_detect_boundary", Float.parseFloat(clubDetectBoundary.getText()
                .toString()));

        activity.prefs.setFloat("pref_club_over_boundary", Float.parseFloat(clubOverBoundary.getText()
                .toString()));

        activity.prefs.setFloat("pref_hole_list_detect_boundary", Float.parseFloat(holeListDetectBoundary
                .getText().toString()));

        activity.prefs.setFloat("pref_hole_detect_boundary", Float.parseFloat(holeDetectBoundary.getText()
                .toString()));

        activity.prefs.setFloat("pref_hole_over_boundary", Float.parseFloat(holeOverBoundary.getText()
                .toString()));

        activity.prefs.setFloat("pref_hole_shorten_boundary", Float.parseFloat(holeShortenBoundary.getText()
                .toString()));
    }
}
