/*
 * Confirms the chosen items. It cancels the updater's dialog and clears allDown, which
 * SelectedItemsRunnable later passes to prepareDataDb. It then starts that runnable on a new
 * thread that reads the shared checks array.
 */
package com.valriza.watchdog.pip.golf;

import android.view.View;

class ConfirmDownloadListener implements View.OnClickListener
{
    final FtpDbUpdater updater;
    final boolean[] checks;
    
    ConfirmDownloadListener(FtpDbUpdater updater, boolean[] checks)
    {
        this.updater = updater;
        this.checks = checks;
    }
    
    public void onClick(View v)
    {
        updater.alertDialog.cancel();
        updater.allDown = false;
        
        Thread downThread = new Thread( new SelectedItemsRunnable(this) );
        downThread.start();
    }
}
