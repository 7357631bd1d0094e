/*
 * Runs on the thread started by ConfirmDownloadListener. It turns the checked positions into item
 * names and downloads those items. A name takes the local form when the device locale's country
 * equals the updater's country, and the English form otherwise.
 */
package com.valriza.watchdog.pip.golf;

import android.util.Log;

import java.util.Locale;

class SelectedItemsRunnable implements Runnable
{
    final ConfirmDownloadListener listener;
    
    SelectedItemsRunnable(ConfirmDownloadListener listener)
    {
        this.listener = listener;
    }
    
    public void run()
    {
        // calculate selected item numbers
        int selectedCnt = 0;
        for (int i = 0; i < listener.checks.length; i++) {
            if (listener.checks[i] == true) {
                selectedCnt++;
            }
            Log.i("FtpClient", "itmesChecked - " + listener.checks[i]);
        }
        Log.i("FtpClient", "selectedCnt - " + selectedCnt);

        // selectedCnt set array at strSelectedList
        String[] strSelectedList = new String[selectedCnt];
        // The first pass sizes the array and the second fills it in list order. For example,
        // checks {true, false, true} gives two names, from entries 0 and 2.
        selectedCnt = 0;
        for (int i = 0; i < listener.checks.length; i++) {
            if (listener.checks[i] == true) {
                
                ListEntry entry = listener.updater.updateAdapter.getEntry(i);
                
                strSelectedList[selectedCnt] = Locale.getDefault().getCountry().equals(listener.updater.country) ?
                        entry.getLocalName() : entry.getEnglishName();
                Log.i("FtpClient", "strSelectedList - " + strSelectedList[selectedCnt]);
                ++selectedCnt;
            }
        }

        // update checked files
        listener.updater.failed = false;
        listener.updater.selectUpdateFiles( strSelectedList );
        
        // allDown is false here, because ConfirmDownloadListener cleared it before starting this
        // thread, and the index passed is 0.
        listener.updater.prepareDataDb(listener.updater.allDown, 0);
    }
}
