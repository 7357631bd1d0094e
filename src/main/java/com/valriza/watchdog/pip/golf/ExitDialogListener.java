/*
 * Cancels the dialog and then finishes the activity, so choosing this button closes the screen
 * that showed it.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener
{
    final CaddieActivity activity;
    
    ExitDialogListener(CaddieActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        activity.finish();
    }
}
