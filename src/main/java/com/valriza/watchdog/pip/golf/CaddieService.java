/*
 * Runs as a sticky Android service that turns GPS fixes, or points replayed from a recorded track
 * in test mode, into golf play information. Each fix enters onGpsLocation, which reports it and,
 * in auto detect mode, moves a detect state from club detection (0) to hole detection (2) and play
 * (3, 4) by starting detection threads or checking the distance from the green and tee zone. Club,
 * course and hole rows come from per-country SQLite files looked up by code, and the chosen hole's
 * green coordinates drive the distance text. Results go out as broadcasts to an activity and as a
 * fixed-width info buffer through mPluginBridge, with several steps posted as Handler messages.
 * setDetectStatus and findHoleData store the state, codes and hole in preferences so a restart can
 * resume, and onDestroy clears them.
 */
package com.valriza.watchdog.pip.golf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

/**
 * Background service that tracks the device location and detects the golf club,
 * course and hole being played.
 */
public class CaddieService extends Service 
{

    /**
     * Set true at the end of onStartCommand setup and false in onDestroy, so it reflects whether a
     * started instance is live.
     */
    public static boolean running = false;

    /*
     * zone and green coordinates of the current hole, filled in test mode
     */
    public static double dT1ZoneLat = 0.0;
    /**
     * These statics are written only by storeCursorData while dev test mode is on: tee zones from
     * hole columns 10 to 19 and greens from columns 6 to 9.
     */
    public static double dT1ZoneLng = 0.0;
    public static double dT2ZoneLat = 0.0;
    public static double dT2ZoneLng = 0.0;
    public static double dT3ZoneLat = 0.0;
    public static double dT3ZoneLng = 0.0;
    public static double dT4ZoneLat = 0.0;
    public static double dT4ZoneLng = 0.0;
    public static double dT5ZoneLat = 0.0;
    public static double dT5ZoneLng = 0.0;
    public static double dLeftGreenLat = 0.0;
    public static double dLeftGreenLng = 0.0;
    public static double dRightGreenLat = 0.0;
    public static double dRightGreenLng = 0.0;
    
    /**
     * Every log call picks TAG_FILE instead of this tag when bProjectSimulate is true.
     */
    private final String TAG = "CaddieService";
    private final String TAG_FILE = "FILE_SAVE" ;
    
    private LocationManager 	mLocMgr = null;
    Location 			mLocLatest = null;
    Location 			mLocCurrent = null;
    
    TrackingDatabase        	mDbAdapter = null;
    private NotificationManager	mNotiMgr = null;
    PluginBridge      	mPluginBridge = null;
    
    AppPreferences mPref = null;
    
    boolean				bActivityActive = false;
    boolean				bSingleGreen = false;
    boolean				bRightGreen = false;
    boolean				bYardUnit = false;
    boolean				bNearGreen = false;
    boolean				bTracking = false;
    boolean				bAutoDetectMode = false;
    boolean             bProjectSimulate = false;             // for test
    boolean             bForceLocationSign = false ;  // for test
    /**
     * Counts qualifying moves in state 4; onGpsLocation only rechecks the course and hole once
     * this reaches iHoleNumMoveDelay, then sets it back to 0.
     */
    int					iNumberMove = 0 ;
    /**
     * Detect state: 0 club detecting, 1 club detected, 2 hole detecting, 3 detect complete, 4 hole
     * detect in play. Change it through setDetectStatus so the label and the stored preference
     * follow.
     */
    private int			iDetectStatus = 0;
    
    int					iShotCount = 0;

    int					iPlayedHole = 0;
    int					iParInfo = 0;
    int					iHdcpInfo = 0;
    /**
     * Number of qualifying moves to skip in state 4 between hole rechecks; read from preferences
     * (default 6) and forced to 0 while simulating.
     */
    int					iHoleNumMoveDelay = 0;
    
    long		        lPlayedClubCode = 0 ;
    long				lPlayedCourseCode = 0 ;

    private float		fDistance = 0f;
    
    float               fClubListDetectBoundary = 0f;
    float               fClubDetectBoundary = 0f;
    private float       fClubOverBoundary = 0f;
    float               fHoleListDetectBoundary = 0f;
    float               fHoleDetectBoundary = 0f;
    /**
     * Derived in onStartCommand as fHoleDetectBoundary plus an offset, 25 + 5 = 30 metres with the
     * defaults; checkDestinationandTZone compares against it.
     */
    private float       fHoleOverBoundary = 0f;
    /**
     * Derived as fHoleDetectBoundary minus an offset, 25 - 10 = 15 metres with the defaults.
     */
    float               fHoleShortenBoundary = 0f;
    float               fClubDetectMinDistance = 0f;
    float               fHoleDetectMinDistance = 0f;
    float               fPlayGameMinDistance = 0f;
    float               fForceLatitude = 0f;
    float               fForceLongitude = 0f;
    
    double				dbDestinationLatitude = 0;
    double				dbDestinationLongitude = 0;
    double				dbRDestinationLatitude = 0;
    double				dbRDestinationLongitude = 0;
    double				dbTZoneLatitude = 0;
    double				dbTZoneLongitude = 0;
    
    String				m_strDataFolderPath = null;
    String        		m_strSelectCountry = null;
    private String     	m_strPlayDistance = "000" ;
    String              m_strPlayDistanceUnit  = " m" ;
    String             	m_strPlayedClub = null ;
    String             	m_strDetectedAreaName = null;
    String             	m_strSelectedCourse = null ;
    /**
     * Eight-character buffer sent to mPluginBridge. updateInfoBuffer writes index 0 as the green
     * side, 1 as the unit, 2 to 4 as a three-character distance, 5 to 6 as a two-digit hole and 7
     * as the par. Each slot keeps its width only while the written strings do, so par must stay a
     * single digit.
     */
    StringBuffer        mInfoBuffer = new StringBuffer("LM000000");
    
    /**
     * Sent as a byte in every mPluginBridge.send call, so values must fit in a byte.
     */
    int			        iDeviceState = 0 ;	// for send state information
    
    /*
     * for simulate test
     */
    private boolean     bSimulate = false ;
    /**
     * Index of the next track point to replay; stored as "pref_simulate_count" after each step, so
     * a restarted service resumes mid-track.
     */
    int					iSimulateIndex = 0 ;
    private ArrayList<GeoCoordinate>	mSimulatePoint = null ;
    private Timer		mSimulTimer = null ;
    private ServiceTimerTask	mSimulTask = null ;
    
    /*
     * for debugging
     */
    private Timer		mDbgTimer = null ;
    private GolfCommandTask mDbgTask = null ;
   
    long			    lLatestUpdateTime = 0 ;
    String              m_strDetectStatus = "Nothing" ;
    
