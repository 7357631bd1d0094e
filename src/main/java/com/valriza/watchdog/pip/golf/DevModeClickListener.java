package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class DevModeClickListener implements DialogInterface.OnClickListener {
    DevModeClickListener(CaddieActivity activity, EditText codeInput) {
        this.activity = activity;
        this.codeInput = codeInput;
    }

    /**
     * The matching code flips dev test mode and saves it under "pref_dev_test_mode". Any other
     * non-empty input shows "Invalid Code", and empty input does nothing. A Toast duration of 0 is
     * LENGTH_SHORT.
     */
    public void onClick(DialogInterface dialog, int i) {
        AppPreferences appPreferences = new AppPreferences(activity);
        if (codeInput.getText().toString().equals("19450815")) {
            activity.devTestMode = !activity.devTestMode;
            appPreferences.setBoolean("pref_dev_test_mode", activity.devTestMode);
            Toast.makeText(activity, (new StringBuilder())
                    .append("Dev Test Mode ")
                    .append(activity.devTestMode ? "On" : "Off")
                    .toString(), 0).show();
        } else if (codeInput.getText().toString().length() > 0)
            Toast.makeText(activity, "Invalid Code", 0).show();
    }

    final CaddieActivity activity;
    final EditText codeInput;
}
