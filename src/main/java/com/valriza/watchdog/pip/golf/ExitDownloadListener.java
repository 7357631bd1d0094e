/*
 * Dismisses the dialog and posts message code 103 to the updater's handler. CancelDownloadListener
 * posts the same code, so both buttons end in one handler path.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.os.Message;

class ExitDownloadListener implements DialogInterface.OnClickListener
{
    final FtpDbUpdater updater;
    
    ExitDownloadListener(FtpDbUpdater updater)
    {
        this.updater = updater;
    }
    
    public void onClick(DialogInterface dialog,int which)
    {
        dialog.dismiss();
        updater.handler.sendMessage( Message.obtain( updater.handler, 103 ) );                      
    }
}
