/*
 * Copies the FTP server address, login id and password from three dialog fields into the settings
 * activity's preferences as strings when a dialog button is pressed.
 */
package com.valriza.watchdog.pip.golf;

import android.content.DialogInterface;
import android.widget.EditText;

class FtpSaveListener implements DialogInterface.OnClickListener
{
    final CaddieSettingsActivity activity;
    final EditText serverUrl;
    final EditText serverId;
    final EditText serverPw;
    
    FtpSaveListener(CaddieSettingsActivity activity,
            EditText serverUrl,
            EditText serverId,
            EditText serverPw)
    {
        this.activity = activity;
        this.serverUrl = serverUrl;
        this.serverId = serverId;
        this.serverPw = serverPw;
    }
    
    /**
     * Nothing is validated: empty text is stored as an empty string, and the dialog and which
     * arguments are ignored.
     */
    public void onClick(DialogInterface d, int which)
    {
        activity.prefs.setString("pref_ftp_server_url", serverUrl.getText().toString());
        activity.prefs.setString("pref_ftp_server_id", serverId.getText().toString());
        activity.prefs.setString("pref_ftp_server_pw", serverPw.getText().toString());
    }
}