    /**
     * The three receivers and the location listener are built with a reference to this service;
     * the receivers are registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver 	mReceiver = new ActivityBroadcastReceiver(this) ;
    Handler                 	mHandler = new CaddieEventHandler(this) ;
    private BroadcastReceiver   mPluginCmdReceiver = new PluginBroadcastReceiver(this) ;
    private BroadcastReceiver   mStatusCmdReceiver = new StatusBroadcastReceiver(this) ;
    LocationListener            locationListener = new CaddieLocationListener(this) ;
    
    @Override
    public IBinder onBind(Intent intent) 
    {
        // Returning null makes the service unbindable; it runs only through startService and
        // onStartCommand.
        return null;
    }
    
    @Override
    public void onCreate() 
    {
        super.onCreate();
       
        // bProjectSimulate is still false here because preferences are first read in
        // onStartCommand, so this line always logs under TAG.
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "onCreate");
        
        mPluginBridge = new PluginBridge(this) ;

        mLocMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Custom action strings; any broadcast with these actions reaches the matching receiver
        // until onDestroy unregisters it.
        registerReceiver(mReceiver, new IntentFilter("MAP_ACTIVITY_REQUEST")) ;
        registerReceiver(mPluginCmdReceiver, new IntentFilter("PLUGIN_COMMAND")) ;
        registerReceiver(mStatusCmdReceiver, new IntentFilter("com.valriza.watchdog.pip.golf.STATUSCMD")) ;
   }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "onDestroy");
        
        // The tracking database is closed and dropped first, so nothing below can reach it.
        if(mDbAdapter != null) {
            mDbAdapter.close();
            mDbAdapter = null;
        }

        bTracking = false;
        iDeviceState = DeviceState.DEV_STATE_NOLOCATION ;
        // Tells the bridge no location is available, using the buffer as it stands, before
        // receivers and updates are torn down.
        mPluginBridge.send(mInfoBuffer.toString(), "", (byte)iDeviceState, "");
        running = false;  
        stopSimulTest();
        stopDebugSimul();
        unregisterReceiver(mReceiver);
        unregisterReceiver(mPluginCmdReceiver);
        unregisterReceiver(mStatusCmdReceiver);
        stopLocationUpdate();
        
        if( mPref == null ){
            mPref = new AppPreferences(this);
        }
        // Stored detect status 0 makes the next onStartCommand take the fresh start branch instead
        // of restoring.
        mPref.setInt("pref_pre_detect_status", 0);
        mPref.setLong("pref_pre_detect_club", 0L);
        mPref.setLong("pref_pre_detect_course", 0L);
        mPref.setInt("pref_pre_detect_hole", 0);
            
        if(bSimulate)
        {
            // Resetting the replay index means the next simulated run starts at the first track
            // point.
            mPref.setInt("pref_simulate_count", 0) ;
        }

        // Passing null drops every pending message and callback, including the delayed state-3
        // report queued by setNotDetectedCachedInfo, so none runs after teardown.
        mHandler.removeCallbacksAndMessages(null);
       
        if(mNotiMgr != null) {
            // Id 1 matches the id used with notify in onStartCommand.
            mNotiMgr.cancel(1);
            mNotiMgr = null;
        }
        
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
        super.onStartCommand(intent, flags, startId);
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "onStartCommand");

        if( mPref == null ){
            mPref = new AppPreferences(this);
        }
        
        // Settings are re-read on every start command, so changed preferences apply on the next
        // start without recreating the service.
        m_strDataFolderPath = mPref.getString("pref_access_db_folder");
        m_strSelectCountry = mPref.getString("pref_select_contry");
   
        // Dev test mode switches logging to TAG_FILE, fills the static test coordinates and allows
        // the replay and forced-location settings below.
        bProjectSimulate = mPref.getBoolean("pref_dev_test_mode", false) ; // for test
        
        bAutoDetectMode = mPref.getBoolean("pref_set_detect_mode", true);
        bYardUnit = mPref.getBoolean("pref_set_unit_mode", false) ;
        
        fClubListDetectBoundary = mPref.getFloat("pref_club_list_detect_boundary", 0.04F);
        fClubDetectBoundary = mPref.getFloat("pref_club_detect_boundary", 1600.0F);
        fClubOverBoundary = mPref.getFloat("pref_club_over_boundary", 600.0F);
        fHoleListDetectBoundary = mPref.getFloat("pref_hole_list_detect_boundary", 0.0005F);
        fHoleDetectBoundary = mPref.getFloat("pref_hole_detect_boundary", 25.0F);
        fHoleOverBoundary = fHoleDetectBoundary + mPref.getFloat("pref_hole_over_boundary", 5.0F);
        fHoleShortenBoundary = fHoleDetectBoundary - mPref.getFloat("pref_hole_shorten_boundary", 10.0F);
        fClubDetectMinDistance = mPref.getFloat("pref_club_detect_min_dist", 10.0F);
        fHoleDetectMinDistance = mPref.getFloat("pref_hole_detect_min_dist", 5.0F);
        fPlayGameMinDistance = mPref.getFloat("pref_play_game_min_dist", 1.0F);
        // With the default 6, hole rechecks in state 4 happen on every seventh qualifying move.
        iHoleNumMoveDelay = mPref.getInt("pref_delay_hole_detect", 6);
        
        // Read before the branch at the notification code so a stored state of 2 or more restores
        // the previous round.
        iDetectStatus  = mPref.getInt("pref_pre_detect_status", 0);
        if(bYardUnit) {
            m_strPlayDistanceUnit = " yd";
        }
        
        // Outside dev test mode simulation is forced off, whatever is stored in
        // "pref_simulate_test".
        if(bProjectSimulate)
        {
            bSimulate = mPref.getBoolean("pref_simulate_test", false) ;
            fForceLatitude = mPref.getFloat("pref_force_latitude", 0.0F) ;
            fForceLongitude = mPref.getFloat("pref_force_longitude", 0.0F) ;
            bForceLocationSign = mPref.getBoolean("pref_force_location_sign", true);
            
            if(bSimulate)
            {
                iSimulateIndex = mPref.getInt("pref_simulate_count", 0);
            }
        }
        else
        {
            bSimulate = false ;
        }

        if(bSimulate)
        {
            // A zero delay makes every qualifying replayed move in state 4 recheck the hole.
            iHoleNumMoveDelay = 0 ; 
            // On a failed load the flag is turned off and stored, so startLocationUpdate falls
            // back to real GPS and later starts do not retry.
            if(!loadSimulateData())
            {
                bSimulate = false ;
                mPref.setBoolean("pref_simulate_test", bSimulate);
                Toast.makeText(this, "Simulate Off into Error", Toast.LENGTH_SHORT).show();
            }
        }
        
        mNotiMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Ongoing notification that opens CaddieInfoActivity, reusing an existing instance through
        // CLEAR_TOP and SINGLE_TOP.
        Notification notification = new Notification(R.drawable.img_indi, "Watchdog Caddie", System.currentTimeMillis());
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        Intent notificationIntent = new Intent(this, CaddieInfoActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.setLatestEventInfo(this, "Watchdog Caddie", "Working", contentIntent);
        mNotiMgr.notify(1, notification);
     
        running = true;
        
        /*
         * Initialize The Detection Status
         */
        if(iDetectStatus <= 1)     // initial
        {
            if(bAutoDetectMode)
            {
                iDeviceState = DeviceState.DEV_STATE_CLUBDETECT ;
                mPluginBridge.send(mInfoBuffer.toString(), "", (byte)iDeviceState, "");
                resetCachedInfo() ;
            }
            else
            {
                iDeviceState = DeviceState.DEV_STATE_MANUALSET ;
                mPluginBridge.send(mInfoBuffer.toString(), "", (byte)iDeviceState, "");
                resetPlayingInfo(false) ;
            }
        }
        else                        // restored
        {
            // States 2 to 4 reload the stored club, course and hole through restoreLastStatus.
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Restore Data!!!!");
            restoreLastStatus() ;
        }
    
