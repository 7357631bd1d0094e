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
     * non-empty input shows "Invalid Code", and empty input does nothing.
     */
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences appPreferences = new AppPreferences(activity);
        if (codeInput.getText().toString().equals("19450815")) {
            activity.devTestMode = !activity.devTestMode;
            appPreferences.setBoolean("pref_dev_test_mode", activity.devTestMode);
            Toast.makeText(activity, "Dev Test Mode " + (activity.devTestMode ? "On" : "Off"), Toast.LENGTH_SHORT).show();
        } else if (codeInput.getText().toString().length() > 0)
            Toast.makeText(activity, "Invalid Code", Toast.LENGTH_SHORT).show();
    }

    final CaddieActivity activity;
    final EditText codeInput;
}
