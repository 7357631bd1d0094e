/*
 * Forwards a long press on any view it is attached to into the activity's handleLongClick, and
 * always consumes the event.
 */
package com.valriza.watchdog.pip.golf;

import android.view.View;

class ActivityLongClickListener implements View.OnLongClickListener
{
    final CaddieActivity activity;
    
    ActivityLongClickListener(CaddieActivity activity)
    {
        this.activity = activity;
    }
    
    public boolean onLongClick(View v)
    {
        activity.handleLongClick();
        return true;
    }
}
