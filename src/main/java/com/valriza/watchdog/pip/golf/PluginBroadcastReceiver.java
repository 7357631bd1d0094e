/*
 * Acts on plugin commands given by the cmdPlugin extra. 0 refreshes the plugin and resends state
 * info, and 2 is a touch at x and y that may switch greens. 3 and 4 step one hole back or forward,
 * then request a full update.
 */
package com.valriza.watchdog.pip.golf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class PluginBroadcastReceiver extends BroadcastReceiver
{
    final CaddieService service;
    
    PluginBroadcastReceiver(CaddieService service)
    {
        this.service = service;
        
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle extras = intent.getExtras();
        // A missing "cmdPlugin", or no extras at all, reads as 0 and refreshes the plugin.
        int cmd = extras == null ? 0 : extras.getInt("cmdPlugin");
        CaddieLog.logErrorTag((service.bProjectSimulate ? "FILE_SAVE" : "CaddieService"), "mPluginBR - cmd : " + cmd);
        
        switch(cmd){
        case 0:
            service.mHandler.obtainMessage(0, 0, 0).sendToTarget();
            service.sendStateInfo();
            break;
        case 2:
            int x = extras.getInt("x");
            int y = extras.getInt("y");

            // Only a touch at x ≥ 56 and y ≥ 73 switches greens, and never on a single-green hole:
            // (60, 80) switches, (60, 70) does not.
            if(x >= 56 && y >= 73 && !service.bSingleGreen) {
                service.bRightGreen = !service.bRightGreen;
                
                if(service.mLocCurrent != null)
                    service.updateDistance(service.mLocCurrent);
                
                service.mHandler.obtainMessage(0, 11, 0).sendToTarget();
                
            }
            break;
        case 3:
            service.findHoleData(-1, false);
            service.requestUpdate(true);
            break;
        case 4:
            service.findHoleData(1, false);
            service.requestUpdate(true);
            break;
        }
        
    }
}
