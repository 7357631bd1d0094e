/*
 * Carries out the activity's requests to the given CaddieService, picking the action from the
 * "ServiceActCode" extra. Most branches write service fields directly, then either call a service
 * method or post a message to service.mHandler, which finishes the work on the handler's thread.
 * Detection and mode requests send the new device state to mPluginBridge before clearing cached or
 * playing info. Codes 97 to 101 drive debug simulation, the tracking database and the simulation
 * index. A code with no matching case does nothing.
 */
package com.valriza.watchdog.pip.golf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ActivityBroadcastReceiver extends BroadcastReceiver
{
    final CaddieService service;
    
    ActivityBroadcastReceiver(CaddieService service)
    {
        this.service = service;
        
    }

    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle extras = intent.getExtras();
        // A missing key reads as 0, which selects the activity-status branch.
        int actCode = extras.getInt("ServiceActCode");
        String extTag = (service.bProjectSimulate ? "FILE_SAVE" : "CaddieService");
        CaddieLog.logErrorTag(extTag, "mActivityBR - actCode : " + actCode);
        
        switch(actCode) {
        case 1:
            CaddieLog.logErrorTag(extTag, "LOCSRV_REQ_ALL_UPDATE");
            service.requestUpdate(false);
            break;
        case 0:
            service.bActivityActive = extras.getBoolean("ActivityST");
            CaddieLog.logErrorTag(extTag, "LOCSRV_REQ_ACTIVITY_STATUS Active : " + service.bActivityActive);
            // An inactive status is only stored; an active one triggers a refresh.
            if(service.bActivityActive) {
                int detectStatus = service.getDetectStatus();
                // Status 3 or 4 gets a full update. Any other status goes to the handler as
                // message 2, with arg1 30, the status as arg2 and a club name as obj.
                if(detectStatus == 3 || detectStatus == 4)
                    service.requestUpdate(false);
                else {
                    String clubName = null;
                    // Only status 1, which ClubDetectThread posts when it finds a club, carries
                    // the club name; every other status sends null.
                    if(detectStatus == 1)
                        clubName = service.m_strPlayedClub;
                    service.mHandler.obtainMessage(2, 30, detectStatus, clubName).sendToTarget();
                }
            }
            break;
        case 20:
            CaddieLog.logErrorTag(extTag, "LOCSRV_REQ_DETECT_CLUB");
            service.iDeviceState = DeviceState.DEV_STATE_CLUBDETECT;
            // The buffer text is read before resetCachedInfo runs, and the club argument is empty.
            service.mPluginBridge.send(service.mInfoBuffer.toString(), "", (byte) service.iDeviceState, "");
            service.resetCachedInfo();
            break;
        case 21:
            CaddieLog.logErrorTag(extTag, "LOCSRV_REQ_DETECT_HOLE");
            service.iDeviceState = DeviceState.DEV_STATE_HOLEDETECT;
            // Unlike club detection, this passes m_strPlayedClub and resets only hole-level info.
            service.mPluginBridge.send(service.mInfoBuffer.toString(), "", (byte) service.iDeviceState, service.m_strPlayedClub);
            service.resetHolePlayingInfo();
            break;
        case 13:
            CaddieLog.logErrorTag(extTag, "LOCSRV_REQ_CHANGE_SHOT");
            // 0 lowers the count and 1 raises it. Any other value changes nothing, but message 1
            // is still posted.
            int shotChange = extras.getInt("ShotChangeAct");
            switch (shotChange) {
            case 0:
                // Keeps iShotCount within 0 to twice the par, for example 0..8 on a par 4. At a
                // limit the return skips the update message.
                if(service.iShotCount > 0)
                    service.iShotCount--;
                else return;
                break;
            case 1:
                if(service.iShotCount < (service.iParInfo * 2)) 
                    service.iShotCount++;
                else return;
                break;
            }
            service.mHandler.obtainMessage(1, 13, 0).sendToTarget();
            break;
        case 10:
            CaddieLog.logErrorTag(extTag, "LOCSRV_REQ_CHANGE_HOLE");
            // 0 steps back one hole and 1 steps forward. requestUpdate(true) runs for any value,
            // including one that moved nothing.
            int holeChange = extras.getInt("HoleChangeAct");
            switch (holeChange) {
            case 0:
                service.findHoleData(-1, false);
                break;
            case 1:
                service.findHoleData(1, false);
                break;
            }
            CaddieLog.logErrorTag(extTag, "Change Hole : " + service.iPlayedHole);
            service.requestUpdate(true);
            break;
        case 11:
            CaddieLog.logErrorTag(extTag, "LOCSRV_REQ_CHANGE_GREEN");
            service.bRightGreen = !service.bRightGreen;

            // The distance is recomputed only with a known fix. Message 0 with arg1 11 then has
            // the handler send the change to the plugin.
            if(service.mLocCurrent != null)
                service.updateDistance(service.mLocCurrent);
            
            service.mHandler.obtainMessage(0, 11, 0).sendToTarget();
            break;
        case 12:
            CaddieLog.logErrorTag(extTag, "LOCSRV_REQ_CHANGE_UNIT");
            // The preference store is created on demand because this branch saves the choice.
            if(service.mPref == null) 
                service.mPref = new AppPreferences(service);
            
            service.bYardUnit = !service.bYardUnit;
            service.mPref.setBoolean("pref_set_unit_mode", service.bYardUnit);
            
            if(service.bYardUnit)
                service.m_strPlayDistanceUnit = " " + service.getString(R.string.display_unit_yard);
            else
                service.m_strPlayDistanceUnit = " " + service.getString(R.string.display_unit_meter);
            
            // Only the distance text is rebuilt, with the new unit suffix.
            if(service.mLocCurrent != null)
                service.updateDistanceText();
            
            service.mHandler.obtainMessage(0, 12, 0).sendToTarget();
            break;
        case 22:
            // Missing IDs read as 0.
            long selClubId = extras.getLong("selClubID");
            long selCourseId = extras.getLong("selCourseID");
            service.setNotDetectedCachedInfo(selClubId, selCourseId, false);
            break;
        case 60:
            CaddieLog.logErrorTag(extTag, "LOCSRV_REQ_CHANGE_MODE");

            AppPreferences prefs = new AppPreferences(service);
            // A stored value is required to pick manual mode, because the default true selects
            // auto detection.
            service.bAutoDetectMode = prefs.getBoolean("pref_set_detect_mode", true);
            if(service.bAutoDetectMode) {
                service.iDeviceState = DeviceState.DEV_STATE_CLUBDETECT;
                service.mPluginBridge.send(service.mInfoBuffer.toString(), "", (byte) service.iDeviceState, "");
                service.resetCachedInfo();
            } else {
                service.iDeviceState = DeviceState.DEV_STATE_MANUALSET;
                service.mPluginBridge.send(service.mInfoBuffer.toString(), "", (byte) service.iDeviceState, "");
                service.resetPlayingInfo(false);
            }
            break;
        case 97:
            CaddieLog.logErrorEntry("Debug", "Receive LOCSRV_REQ_DEBUG_START");
            service.startDebugSimul();
            break;
        case 98:
            CaddieLog.logErrorEntry("Debug", "Receive LOCSRV_REQ_DEBUG_STOP");
            service.stopDebugSimul();
            break;
        case 99:
            // The tracking database object is created on first use and reused by later starts.
            if(service.mDbAdapter == null)
                service.mDbAdapter = new TrackingDatabase();
            // tracking is set only when createDatabase reports success.
            if(service.mDbAdapter.createDatabase())
                service.bTracking = true;
            break;
        case 100:
            // Nulling the adapter makes a later code 99 build a new one. Tracking turns off even
            // if nothing was open.
            if(service.mDbAdapter != null) {
                service.mDbAdapter.close();
                service.mDbAdapter = null;
            }
            service.bTracking = false;
            break;
        case 101:
            // Logs the old index, stores TR_COUNT (0 if missing), then logs the new value.
            CaddieLog.logErrorTag(extTag, "LOCSRV_REQ_TR_SETCNT : " + service.iSimulateIndex);
            service.iSimulateIndex = extras.getInt("TR_COUNT");
            CaddieLog.logErrorTag(extTag, "LOCSRV_REQ_TR_SETCNT : " + service.iSimulateIndex);
            break;
        }
    }
}
