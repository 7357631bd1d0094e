package com.valriza.watchdog.pip.golf;

import android.os.Message;
import android.util.Log;

class ResumeDownloadRunnable implements Runnable
{
    final ResumeDownloadListener listener;
    
    ResumeDownloadRunnable(ResumeDownloadListener listener)
    {
        this.listener = listener;
    }
    
    public void run()
    {
        // A failed connect has already posted its alert.
        if (!listener.updater.connect())
            return;
        // Sent before the directory is prepared. The club file comes with the sync below.
        listener.updater.handler.sendMessage( Message.obtain( listener.updater.handler, 107 ) );

        listener.updater.prepareDbDir();

        Log.i( "FtpClient", "bIsAllDown : " + listener.updater.allDown );
        listener.updater.failed = false;

        // Starts a full sync rather than continuing from savedIndex.
        listener.updater.startSync();
    }
}
