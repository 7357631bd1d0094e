/*
 * Connects the updater. On success it posts code 113, prepares the database directory, and either
 * starts the sync or, when dirExists is false, posts code 110. A failed connect ends the run.
 */
package com.valriza.watchdog.pip.golf;

import android.os.Message;

class CheckDownloadRunnable implements Runnable
{
    final FtpDbUpdater updater;
    
    CheckDownloadRunnable(FtpDbUpdater updater)
    {
        this.updater = updater;
    }
    
    public void run()
    {
        if ( updater.connect() ) {
            updater.handler.sendMessage( Message.obtain( updater.handler, 113 ) );
            updater.prepareDbDir();
            if ( updater.dirExists ) {
                updater.startSync();
            }
            else {
                updater.handler.sendMessage( Message.obtain( updater.handler, 110 ) );
            }
        }
    }
}
