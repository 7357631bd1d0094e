/*
 * Dismisses the dialog and runs RetryDownloadRunnable on a fresh thread, which reconnects and
 * continues from the updater's savedIndex.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

class RetryDownloadListener implements DialogInterface.OnClickListener
{
    final FtpDbUpdater updater;
    
    RetryDownloadListener(FtpDbUpdater updater)
    {
        this.updater = updater;
    }
    
    public void onClick(DialogInterface dialog,int which)
    {
        dialog.dismiss();
        
        new Thread(new RetryDownloadRunnable(this)).start();
    }
}
