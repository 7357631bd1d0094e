package com.valriza.watchdog.pip.golf;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

class RetryDownloadRunnable implements Runnable
{
    final RetryDownloadListener listener;
    
    RetryDownloadRunnable(RetryDownloadListener listener)
    {
        this.listener = listener;
    }
    
    public void run()
    {
        Log.i( "FtpClient", "Retry DL");

        // A failed connect has already posted its alert.
        if (!listener.updater.connect())
            return;
        
        // Without the country folder, the club and data steps below do not run; 110 reports it.
        boolean inCountryDir = false;
        try {
            inCountryDir = listener.updater.ftpClient.changeWorkingDirectory(File.separator+"WCaddie"+File.separator+listener.updater.country);
            listener.updater.openVerDbs();
        }
        catch(IOException e1 ) {
            StringWriter sw = new StringWriter();
            e1.printStackTrace( new PrintWriter(sw) );
            Log.e("FtpClient", "Retry DL : "+sw.toString());
        }
        if (!inCountryDir) {
            listener.updater.handler.sendMessage(Message.obtain(listener.updater.handler, 110));
            return;
        }

        // failed is cleared first, so the club step and the data step really download again.
        listener.updater.failed = false;
        listener.updater.prepareClubDb("Club_Info_" + listener.updater.country + ".db");
        Log.i( "FtpClient", "bIsAllDown : " + listener.updater.allDown );

        // Continues from savedIndex with the earlier isAllDown choice.
        listener.updater.prepareDataDb(listener.updater.allDown, listener.updater.savedIndex);
    }
}
