/*
 * Answers a watchdog status broadcast with a LOCATION_SERVICE_RESPONSE broadcast carrying code 40
 * and debug text. The text holds the watchdog start time and Bluetooth connection time and state
 * from the incoming extras, plus this service's lLatestUpdateTime and current m_strDetectStatus.
 */
package com.valriza.watchdog.pip.golf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Locale;

class StatusBroadcastReceiver extends BroadcastReceiver
{
    final CaddieService service;
    
    StatusBroadcastReceiver(CaddieService service)
    {
        this.service = service;
        
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        CaddieLog.logErrorEntry("Debug", "mStatusBR Receive BCMSG_WATCHDOG_STATUSCMD");
        // Every time uses the MM/dd HH:mm:ss pattern in the default locale. A missing time extra
        // reads as 0 and formats as the epoch start in the local time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.getDefault());        
        String srvrStart = formatter.format(intent.getLongExtra("srvTime", 0L));
        String btConnTime = formatter.format(intent.getLongExtra("connTime", 0L));
        String btConnStatus = intent.getBooleanExtra("connSt", false) ? "Connected" : "Disconneced"; 
        String csrvStart = formatter.format(service.lLatestUpdateTime);

        Intent actSender = new Intent("LOCATION_SERVICE_RESPONSE");
        actSender.putExtra("ActivityActCode", 40);
        actSender.putExtra("debug_Info_wsrv_start", srvrStart);
        actSender.putExtra("debug_Info_wbt_conn", btConnTime);
        actSender.putExtra("debug_Info_wbt_status", btConnStatus);
        actSender.putExtra("debug_Info_csrv_start", csrvStart);
        actSender.putExtra("debug_Info_detect", service.m_strDetectStatus);
        service.sendBroadcast(actSender);
    }
}
