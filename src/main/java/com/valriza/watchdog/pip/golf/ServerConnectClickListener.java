package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

final class ServerConnectClickListener implements DialogInterface.OnClickListener {
    ServerConnectClickListener(CaddieActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog is cancelled first. An FtpDbUpdater is then created for the FTP server on port
     * 21, and the instance is not kept.
     */
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
        new FtpDbUpdater(activity, "ftp.caddie-data.example", 21, "FTP_USER_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER");
    }

    final CaddieActivity activity;
}
