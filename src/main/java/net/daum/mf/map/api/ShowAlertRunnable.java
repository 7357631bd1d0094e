/*
 * Shows an alert dialog on the given Activity with the stored message and a single OK button whose
 * handler finishes that Activity, so pressing OK ends the screen.
 */
package net.daum.mf.map.api;

import android.app.Activity;
import android.app.AlertDialog;

class ShowAlertRunnable implements Runnable {

    private final Activity activity;

    private final String message;

    ShowAlertRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("DaumMapOpenAPI");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new FinishActivityOnClickListener(activity));
        builder.show();
    }

}
