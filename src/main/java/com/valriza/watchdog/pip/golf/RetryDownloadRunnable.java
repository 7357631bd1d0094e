package com.valriza.watchdog.pip.golf;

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

        // The connect result is not checked.
        listener.updater.connect();
        
        // An IOException here is only logged, and the club and data steps below still run.
        try {
            listener.updater.ftpClient.changeWorkingDirectory(File.separator+"WCaddie"+File.separator+listener.updater.country);
            listener.updater.openVerDbs();
        }
        catch(IOException e1 ) {
            StringWriter sw = new StringWriter();
            e1.printStackTrace( new PrintWriter(sw) );
            Log.e("FtpClient", "Retry DL : "+sw.toString());
        }

        // failed is cleared first, so the club step and the data step really download again.
        listener.updater.failed = false;
        listener.updater.prepareClubDb("Club_Info_" + listener.updater.country + ".db");
        Log.i( "FtpClient", "bIsAllDown : " + listener.updater.unusedFlag2 );

        // Continues from savedIndex with the earlier isAllDown choice.
        listener.updater.prepareDataDb(listener.updater.unusedFlag2, listener.updater.savedIndex);
    }
}
