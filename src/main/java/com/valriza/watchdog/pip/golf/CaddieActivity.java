/*
 * Starts the golf caddie. On create it fills in a missing country, reads the dev test flag,
 * registers ConnCmdReceiver for CONNCMD broadcasts and asks whether to check the FTP server for
 * golf data. Start sends a GOLFCMD broadcast, and the watch host's CONNCMD answer reaches
 * connReceiver. onBtDisconnected stores golf state 1 and offers retry, which sends the same
 * request again, or exit. A long press on the title opens the dev code dialog, and the options
 * menu opens CaddieSettingsActivity. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it lives exactly as long as the activity.
 */
package com.valriza.watchdog.pip.golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * Launcher. It offers the golf data check on the FTP server, and Start asks the watch host whether
 * the watch is connected; ConnCmdReceiver takes the answer.
 */
public class CaddieActivity extends Activity {

    /**
     * A copy of pref_dev_test_mode taken once in onCreate; it is not read again while the activity
     * lives.
     */
    boolean devTestMode = false;

    /**
     * Built around this activity so the answer it receives can act on it; the same instance must
     * be passed to both registerReceiver and unregisterReceiver.
     */
    private BroadcastReceiver connReceiver = new ConnCmdReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CaddieLog.init(this);

        // Every golf data file name carries the country, and nothing else chooses one.
        AppPreferences prefs = new AppPreferences(this);
        // Only an empty value is replaced, so a country chosen earlier is kept; for example, a US
        // locale stores "US".
        if (prefs.getString("pref_select_contry").length() == 0) {
            prefs.setString("pref_select_contry", Locale.getDefault().getCountry());
        }
        devTestMode = prefs.getBoolean("pref_dev_test_mode", false);

        setContentView(R.layout.caddie_main);
        findViewById(R.id.txtTitle).setOnLongClickListener(new ActivityLongClickListener(this));

        // Registered before the server dialog shows, so a CONNCMD answer is caught whatever the
        // user does next.
        registerReceiver(connReceiver, new IntentFilter("com.valriza.watchdog.pip.golf.CONNCMD"));

        // Not cancelable, so the check only goes on through Yes or No.
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_check_server_title)
                .setMessage(R.string.alert_check_server_msg)
                .setPositiveButton(R.string.alert_dialog_yes, new ServerConnectClickListener(this))
                .setNegativeButton(R.string.alert_dialog_no, new CancelClickListener(this))
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must unregister the instance registered in onCreate; otherwise the receiver outlives the
        // activity.
        unregisterReceiver(connReceiver);
    }

    public void onStartClick(View v) {
        retry();
    }

    /**
     * Asks the watch host for the connection state; it answers with CONNCMD.
     */
    void retry() {
        Intent intent = new Intent("com.valriza.watchdog.GOLFCMD");
        intent.putExtra("cmd", 0);
        sendBroadcast(intent);
    }

    void onBtDisconnected() {
        // The state is stored before the dialog opens, so it holds whichever button is pressed.
        new AppPreferences(this).setInt("pref_golf_state", 1);

        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_bt_disconnected_title)
                .setMessage(R.string.alert_bt_disconnected_msg)
                .setPositiveButton(R.string.alert_dialog_retry, new CaddieRetryListener(this))
                .setNegativeButton(R.string.alert_dialog_exit, new ExitDialogListener(this))
                .setCancelable(false)
                .show();
    }

    void handleLongClick() {
        // The layout is inflated with no parent. The EditText is handed to DevModeClickListener so
        // it can read the typed code when OK is pressed.
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.caddie_input_code, null);
        EditText codeInput = (EditText) layout.findViewById(R.id.edtDevCode);

        new AlertDialog.Builder(this)
                .setTitle(R.string.dev_code_title)
                .setView(layout)
                .setPositiveButton(R.string.alert_dialog_ok, new DevModeClickListener(this, codeInput))
                .setNegativeButton(R.string.alert_dialog_cancel, new CancelClickListener(this))
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 is the id that onOptionsItemSelected matches.
        menu.add(0, 1, 0, R.string.menu_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, CaddieSettingsActivity.class));
        }
        // The call falls through to super even when the settings item was handled.
        return super.onOptionsItemSelected(item);
    }
}
