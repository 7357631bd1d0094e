/*
 * Handles taps on the settings list by row position. Rows 0 and 1 toggle a boolean preference, and
 * row 2 toggles only in devMode. Rows 3 to 5 open the FTP, detection and boundary dialogs, also
 * only in devMode. Other positions do nothing.
 */
package com.valriza.watchdog.pip.golf;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class SettingsItemClickListener implements AdapterView.OnItemClickListener
{
    final CaddieSettingsActivity activity;
    
    SettingsItemClickListener(CaddieSettingsActivity activity)
    {
        this.activity = activity;
    }
    
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Only when this is set does the code below read the row's chkVal checkbox, so other rows
        // need not contain one.
        boolean toggle = false;
        String pref = null;
        Log.e("Caddie Settings", "position : " + position + ", ID : "
                + id);
        switch (position) {
        case 0:
            pref = "pref_set_detect_mode";
            toggle = true;
            break;

        case 1:
            pref = "pref_set_unit_mode";
            toggle = true;
            break;

        case 2:
            pref = "pref_simulate_test";
            if (activity.devMode)
                toggle = true;
            break;

        case 3:
            if (activity.devMode) {
                activity.showFtpDialog();
            }

            break;

        case 4:
            if (activity.devMode) {
                activity.showDetectDialog();
            }

            break;

        case 5:
            if (activity.devMode) {
                activity.showBoundaryDialog();
            }

            break;
        }
        if (toggle) {
            CheckBox item = (CheckBox)view.findViewById(R.id.chkVal);
            // The new value comes from the row's displayed checkbox, not from stored preferences,
            // so the saved value is the negation of what the row showed.
            boolean bCheck = !item.isChecked();
            item.setChecked(bCheck);

            activity.prefs.setBoolean(pref, bCheck);
            Log.e("Caddie Settings", pref + " = " + bCheck);
        }
    }
}
