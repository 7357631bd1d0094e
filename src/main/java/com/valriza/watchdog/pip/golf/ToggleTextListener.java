/*
 * On each click, relabels the toggle button with "+" when it is checked and "-" when it is not,
 * reading the state at click time.
 */
package com.valriza.watchdog.pip.golf;

import android.view.View;
import android.widget.ToggleButton;

class ToggleTextListener implements View.OnClickListener
{
    final CaddieSettingsActivity activity;
    final ToggleButton toggle;
    
    ToggleTextListener(CaddieSettingsActivity activity, ToggleButton toggle)
    {
        this.activity = activity;
        this.toggle = toggle;
    }
    
    public void onClick(View v)
    {
        toggle.setText(toggle.isChecked() ? "+" : "-");
    }
}
