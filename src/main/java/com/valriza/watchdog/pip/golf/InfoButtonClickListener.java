/*
 * Click handler that opens the activity's menu dialog.
 */
package com.valriza.watchdog.pip.golf;

import android.view.View;

final class InfoButtonClickListener implements android.view.View.OnClickListener {
    InfoButtonClickListener(CaddieInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.showMenuDialog();
    }

    final CaddieInfoActivity activity;
}
