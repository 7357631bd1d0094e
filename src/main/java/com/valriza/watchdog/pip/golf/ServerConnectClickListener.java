package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;

import org.apache.commons.net.ftp.FTP;

final class ServerConnectClickListener implements DialogInterface.OnClickListener {
    static final String DEFAULT_URL = "ftp.caddie-data.example";
    static final String DEFAULT_ID = "FTP_USER_PLACEHOLDER";
    static final String DEFAULT_PW = "FTP_PASSWORD_PLACEHOLDER";

    ServerConnectClickListener(CaddieActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog is cancelled first. An FtpDbUpdater is then created for the FTP server saved in the
     * settings (the given values when none is saved) on port 21, and the instance is not kept.
     */
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
        AppPreferences prefs = new AppPreferences(activity);
        new FtpDbUpdater(activity, prefs.getStringOr("pref_ftp_server_url", DEFAULT_URL), FTP.DEFAULT_PORT,
                prefs.getStringOr("pref_ftp_server_id", DEFAULT_ID),
                prefs.getStringOr("pref_ftp_server_pw", DEFAULT_PW));
    }

    final CaddieActivity activity;
}
