// Stand-in for the watch host (the smartwatch companion app that loads this plug-in): it answers the
// plug-in's broadcasts and keeps what the watch would show. No Bluetooth, no watch.
package com.valriza.watchdog.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valriza.watchdog.plugin.PluginActGolfData;

public class WatchHost extends BroadcastReceiver {

    /** Whether the watch is connected; the answer to the plug-in's connection question. */
    public boolean connected = true;

    /** The last PluginActGolfData the plug-in sent: what the watch shows. */
    public PluginActGolfData shown;

    private final Context context;
    private final long startTime = System.currentTimeMillis();

    public WatchHost(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter("watchdog.plugin.toserver");
        filter.addAction("com.valriza.watchdog.GOLFCMD");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        int cmd = intent.getIntExtra("cmd", -1);
        if ("watchdog.plugin.toserver".equals(intent.getAction())) {
            if (cmd == 0x1F) {
                shown = intent.getParcelableExtra("val");
            }
        } else if (cmd == 0) {
            Intent answer = new Intent("com.valriza.watchdog.pip.golf.CONNCMD");
            answer.putExtra("connSt", connected);
            context.sendBroadcast(answer);
        } else if (cmd == 1) {
            Intent answer = new Intent("com.valriza.watchdog.pip.golf.STATUSCMD");
            answer.putExtra("srvTime", startTime);
            answer.putExtra("connTime", startTime);
            answer.putExtra("connSt", connected);
            context.sendBroadcast(answer);
        }
    }

    /** The watch asks for its screen to be refreshed. */
    public void refresh() {
        command(0, 0, 0);
    }

    /** A touch on the watch screen at x, y. */
    public void touch(int x, int y) {
        command(2, x, y);
    }

    public void previousHole() {
        command(3, 0, 0);
    }

    public void nextHole() {
        command(4, 0, 0);
    }

    private void command(int cmdPlugin, int x, int y) {
        Intent intent = new Intent("PLUGIN_COMMAND");
        intent.putExtra("cmdPlugin", cmdPlugin);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        context.sendBroadcast(intent);
    }
}
