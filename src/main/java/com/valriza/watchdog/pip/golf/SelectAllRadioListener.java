package com.valriza.watchdog.pip.golf;

import android.util.Log;
import android.widget.Button;
import android.widget.RadioGroup;

class SelectAllRadioListener implements RadioGroup.OnCheckedChangeListener
{
    final FtpDbUpdater updater;
    final boolean[] checks;
    final Button button;
    
    SelectAllRadioListener(FtpDbUpdater updater, boolean[] checks, Button button)
    {
        this.updater = updater;
        this.checks = checks;
        this.button = button;
    }
    
    /**
     * The checks array and the adapter's check state are two copies and must be updated together.
     * ConfirmDownloadListener reads the array. Any other id, including -1 from clearCheck, changes
     * nothing.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId) {

        // when Select All Radio Button is Checked,
        // , set all the ListView Items Checked,
        // and enable Download Buton
        case R.id.radioAllSel:
            Log.d("FtpClient", "radioAllSel");
            for (int j = 0; j < checks.length; ++j) {
                checks[j] = true;
            }
            button.setEnabled(true);
            updater.updateAdapter.setAllChecked(true);
            updater.updateAdapter.notifyDataSetChanged();
            break;

        // when All Deselect Radio Button is Checked,
        // , set all the ListView Items UnChecked,
        // and disable Download Buton
        case R.id.radioAlldeSel:
            Log.d("FtpClient", "radioAllDesel");
            for (int j = 0; j < checks.length; ++j) {
                checks[j] = false;
            }
            button.setEnabled(false);
            updater.updateAdapter.setAllChecked(false);
            updater.updateAdapter.notifyDataSetChanged();
            break;
        }
    }
}
