package com.valriza.watchdog.pip.golf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ConnCmdReceiver extends BroadcastReceiver {
    ConnCmdReceiver(CaddieActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the CONNCMD action is handled. Other actions are ignored.
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.valriza.watchdog.pip.golf.CONNCMD")) {
            boolean btConnected = intent.getBooleanExtra("connSt", false);
            Log.e("CaddieActivity", "Watchdog Caddie BT Connection : " + btConnected);
            // A missing "connSt" extra reads as false, so it is handled as a disconnect.
            if (!btConnected) {
                activity.onBtDisconnected();
                return;
            }
            // On connect, start CaddieService and open CaddieInfoActivity, then finish this
            // activity so it is not left in the back stack.
            // The service sends play data to the watch only while this is 2.
            new AppPreferences(activity).setInt("pref_golf_state", 2);
            Intent serviceIntent = new Intent(activity, CaddieService.class);
            activity.startService(serviceIntent);
            Intent activityIntent = new Intent(activity, CaddieInfoActivity.class);
            activity.startActivity(activityIntent);
            activity.finish();
        }
    }

    final CaddieActivity activity;
}