        // Location updates start only after the state is settled, so the first fix sees the
        // restored or reset state.
        startLocationUpdate();
        lLatestUpdateTime = System.currentTimeMillis();
        // START_STICKY asks the system to restart the service after it is killed; intent is not
        // read here, so a null restart intent does no harm.
        return Service.START_STICKY ;
    }

    
    public void sendStateInfo()
    {
        CaddieLog.logErrorEntry(bProjectSimulate ? TAG_FILE : TAG, "srvGetCurrInfo");
        
        // Course name falls back to an empty string when unset, and the club name is sent only
        // while the device state is PLAYING.
        mPluginBridge.send(mInfoBuffer.toString(), m_strSelectedCourse == null ? "" : m_strSelectedCourse, (byte)iDeviceState, iDeviceState != DeviceState.DEV_STATE_PLAYING ? "" : m_strPlayedClub);
    }
    
    private void setPlayDistanceStr(String strDistance)
    {
        m_strPlayDistance = strDistance ;
    }

    /**
     * Turns a distance string into the three-character buffer slot. The near-green text becomes
     * "***"; otherwise the string must parse as an integer: no fix gives "???", 0 gives "000", 7
     * gives "007", 45 gives "045", 1000 or more gives "---", and 100 to 999 pass through.
     */
    private String getFixedDistanceStr(String strDistance)
    {
        int iDistance = 0 ;
        String strFixedDistance = null ;
        String strNearGreen = getString(R.string.green_near) ;
        
        if(strDistance.equals(strNearGreen))
        {
            strFixedDistance = "***" ;
        }
        else
        {
            iDistance = Integer.valueOf(strDistance) ;
            
            // The no-fix check comes after parsing, so a non-numeric string throws even when there
            // is no location.
            if(mLocCurrent == null)
            {
                strFixedDistance = "???" ;
            }
            else if(iDistance == 0)
            {
                strFixedDistance = "000" ;
            }
            else if(iDistance < 10)
            {
                strFixedDistance = "00" + strDistance ;
            }
            else if((iDistance >= 10) && (iDistance < 100))
            {
                strFixedDistance = "0" + strDistance ;
            }
            else if(iDistance >= 1000)
            {
                strFixedDistance = "---" ;
            }
            else
            {
                strFixedDistance = strDistance ;
            }
            
        }

        return strFixedDistance ;
    }

    /**
     * Pads to two digits for buffer slots 5 and 6: hole 7 becomes "07", hole 12 stays "12".
     */
    private String getFixedHoleStr(int iHole)
    {
        String strHole = null ;
        if(iHole < 10)
        {
            strHole = "0" + String.valueOf(iHole) ;
        }
        else
        {
            strHole = String.valueOf(iHole) ;
        }

        return strHole ;
    }
    
    /**
     * Location.distanceTo returns metres along the WGS84 ellipsoid, so every distance and boundary
     * in this class is in metres.
     */
    float getDistance(Location locCurrent, double dTargetLatitude, double dTargetLongitude)
    {
        Location locDestination = new Location("Destination");

        locDestination.setLatitude(dTargetLatitude);
        locDestination.setLongitude(dTargetLongitude);
    
        return locDestination.distanceTo(locCurrent);
    }

    /**
     * Accepts every fix, so the play branch in onGpsLocation always updates the distance.
     */
    boolean isNormalLocation(Location readLocation)
    {
        return true ;
    }

    
    /**
     * Updates the distance text in meters or yards, or the "near green" string.
     */
    final void updateDistanceText()
    {
    	// A distance of exactly 0 is shown as the near-green text.
    	if(fDistance == 0F)
        {
            setPlayDistanceStr(getString(R.string.green_near));
            return;
        }
    	
        if(!bYardUnit)
        {
            // Metres are rounded half up: 20.4 gives 20 and shows near green, 20.6 gives 21 and
            // shows "21".
            int iDistance = (int)(fDistance + 0.5);
            if(iDistance > 20)
            {
                setPlayDistanceStr(String.valueOf(iDistance));
            }
            else
            {
                bNearGreen = true ;
                setPlayDistanceStr(getString(R.string.green_near));
            }
        }
        else
        {
            // Metres are converted to yards and rounded: 20 m gives 21.87 + 0.5 = 22.37, so 22 is
            // shown; 19.5 m gives 21.83, so 21 and near green.
            int iDistance = (int)((fDistance * 1.093613) + 0.5);
            if(iDistance > 21)
            {
                setPlayDistanceStr(String.valueOf(iDistance));
            }
            else
            {
                setPlayDistanceStr(getString(R.string.green_near));
            }
        }
    }
    
    /**
     * Measures from the chosen green to locCurrent and refreshes m_strPlayDistance; callers guard
     * against a null location.
     */
    void updateDistance(Location locCurrent)
    {

        double dDestLat, dDestLng;
    
        // The right-hand green is used only when the hole has two greens and the right one is
        // selected.
        if(bSingleGreen || !bRightGreen)
        {
            dDestLat = dbDestinationLatitude ;
            dDestLng = dbDestinationLongitude ;
        }
        else
        {
            dDestLat = dbRDestinationLatitude ;
            dDestLng = dbRDestinationLongitude ;
        }
        
        // A green at 0,0 means no hole coordinates are loaded, so the distance shows "000" instead
        // of a distance to that point.
        if(dDestLat == 0 && dDestLng == 0)
        {
            fDistance = 0F ;
            setPlayDistanceStr("000");
        }
        else
        {
            fDistance = getDistance(locCurrent, dDestLat, dDestLng) ; 
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Distance = " +String.valueOf(fDistance));
         
            updateDistanceText();
        }
    }
    
    /**
     * Broadcasts LOCATION_SERVICE_RESPONSE with extras chosen by iActCode, only while
     * bActivityActive is set; otherwise nothing is sent.
     */
    void sendUpdateData(int iActCode, String strDetectStr)
    {
        CaddieLog.logErrorEntry(bProjectSimulate ? TAG_FILE : TAG, "sendUpdateData - bActivityActive : " + bActivityActive); 

        if(bActivityActive)
        {
            Intent i = new Intent("LOCATION_SERVICE_RESPONSE");
            i.putExtra("ActivityActCode", iActCode);
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "sendUpdateData <actCode : " + iActCode + ">"); 
            switch(iActCode)
            {
                // Code 10 zeroes the shot count and falls through into code 0, so the full data
                // set carries the cleared count.
                case 10:    // detect clear
                    iShotCount = 0 ;
                case 0:     // all data
                    i.putExtra("Club_Name", m_strPlayedClub);
                    i.putExtra("Course_Name", m_strSelectedCourse);
                    i.putExtra("Hole_Number", iPlayedHole);
                    i.putExtra("Par_Info", iParInfo);
                    i.putExtra("Shot_Cnt", iShotCount);
                    i.putExtra("HDCP_Info", iHdcpInfo);
                    
                    if(bSingleGreen || !bRightGreen)
                    {
                        i.putExtra("Destination_Lat", dbDestinationLatitude);
                        i.putExtra("Destination_Long", dbDestinationLongitude);
                    }
                    else
                    {
                        i.putExtra("Destination_Lat", dbRDestinationLatitude);
                        i.putExtra("Destination_Long", dbRDestinationLongitude);
                    }
                    
                    
                    i.putExtra("Single_Green", bSingleGreen);
                    i.putExtra("Right_Green", bRightGreen);
                    // Near-green text is sent without a unit; a number gets " m" or " yd"
                    // appended.
                    i.putExtra("Distance_Str", m_strPlayDistance.equals(getString(R.string.green_near)) ? m_strPlayDistance : m_strPlayDistance + m_strPlayDistanceUnit);
                    break;
                // Code 1 adds the location and falls through into code 12, so both send the
                // distance string.
                case 1:     // location
                    i.putExtra("Location_Data", mLocCurrent);
                case 12:    // distance
                    i.putExtra("Distance_Str", m_strPlayDistance.equals(getString(R.string.green_near)) ? m_strPlayDistance : m_strPlayDistance + m_strPlayDistanceUnit);
                    break;
                case 11:    // green
                    if(bSingleGreen || !bRightGreen)
                    {
                        i.putExtra("Destination_Lat", dbDestinationLatitude);
                        i.putExtra("Destination_Long", dbDestinationLongitude);
                    }
                    else
                    {
                        i.putExtra("Destination_Lat", dbRDestinationLatitude);
                        i.putExtra("Destination_Long", dbRDestinationLongitude);
                    }
                    i.putExtra("Right_Green", bRightGreen);
                    
                    // Without a fix the distance extra carries the not-activated text in place of
                    // a distance.
                    if(mLocCurrent != null)
                    {
                        i.putExtra("Distance_Str", m_strPlayDistance.equals(getString(R.string.green_near)) ? m_strPlayDistance : m_strPlayDistance + m_strPlayDistanceUnit);
                    }
                    else
                    {
                        i.putExtra("Distance_Str", getString(R.string.notActivate));
                    }
                    
                    break;
                case 13:    // shot count
                    i.putExtra("Shot_Cnt", iShotCount);
                    break;
                // Code 30 reports the detect state with the current fix and an optional
                // description, sending an empty string for null.
                case 30:    // detect status
                    CaddieLog.logError(bProjectSimulate ? TAG_FILE : TAG, "LOCSRV_DETECT_STATUS_INFO"); 
                    i.putExtra("Detect_Stauts", getDetectStatus());
                    i.putExtra("Location_Data", mLocCurrent);
                    i.putExtra("Detect_Info", strDetectStr == null ? "" : strDetectStr);
                    break;
                default:
                    break;
            }
            sendBroadcast(i);
        }
    }

    /**
     * Rewrites every slot of mInfoBuffer from the current state; replace changes the buffer in
     * place and returns it, so the reassignment keeps the same object.
     */
    private void updateInfoBuffer()
    {
        if(bSingleGreen)
        {
            mInfoBuffer = mInfoBuffer.replace(0, 1, getString(R.string.green_single));
        }
        else if(bRightGreen)
        {
            mInfoBuffer = mInfoBuffer.replace(0, 1, getString(R.string.green_right));
        }
        else
        {
            mInfoBuffer = mInfoBuffer.replace(0, 1, getString(R.string.green_left));
        }
        
        if(bYardUnit)
        {
            mInfoBuffer = mInfoBuffer.replace(1, 2, getString(R.string.unit_yard));
        }
        else
        {
            mInfoBuffer = mInfoBuffer.replace(1, 2, getString(R.string.unit_meter));
        }
    
        String strHole = getFixedHoleStr(iPlayedHole) ;
       
        mInfoBuffer = mInfoBuffer.replace(5, 7, strHole);
        // Par is written as its decimal text, so only a single digit keeps slot 7 one character
        // wide.
        mInfoBuffer = mInfoBuffer.replace(7, 8, String.valueOf(iParInfo));
        
        if(mLocCurrent != null)
        {
            mInfoBuffer = mInfoBuffer.replace(2, 5, getFixedDistanceStr(m_strPlayDistance));
            
        }
        else
        {
            // Without a fix the stored distance is reset to "000", which getFixedDistanceStr then
            // turns into "???".
            m_strPlayDistance = "000" ;
            mInfoBuffer = mInfoBuffer.replace(2, 5, getFixedDistanceStr(m_strPlayDistance));
        }
    }

    /**
     * Does anything only in states 3 and 4. There it refreshes the buffer slots named by iApiCode,
     * pushes the buffer when "pref_golf_state" is 2, then always broadcasts to the activity with
     * the same code.
     */
    void sendUpdateDatatoPlugIn(int iApiCode)
    {
        String strInfoBuffer = null ;

        if(getDetectStatus() == 4 ||  getDetectStatus() == 3)
        {
            if( mPref == null ){
                mPref = new AppPreferences(this);
            }
            
            // When the golf state preference is not 2 the buffer is left untouched and only the
            // broadcast below goes out.
            if(mPref.getInt("pref_golf_state", 1) == 2)
            {
                strInfoBuffer = mInfoBuffer.toString() ;
                CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "sendUpdateDatatoPlugIn <actCode : " + iApiCode + ">"); 
                switch(iApiCode)
                {
                    // Code 10 clears the shot count and falls into code 0, which rebuilds the
                    // whole buffer.
                    case 10:
                        iShotCount = 0 ;
                    case 0:
                        updateInfoBuffer();
                        break;
                    // Code 12 refreshes the unit slot and falls into code 1, which refreshes the
                    // distance slot.
                    case 12:
                        if(bYardUnit)
                        {
                            mInfoBuffer = mInfoBuffer.replace(1, 2, getString(R.string.unit_yard));
                        }
                        else
                        {
                            mInfoBuffer = mInfoBuffer.replace(1, 2, getString(R.string.unit_meter));
                        }
                    case 1:
                        if(mLocCurrent != null)
                        {
                            mInfoBuffer = mInfoBuffer.replace(2, 5, getFixedDistanceStr(m_strPlayDistance));
                        }
                        else
                        {
                            m_strPlayDistance = "000" ;
                            mInfoBuffer = mInfoBuffer.replace(2, 5, getFixedDistanceStr(m_strPlayDistance));
                        }
                        break;
                    case 11:
                        if(bSingleGreen)
                        {
                            mInfoBuffer = mInfoBuffer.replace(0, 1, getString(R.string.green_single));
                        }
                        else if(bRightGreen)
                        {
                            mInfoBuffer = mInfoBuffer.replace(0, 1, getString(R.string.green_right));
                        }
                        else
                        {
                            mInfoBuffer = mInfoBuffer.replace(0, 1, getString(R.string.green_left));
                        }
                        
                        if(mLocCurrent != null)
                        {
                            mInfoBuffer = mInfoBuffer.replace(2, 5, getFixedDistanceStr(m_strPlayDistance));
                        }
                        else
                        {
                            m_strPlayDistance = "000" ;
                            mInfoBuffer = mInfoBuffer.replace(2, 5, getFixedDistanceStr(m_strPlayDistance));
                        }
                        break;
                    // Code 13 changes no slot but still resends the buffer and the broadcast.
                    case 13:
                        break;
                    default:
                        break;
                }
                
                strInfoBuffer = mInfoBuffer.toString() ;
                CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Infomation Buffer <"+ strInfoBuffer + ">"); 
                // The device state becomes the auto or manual play state on every buffer push.
                iDeviceState = bAutoDetectMode ? DeviceState.DEV_STATE_AUTOPLAY : DeviceState.DEV_STATE_MANUALPLAY ;
                mPluginBridge.send(strInfoBuffer, m_strSelectedCourse, (byte)iDeviceState, "");
        
            }       
            sendUpdateData(iApiCode, null);
        }
    }

    /**
     * Refreshes the distance when a fix exists, then posts message 0 with arg1 set to 10 on a
     * clear or 0 otherwise, the same values sendUpdateData treats as clear and all data.
     */
    void requestUpdate(boolean bClear)
    {
        if(mLocCurrent != null)
        {
           updateDistance(mLocCurrent);
        }
    
        int iApiCode = bClear ? 10 : 0 ;

        mHandler.obtainMessage(0, iApiCode , 0).sendToTarget();
    }

    /**
     * Loads the stored club, course and hole codes and rebuilds the cached names and coordinates
     * for the stored detect state; any lookup failure in auto mode falls back to club detection.
     */
    private void restoreLastStatus()
    {
        if(mPref == null)
        {
            mPref = new AppPreferences(this);
        }
        
        lPlayedClubCode = mPref.getLong("pref_pre_detect_club", 0L);
        lPlayedCourseCode = mPref.getLong("pref_pre_detect_course", 0L);
        iPlayedHole = mPref.getInt("pref_pre_detect_hole", 0);

        // Sets only the label; iDetectStatus already holds the value read in onStartCommand, so
        // nothing is stored again here.
        switch(iDetectStatus)
        {
            case 0:
                m_strDetectStatus = "CLUB DETECTING" ;
                break;
            case 1:
                m_strDetectStatus = "CLUB DETECTED" ;
                break;
            case 2:
                m_strDetectStatus = "HOLE DETECTING" ;
                break;
            case 3:
                m_strDetectStatus = "DETECT COMPLETE!" ;
                break;
            case 4:
                m_strDetectStatus = "HOLE DETECT IN PLAY" ;
                break;
            default:
                break;    
        }
        
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Restore Status : " + m_strDetectStatus);
        
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Detected Club Code : " + lPlayedClubCode);
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Detected Course Code : " + lPlayedCourseCode);
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Detected Hole No : " + iPlayedHole);
        if(bAutoDetectMode)
        {
            boolean bRestored = false ;
            // State 2 is still searching for a hole, so only the club row is needed; the area name
            // it sets is what hole detection needs.
            if(iDetectStatus == 2)
            {
                bRestored = findClubInfo(lPlayedClubCode) ;
            }
            else
            {
                // States 3 and 4 need club, course and hole in that order, because the course and
                // hole files are named after the area found in the club row.
                if(findClubInfo(lPlayedClubCode) && findCourseInfo(lPlayedCourseCode))
                {
                    bRestored = findHoleData(0, false) ;
                    updateInfoBuffer();
                }
            }
            
            if(!bRestored)
            {
                resetCachedInfo() ;
            }
        }
        else
        { 
            // Manual mode keeps the stored codes and hole through bRestored = true and re-runs the
            // manual lookup.
            setNotDetectedCachedInfo(lPlayedClubCode, lPlayedCourseCode, true) ;
        }
    }

    /**
     * Back to club detection: the status is set to 0 first, so the nested hole reset sees 0 and
     * leaves it there.
     */
    final void resetCachedInfo()
    {
        setDetectStatus(0);
       
        lPlayedClubCode = 0 ;
        m_strPlayedClub = "EMPTY" ;
        m_strDetectedAreaName = "EMPTY" ;
        resetHolePlayingInfo() ;
    }

    /**
     * Clears the hole and course while keeping the club; any nonzero state drops back to hole
     * detection (2).
     */
    final void resetHolePlayingInfo()
    {
        if(getDetectStatus() != 0)
        {
            setDetectStatus(2);
        }
        
        lPlayedCourseCode = 0 ;
        iPlayedHole = 0 ;
        iParInfo = 0 ;
        iHdcpInfo = 0 ;
        dbDestinationLatitude = 0 ;
        dbDestinationLongitude = 0 ;
        dbRDestinationLatitude = 0 ;
        dbRDestinationLongitude = 0 ;
        dbTZoneLatitude = 0 ;
        dbTZoneLongitude = 0 ;
    
        bSingleGreen = false ;
        m_strSelectedCourse = "EMPTY" ;
        
        iShotCount = 0 ;
    
        // Dropping the last detection point lets the next fix trigger detection without the
        // minimum-move check.
        mLocLatest = null ;
    }

    /**
     * With bReserve true the state, club, course and hole numbers are kept and only names,
     * coordinates and counts are cleared; with false they are zeroed too and the state returns to
     * 0.
     */
    void resetPlayingInfo(boolean bReserve)
    {
        if(!bReserve)
        {
            setDetectStatus(0);
            lPlayedClubCode = 0 ;
            lPlayedCourseCode = 0 ;
            iPlayedHole = 0 ;
        }
        
        m_strPlayedClub = "EMPTY" ;
        m_strDetectedAreaName = "EMPTY" ;
        m_strSelectedCourse = "EMPTY" ;
        iParInfo = 0 ;
        iHdcpInfo = 0 ;
        dbDestinationLatitude = 0 ;
        dbDestinationLongitude = 0 ;
        dbRDestinationLatitude = 0 ;
        dbRDestinationLongitude = 0 ;
        dbTZoneLatitude = 0 ;
        dbTZoneLongitude = 0 ;
    
        bSingleGreen = false ;
        
        iShotCount = 0 ;
    }

    /**
     * Manual selection of a club and course: on success the selection is stored, the state becomes
     * 3 and a state-3 report is posted after 100 ms; on failure everything is cleared and message
     * 1 with arg1 50 is posted.
     */
    void setNotDetectedCachedInfo(long lClubCode, long lCourseCode, boolean bRestored)
    {
        if( mPref == null ){
            mPref = new AppPreferences(this);
        }
        
        resetPlayingInfo(bRestored) ;
        
        lPlayedClubCode = lClubCode ; 
        lPlayedCourseCode = lCourseCode ;

        CaddieLog.logError(bProjectSimulate ? TAG_FILE : TAG, "ClubID : " + lPlayedClubCode + ", CourseID : " + lPlayedCourseCode);
        // Short-circuit order matters: the course lookup needs the area name from the club lookup,
        // and findHoleData with offset 0 picks the stored hole or the first one.
        if(findClubInfo(lPlayedClubCode) && findCourseInfo(lPlayedCourseCode) && findHoleData(0, false))
        {
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Manual Set Complete!!" + lPlayedClubCode) ;
            
            mPref.setLong("pref_manual_club_id", lPlayedClubCode) ;
            mPref.setString("pref_manual_club_name", m_strPlayedClub);
            mPref.setString("pref_manual_aename", m_strDetectedAreaName);
            mPref.setLong("pref_manual_course_id", lPlayedCourseCode) ;

            setDetectStatus(3);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(2, 30, 3, null), 100L);
        }
        else
        {
            CaddieLog.logError(bProjectSimulate ? TAG_FILE : TAG, "Manual Set Fail!!");
            // A failed lookup may have filled some names, so a full reset with bReserve false
            // clears them and sets the state to 0.
            resetPlayingInfo(false);
            
            mPref.setLong("pref_manual_club_id", 0L) ;
            mPref.setString("pref_manual_club_name", "");
            mPref.setString("pref_manual_aename", "");
            mPref.setLong("pref_manual_course_id", 0L) ;

            mHandler.obtainMessage(1, 50, -1, null).sendToTarget();
        }
    }

    /**
     * Writes the four values that onStartCommand and restoreLastStatus read back.
     */
    private void savePreferences() {
        if( mPref == null ){
            mPref = new AppPreferences(this);
        }
        mPref.setInt("pref_pre_detect_status", iDetectStatus) ;
        mPref.setLong("pref_pre_detect_club", lPlayedClubCode) ;
        mPref.setLong("pref_pre_detect_course", lPlayedCourseCode) ;
        mPref.setInt("pref_pre_detect_hole", iPlayedHole) ;
    }

    /**
     * Every state change is stored at once with the current codes, so a restart resumes from the
     * latest state.
     */
    void setDetectStatus(int iState)
    {
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "set Detect State : " + iState);
        
        iDetectStatus = iState ;

        switch(iDetectStatus)
        {
            case 0:
                m_strDetectStatus = "CLUB DETECTING" ;
                break;
            case 1:
                m_strDetectStatus = "CLUB DETECTED" ;
                break;
            case 2:
                m_strDetectStatus = "HOLE DETECTING" ;
                break;
            case 3:
                m_strDetectStatus = "DETECT COMPLETE!" ;
                break;
            case 4:
                m_strDetectStatus = "HOLE DETECT IN PLAY" ;
                break;
            default:
                break;  
        }
        
        savePreferences();
    }

    final int getDetectStatus()
    {
        // Each call writes a log line, so onGpsLocation and sendUpdateDatatoPlugIn log on every
        // fix.
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "get Detect State : " + iDetectStatus);
        return iDetectStatus ;
    }

    void startClubDetection(Location locDetect)
    {
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Sart Thread Detect Club");
        // Each call starts a new thread, and onGpsLocation limits calls to moves of at least
        // fClubDetectMinDistance.
        new ClubDetectThread(this, locDetect).start();
    }

    final void startHoleDetection(Location locDetect)
    {
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Sart Thread Detect Hole");
        Thread detectHoleThread = new HoleDetectThread(this, locDetect) ;
        
        // Hole lookup needs the area name to build the hole file name, so no thread is started
        // while it is "EMPTY".
        if(m_strDetectedAreaName.equals("EMPTY"))  {
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "strDetectedAreaName NOT_SET_STRING!!");
        } else {
            detectHoleThread.start();
        }
    }

    /**
     * Leaves play when the fix is beyond the boundary from both the green and the tee zone. With
     * bNextCourse the 600 m default club boundary resets to club detection; otherwise the 30 m
     * hole boundary moves state 3 to 4. Example: green 35 m and tee 40 m away gives state 4; green
     * 20 m away keeps state 3.
     */
    void checkDestinationandTZone(Location locCheck, boolean bNextCourse)
    {
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Check Detect");
        
        double dCheckLat = 0f ;
        double dCheckLng = 0f ;

        Location locDestination = new Location("GreenLoc"); 
        Location locTZone = new Location("TZoneLoc");
        
        // Same green choice as updateDistance: the right green only when two greens exist and the
        // right one is selected.
        if(bRightGreen && !bSingleGreen)
        {
            dCheckLat = dbRDestinationLatitude ;
            dCheckLng = dbRDestinationLongitude ;
        }
        else
        {
            dCheckLat = dbDestinationLatitude ;
            dCheckLng = dbDestinationLongitude ;
        }
        
        locDestination.setLatitude(dCheckLat);
        locDestination.setLongitude(dCheckLng);
    
        locTZone.setLatitude(dbTZoneLatitude);
        locTZone.setLongitude(dbTZoneLongitude);
        
        float fGreenDistance = locDestination.distanceTo(locCheck);
        float fTZoneDistance = locTZone.distanceTo(locCheck);
    
        if(bNextCourse)
        {
            if(fGreenDistance > fClubOverBoundary && fTZoneDistance > fClubOverBoundary)
            {
                CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Sart Club Detecting!!!");
                setDetectStatus(0);
                resetCachedInfo();
            }
        }
        else
        {
            if(fGreenDistance > fHoleOverBoundary && fTZoneDistance > fHoleOverBoundary)
            {
                CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Sart Next Hole Detecting!!!");
                setDetectStatus(4);
            }

        }
    }
   
    /**
     * Looks up the club by _id in the selected country's club file and caches its name and area;
     * false when the file cannot be opened or no row matches.
     */
    private boolean findClubInfo(long lClubCode)
    {
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "getClubInfo"); 
        
        boolean bResult = true ;
    
        DatabaseHelper dbAdapter = new DatabaseHelper(m_strDataFolderPath);
        
        if(dbAdapter.open("Club_Info_"+ m_strSelectCountry + ".db", false))
        {
            Cursor mCursor = dbAdapter.queryWhere("ClubTable", "_id = " + String.valueOf(lClubCode));
            
            int iCursorCount = mCursor.getCount() ;
    
            if(mCursor != null && iCursorCount > 0)
            {
                CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Exist Club Code") ;
                mCursor.moveToFirst();
                // Column 1 is used when the device locale country equals the selected country,
                // otherwise column 2.
                m_strPlayedClub = Locale.getDefault().getCountry().equals(m_strSelectCountry) ? mCursor.getString(1) : mCursor.getString(2);   
                // Column 6 gives the area name that names the hole file used by findCourseInfo and
                // findHoleData.
                m_strDetectedAreaName = mCursor.getString(6);
            }
            else
            {
                CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Not exist Club Code") ;
                bResult = false ;
            }
    
            mCursor.close();
            dbAdapter.close();
        }
        else
        {
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Club_Info DB Open Fail") ;
            bResult = false ;
        }
    
        return bResult ;
    }

    /**
     * Looks up the course by _id in the hole file for the cached area and country; must follow a
     * successful findClubInfo, which sets the area name.
     */
    private boolean findCourseInfo(long lCourseCode)
    {
        boolean bResult = true ;
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Sart Thread Detect Hole");
        DatabaseHelper dbAdapter = new DatabaseHelper(m_strDataFolderPath);
        
        if(dbAdapter.open("Hole_Info_"+ m_strDetectedAreaName + "_" + m_strSelectCountry + ".db", false))
        {
            Cursor mCursor = dbAdapter.queryWhere("CourseTable", "_id = " + String.valueOf(lCourseCode));
            
            int iCursorCount = mCursor.getCount() ;
    
            if(mCursor != null && iCursorCount > 0)
            {
                CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Exist Course Code") ;
                mCursor.moveToFirst();
                // Same locale rule as the club name: column 2 for a matching country, otherwise
                // column 3.
                m_strSelectedCourse = Locale.getDefault().getCountry().equals(m_strSelectCountry) ? mCursor.getString(2) : mCursor.getString(3);
            }
            else
            {
                CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Not Exist Course Code") ;
                bResult = false ;
            }
    
            mCursor.close();
            dbAdapter.close();
        }
        else
        {
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Hole_Info DB Open Fail") ;
            bResult = false ;
        }
    
        return bResult ;
    }

    /**
     * Copies a HoleTable row: column 3 hole number, 4 par, 5 handicap, 6 to 7 left or only green,
     * 8 to 9 right green, 10 to 11 tee zone. With bNext true the playing fields stay as they are
     * and only the dev test statics are filled.
     */
    private void storeCursorData(Cursor mCursor, boolean bNext)
    {
        if(!bNext)
        {
            bNearGreen = false ;
            iPlayedHole = mCursor.getInt(3) ;
            iParInfo = mCursor.getInt(4) ;
            iHdcpInfo = mCursor.getInt(5) ;
            dbDestinationLatitude = mCursor.getDouble(6) ;
            dbDestinationLongitude = mCursor.getDouble(7) ;
            dbRDestinationLatitude = mCursor.getDouble(8) ;
            dbRDestinationLongitude = mCursor.getDouble(9) ;
            dbTZoneLatitude = mCursor.getDouble(10) ;
            dbTZoneLongitude = mCursor.getDouble(11);

            // A right green at 0,0 marks a single-green hole.
            if(dbRDestinationLatitude == 0 && dbRDestinationLongitude == 0)
            {
                bSingleGreen = true ;
            }
            else
            {
                bSingleGreen = false ;
            }
        }

        if(bProjectSimulate)
        {
            dT1ZoneLat = mCursor.getDouble(10);
            dT1ZoneLng = mCursor.getDouble(11);
            dT2ZoneLat = mCursor.getDouble(12);
            dT2ZoneLng = mCursor.getDouble(13);
            dT3ZoneLat = mCursor.getDouble(14);
            dT3ZoneLng = mCursor.getDouble(15);
            dT4ZoneLat = mCursor.getDouble(16);
            dT4ZoneLng = mCursor.getDouble(17);
            dT5ZoneLat = mCursor.getDouble(18);
            dT5ZoneLng = mCursor.getDouble(19);
            
            dLeftGreenLat = mCursor.getDouble(6);
            dLeftGreenLng = mCursor.getDouble(7);
            dRightGreenLat = mCursor.getDouble(8);
            dRightGreenLng = mCursor.getDouble(9);
            
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "dT1ZoneLat =" + dT1ZoneLat);
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "dT2ZoneLat =" + dT2ZoneLat);
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "dT3ZoneLat =" + dT3ZoneLat);
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "dT4ZoneLat =" + dT4ZoneLat);
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "dT5ZoneLat =" + dT5ZoneLat);
            
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "dLeftGreenLat =" + dLeftGreenLat);
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "dRightGreenLat =" + dRightGreenLat);
        }
    }
   
    /**
     * Picks a hole for the played club and course, with target = iPlayedHole + iHoleOffset and
     * rows sorted by hole number. A target at or below the first hole gives the first, at or above
     * the last gives the last, and in between only an exact match succeeds. With holes 1 to 9,
     * hole 4 and offset 1 walks back 9, 8, 7, 6, 5 and stores hole 5.
     */
    boolean findHoleData(int iHoleOffset, boolean bNext)
    {
        boolean bResult = false ;

        DatabaseHelper dbAdapter = new DatabaseHelper(m_strDataFolderPath);
        
        if(dbAdapter.open("Hole_Info_"+ m_strDetectedAreaName + "_" + m_strSelectCountry + ".db", false))
        {
            Cursor mCursor = dbAdapter.queryWhere("HoleTable", "ClubID = " + String.valueOf(lPlayedClubCode) +
                                                                " AND CourseID = " + String.valueOf(lPlayedCourseCode) + 
                                                                " ORDER BY HoleNo ASC");
            int iCursorCount = mCursor.getCount() ;
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Exist Hole in Course : " + iCursorCount) ;
            if(mCursor != null && iCursorCount > 0)
            {
                int iHole = 0 ;
                iHole = iPlayedHole + iHoleOffset ;
    
                mCursor.moveToFirst() ;

                // With iPlayedHole 0 and offset 0 this branch always takes the first hole, the
                // start case used by restore and manual set.
                if(iHole <= mCursor.getInt(3))
                {
                    storeCursorData(mCursor, bNext);
                    CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Selected First Hole") ;
                    bResult = true ;
                }
                else
                {
                    mCursor.moveToLast() ;
                    if(iHole < mCursor.getInt(3))
                    {
                        // Walks backward from the last row; at the first row the cursor stops, so
                        // a target between existing numbers ends with bResult false.
                        for(int i = 0 ; i < iCursorCount ; i++)
                        {
                            if(iHole == mCursor.getInt(3))
                            {
                                storeCursorData(mCursor, bNext);
                                CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Selected " + String.valueOf(iHole) + " Hole") ;
                                bResult = true ;
                                break ;
                            }
                            else
                            {
                                if(!mCursor.isFirst())
                                {
                                    mCursor.moveToPrevious() ;
                                }
                            }
                        }
                    }
                    else
                    {
                        storeCursorData(mCursor, bNext);
                        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Selected Last Hole") ;
                        bResult = true ;
                    }
                }
               
                // Stored whenever rows exist, even if no hole matched.
                savePreferences();
            }
            else
            {
                CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "No Hole Data in Course") ;
            }

            mCursor.close();
            dbAdapter.close();
        }
        else
        {
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Club_Info DB Open Fail") ;
        }

        return bResult ;
    }
    
    private void startLocationUpdate() {
        
        CaddieLog.logError(bProjectSimulate ? TAG_FILE : TAG,"Start Location Manager!!!");
        
        if(!bSimulate) {
            // GPS only, with zero minimum time and distance, so every fix reaches the listener;
            // onGpsLocation applies its own minimum moves.
            mLocMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);
        } else {
            startSimulTest();
        } 
    }
    
    private void stopLocationUpdate()
    {
        if(!bSimulate)
        {
            if(mLocMgr != null)
            {
                mLocMgr.removeUpdates(locationListener);
            }
        }
        else
        {
            stopSimulTest();
        }
    }
    
    /**
     * Loads latitude and longitude from columns 1 and 2 of the recorded track table into
     * mSimulatePoint; false when external storage is not mounted, the file will not open or it has
     * no rows. Points are appended to any already in the list.
     */
    private boolean loadSimulateData()
    {
        boolean bRecord = true ;
        TrackingDatabase trackDB = null;
        int iRowCount = 0 ;

        if(!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)))
        {
            bRecord = false ;
        }
        else
        {
            trackDB = new TrackingDatabase() ;

            if(mSimulatePoint == null)
            {
                mSimulatePoint = new ArrayList<>() ;
            }
            
            if(trackDB.openDatabase("Tracking_Simulation.db"))
            {
                Cursor mTrackCursor = trackDB.queryTable("TrackingTable") ;
                
                iRowCount = mTrackCursor.getCount() ;
                if(mTrackCursor != null && iRowCount > 0)
                {
                    mTrackCursor.moveToFirst() ;

                    for( int i = 0 ; i < iRowCount ; i++ )
                    {
                        mSimulatePoint.add(new GeoCoordinate(mTrackCursor.getDouble(1),mTrackCursor.getDouble(2))) ;
                        if(!mTrackCursor.isLast())
                        {
                            mTrackCursor.moveToNext() ;        
                        }
                    }
                }
                else
                {
                    CaddieLog.logError(bProjectSimulate ? TAG_FILE : TAG, "Tracking_Simulation DB No Data");
                    bRecord = false ;
                }
                
                mTrackCursor.close() ;
                trackDB.close() ;
            }
            else
            {
                CaddieLog.logError(bProjectSimulate ? TAG_FILE : TAG, "Tracking_Simulation DB Open Fail");
                bRecord = false ;
            }
        }
        
        return bRecord ;
    }
    
    final Location nextTestLocation()
    {
        Location testLocation = new Location("TestLoc");
    
        // Past the end the index wraps to 0 and auto mode resets to club detection. The index is
        // not advanced in that branch, so point 0 is returned on the wrap and again on the next
        // call.
        if(iSimulateIndex >= mSimulatePoint.size())
        {
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Test Location Reset");
            iSimulateIndex = 0 ;

            if(bAutoDetectMode)
            {
                resetCachedInfo() ;
            }
            
            // The list is non-empty here, since loadSimulateData succeeds only with at least one
            // row.
            testLocation.setLatitude(mSimulatePoint.get(iSimulateIndex).latitude);
            testLocation.setLongitude(mSimulatePoint.get(iSimulateIndex).longitude); 
        }
        else
        {
            CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG, "Test Location Data Seq : " + String.valueOf(iSimulateIndex));
            testLocation.setLatitude(mSimulatePoint.get(iSimulateIndex).latitude);
            testLocation.setLongitude(mSimulatePoint.get(iSimulateIndex).longitude); 
            iSimulateIndex++ ;
            
            if( mPref == null ){
                mPref = new AppPreferences(this);
            }
            // Storing the advanced index lets a restarted simulation continue from the next point.
            mPref.setInt("pref_simulate_count", iSimulateIndex);
        }
        
        return testLocation ;
    }
    
    /**
     * Handles each fix: stores it as current, reports or updates the distance for the state read
     * at the start, then in auto mode runs the detection step for that state once the move since
     * the last detection point reaches that state's minimum. A null fix is ignored.
     */
    final void onGpsLocation(Location fromLoc)
    {
        CaddieLog.logErrorTag(bProjectSimulate ? TAG_FILE : TAG,"simulateAction GPS Data");
        float fMinDetectStep = 0;
        // The state is read once, so a change made by a detection step below does not alter which
        // branch ran.
        int iDetectState = getDetectStatus();
   
        if(fromLoc != null)
        {
            mLocCurrent = fromLoc;
            /**
             * report the location and pick the minimum move for the current detect state
             */
            switch(iDetectState)
            {
                // Message 2 with arg1 30 carries the detect state in arg2, the same 30 that
                // sendUpdateData uses for detect status reports.
                case 0:
                    mHandler.obtainMessage(2, 30, 0, null).sendToTarget();
                    fMinDetectStep = fClubDetectMinDistance;
                    break;
                case 2:
                    mHandler.obtainMessage(2, 30, 2, null).sendToTarget();
                    fMinDetectStep = fHoleDetectMinDistance;
                    break;
                // In play the distance is updated and message 0 is posted with arg1 1, the
                // location code of sendUpdateData.
                case 3:
                case 4:
                    if(isNormalLocation(mLocCurrent))
                    {
                        updateDistance(mLocCurrent);
                        mHandler.obtainMessage(0, 1, 0).sendToTarget();
                    }
                    // States 1 and other values keep a minimum step of 0, so any move qualifies.
                    fMinDetectStep = fPlayGameMinDistance;
                    break;
                default:
                    break;
            }
            
            /**
             * detect only on the first fix or after moving at least the minimum step
             */
            boolean bMinChange = true;
            if(mLocLatest != null)
            {
                bMinChange = mLocLatest.distanceTo(mLocCurrent) >= fMinDetectStep;
            }
            
            // In manual mode no detection runs, but the distance updates above still happen in
            // states 3 and 4.
            if(bAutoDetectMode && bMinChange)
            {
                mLocLatest = mLocCurrent;
            
                switch(iDetectState)
                {
                    case 0:
                        startClubDetection(mLocCurrent);
                        break;
                    case 2:
                         startHoleDetection(mLocCurrent);
                        break;
                    case 3:
                        checkDestinationandTZone(mLocCurrent, false);
                        break;
                    case 4:
                        // With the default delay of 6, the first six qualifying moves only count
                        // up and the seventh runs the checks.
                        if(iNumberMove >= iHoleNumMoveDelay)
                        {
                            // When this resets to club detection the area name becomes "EMPTY", so
                            // the hole detection call below starts no thread.
                            checkDestinationandTZone(mLocCurrent, true);
                            startHoleDetection(mLocCurrent);
                            iNumberMove = 0;
                        }
                        else
                        {
                            iNumberMove++ ;
                        }
                    
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    private void startSimulTest() 
    {
        CaddieLog.logErrorEntry(bProjectSimulate ? TAG_FILE : TAG, "startSimul() : " + iSimulateIndex);
        // A start while already running replaces the earlier timer rather than adding a second.
        stopSimulTest();
        mSimulTimer = new Timer();
        mSimulTask = new ServiceTimerTask(this);
        // First replay tick after 2 s, then one every second.
        mSimulTimer.schedule(mSimulTask, 2000L, 1000L);
        CaddieLog.logErrorEntry(bProjectSimulate ? TAG_FILE : TAG, "startSimul() : " + iSimulateIndex);
    }
 
    private void stopSimulTest() 
    {
        CaddieLog.logErrorEntry(bProjectSimulate ? TAG_FILE : TAG, "stopSimul() : " + iSimulateIndex);  
        // Fields are nulled so a second call does nothing. onDestroy can reach this twice,
        // directly and through stopLocationUpdate.
        if(mSimulTask!=null)
        {
            CaddieLog.logErrorEntry(bProjectSimulate ? TAG_FILE : TAG, "simulTask.cancel()");
            mSimulTask.cancel();
            mSimulTask = null; 
        }
        if(mSimulTimer!=null)
        {
            CaddieLog.logErrorEntry(bProjectSimulate ? TAG_FILE : TAG, "simulTimer.cancel()");
            mSimulTimer.cancel();
            mSimulTimer = null; 
        }
    }   
    
    /**
     * Starts a second timer running GolfCommandTask, first after 2 s and then every 2 s;
     * stopDebugSimul cancels it and onDestroy calls that.
     */
    final void startDebugSimul() 
    {
        CaddieLog.logErrorEntry(bProjectSimulate ? TAG_FILE : TAG, "startSimul() : " + iSimulateIndex);  
        mDbgTimer = new Timer();
        mDbgTask = new GolfCommandTask(this);
        mDbgTimer.schedule(mDbgTask, 2000L, 2000L);
    }

    /**
     * Fields are nulled after cancelling, so repeated calls, such as the one in onDestroy, do
     * nothing.
     */
    final void stopDebugSimul() 
    {
        CaddieLog.logErrorEntry(bProjectSimulate ? TAG_FILE : TAG, "stopSimul() : " + iSimulateIndex);  
        if(mDbgTask != null)
        { 
            CaddieLog.logErrorEntry(bProjectSimulate ? TAG_FILE : TAG, "debugTask.cancel()");
            mDbgTask.cancel();
            mDbgTask = null;
        }
        if(mDbgTimer!=null)
        {
            CaddieLog.logErrorEntry(bProjectSimulate ? TAG_FILE : TAG, "debugTimer.cancel()");
            mDbgTimer.cancel();
            mDbgTimer = null;
        }
    }
}
