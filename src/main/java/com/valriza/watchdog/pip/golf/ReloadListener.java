/*
 * Dismisses the dialog and rebuilds the updater's CheckBoxListAdapter from its current updateList.
 * It then shows alert 116 and calls dismissProgress.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

class ReloadListener implements DialogInterface.OnClickListener 
{
    final FtpDbUpdater updater;
    
    ReloadListener(FtpDbUpdater updater)
    {
        this.updater = updater;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();

        updater.updateAdapter = new CheckBoxListAdapter( updater,
                updater.context,
                updater.updateList );        
        updater.showAlert(116);
        updater.dismissProgress();
    }
}
