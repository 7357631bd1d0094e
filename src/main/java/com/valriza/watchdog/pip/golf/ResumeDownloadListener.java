/*
 * Dismisses the dialog and starts ResumeDownloadRunnable on a new thread, keeping the connect and
 * sync work off the thread that handled the click.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

class ResumeDownloadListener implements DialogInterface.OnClickListener
{
    final FtpDbUpdater updater;
    
    ResumeDownloadListener(FtpDbUpdater updater)
    {
        this.updater = updater;
    }
    
    public void onClick(DialogInterface dialog,int which)
    {
        dialog.dismiss();
        
        Thread downThread = new Thread( new ResumeDownloadRunnable(this) );
        downThread.start();
    }
}
