/*
 * Runnable that re-allows hole changes by setting the activity's canChangeHole flag back to true
 * when run.
 */
package com.valriza.watchdog.pip.golf;

final class EnableFlagRunnable implements Runnable {
    EnableFlagRunnable(CaddieInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.canChangeHole = true;
    }

    final CaddieInfoActivity activity;
}
