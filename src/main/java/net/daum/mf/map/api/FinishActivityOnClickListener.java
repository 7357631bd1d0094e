/*
 * A dialog button handler that finishes the given Activity on any click, whatever dialog or button
 * fired it; ShowAlertRunnable attaches it to its OK button.
 */
package net.daum.mf.map.api;

import android.app.Activity;
import android.content.DialogInterface;

class FinishActivityOnClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    FinishActivityOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
