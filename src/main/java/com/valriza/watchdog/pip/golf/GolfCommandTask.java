package com.valriza.watchdog.pip.golf;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Each tick broadcasts GOLFCMD with cmd 1, but only while service.bActivityActive is true.
 * Otherwise the tick does nothing.
 */
class GolfCommandTask extends TimerTask {
    final CaddieService service;

    GolfCommandTask(CaddieService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.bActivityActive) {
            Intent cIntent = new Intent("com.valriza.watchdog.GOLFCMD");
            cIntent.putExtra("cmd", 1);
            service.sendBroadcast(cIntent);
        }
    }
}
