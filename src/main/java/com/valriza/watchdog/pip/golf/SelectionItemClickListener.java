/*
 * Toggles one row of the download selection on tap, keeping the shared checks array and the
 * adapter's checked state in step. The download button stays enabled only while the adapter
 * reports a checked row.
 */
package com.valriza.watchdog.pip.golf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;

class SelectionItemClickListener implements AdapterView.OnItemClickListener
{
    final FtpDbUpdater updater;
    final RadioGroup group;
    final boolean[] checks;
    final Button button;
    
    SelectionItemClickListener(FtpDbUpdater updater, RadioGroup group, boolean[] checks, Button button)
    {
        this.updater = updater;
        this.group = group;
        this.checks = checks;
        this.button = button;
    }
    
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // Clears the group's radio choice, since after a single toggle the selection may no longer
        // be all or none.
        group.clearCheck();
        checks[position] = !checks[position];
        updater.updateAdapter.toggleChecked(position);
        if ( updater.updateAdapter.hasChecked() ) {
            button.setEnabled(true);
        }
        else {
            button.setEnabled(false);
        }
        
        updater.updateAdapter.notifyDataSetChanged();
    }
}
