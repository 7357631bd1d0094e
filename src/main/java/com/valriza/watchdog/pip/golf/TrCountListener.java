/*
 * Reads a count from the text field and broadcasts MAP_ACTIVITY_REQUEST with ServiceActCode 101
 * and the count under "TR_COUNT". Any int is sent as typed, including zero or negatives such as
 * "-5". Numbers beyond the int range fail to parse and are dropped.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

final class TrCountListener implements DialogInterface.OnClickListener {
    TrCountListener(CaddieInfoActivity activity, EditText countInput) {
        this.activity = activity;
        this.countInput = countInput;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The input must parse as an int. Empty or non-numeric text is rejected and nothing is
        // sent.
        int trCount;
        try {
            trCount = Integer.parseInt(countInput.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
        // Code 101 carries the count as an int extra, so the receiver must read it with
        // getIntExtra.
        intent.putExtra("ServiceActCode", 101);
        intent.putExtra("TR_COUNT", trCount);
        activity.sendBroadcast(intent);
    }

    final CaddieInfoActivity activity;
    final EditText countInput;
}
