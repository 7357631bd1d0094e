/*
 * Closes the download dialog and posts message code 103 to the updater's handler, which reacts on
 * its own thread.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.os.Message;

class CancelDownloadListener implements DialogInterface.OnClickListener
{
    final FtpDbUpdater updater;

    CancelDownloadListener(FtpDbUpdater updater)
    {
        this.updater = updater;
    }

    public void onClick(DialogInterface dialog,int which)
    {
        dialog.dismiss();
        updater.handler.sendMessage( Message.obtain( updater.handler, 103 ) );
    }
}
