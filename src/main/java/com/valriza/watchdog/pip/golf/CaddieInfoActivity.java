/*
 * Runs a golf map screen that shows the player's position, the current hole's destination and an
 * aim line between them, with hole, par/stroke, handicap and green-distance controls above the
 * map. onCreate starts CaddieService when its static running flag is false, and the screen then
 * talks to it only by broadcasting "MAP_ACTIVITY_REQUEST" intents whose "ServiceActCode" extra
 * selects the request. Replies arrive as "LOCATION_SERVICE_RESPONSE" broadcasts through
 * InfoBroadcastReceiver, which is registered in onResume and unregistered in onPause, so those two
 * calls must stay paired. refreshDisplay and showCurrentLocation redraw markers, labels and map
 * position from shared fields such as currentLat, destLat, holeNumber, parScore and mapFocusMode.
 * Test mode, read from preferences, adds debug controls, a tracking menu item and seven zone flags
 * whose coordinates are read from static fields of CaddieService.
 */
package com.valriza.watchdog.pip.golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPOIItem.ImageOffset;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapPolyline;
import net.daum.mf.map.api.MapReverseGeoCoder;
import net.daum.mf.map.api.MapReverseGeoCoder.ReverseGeoCodingResultListener;
import net.daum.mf.map.api.MapView;
import net.daum.mf.map.api.MapView.CurrentLocationEventListener;
import net.daum.mf.map.api.MapView.MapType;
import net.daum.mf.map.api.MapView.MapViewEventListener;
import net.daum.mf.map.api.MapView.OpenAPIKeyAuthenticationResultListener;
import net.daum.mf.map.api.MapView.POIItemEventListener;

/**
 * The activity implements all five map listener interfaces itself, so onCreate can register it
 * directly with mapView; most of the callbacks below have empty bodies.
 */
public class CaddieInfoActivity extends Activity implements ReverseGeoCodingResultListener,
        CurrentLocationEventListener, MapViewEventListener, OpenAPIKeyAuthenticationResultListener, POIItemEventListener 
{
    /**
     * Log tag used while test mode is off; each log call picks between this and fileSaveTag from
     * devTestMode.
     */
    private final String caddieTitle = "Caddie Info";
    private final String fileSaveTag = "FILE_SAVE";
    
    /**
     * References kept so onPause and clearDestination can remove these items; the place methods
     * look the items up again by tag (275, 276, 278 to 284) before replacing them.
     */
    MapPOIItem currentLocationMarker;
    MapPOIItem destinationMarker;
    MapPOIItem flagMarker;
    
    /**
     * The single line from the current position to the destination, always tagged 1000 so
     * drawAimLine can find and replace it.
     */
    MapPolyline aimLine;
    MapView mapView;

    /**
     * The one dialog tracked for closeDialog; the back-key exit dialog is not stored here.
     */
    AlertDialog alertDialog;

    /**
     * Option 4 in onOptionsItemSelected treats null here as no club chosen and shows a toast
     * instead of sending a request.
     */
    String selectedClubName;
    String selectedCourseName;

    static boolean sLoggingEnabled = false;
    /**
     * Set by the hole and par number buttons; each toggle clears the other flag, so after a tap at
     * most one of the two rows is open.
     */
    boolean holeSelectMode = false;
    boolean parSelectMode = false;
    /**
     * Gates the hole and shot buttons in mOnClick; unlockHoleChangeDelayed clears it on every
     * accepted tap.
     */
    boolean canChangeHole = true;
    /**
     * Controls whether option group 1 (item 2) is shown in onPrepareOptionsMenu; updateDetectMode
     * resets it to false.
     */
    boolean menuGroupVisible = false;
    /**
     * onPause stops CaddieService only when this is true.
     */
    boolean stopServiceOnExit = false;
    /**
     * Persisted as pref_golf_map_type: read in onResume, written when the style button toggles and
     * again in onPause.
     */
    boolean hybridMapType = false;
    /**
     * When true, refreshDisplay locks the green distance button and mOnClick ignores taps on it.
     */
    boolean singleGreen = false;

    // golf course info and settings.
    int holeNumber = 1;
    float lastHeading = 0.0f;
    /**
     * A value of 0.0 marks a coordinate as not yet known: refreshDisplay centres on the
     * destination while both current values are 0.0, and drawAimLine draws nothing while destLat
     * or destLng is 0.
     */
    double currentLat = 0.0;
    double currentLng = 0.0;
    double destLat = 0.0;
    double destLng = 0.0;
    /**
     * Negated bearing from the current position to the destination, set by showCurrentLocation and
     * reapplied on long press and in the all-markers focus mode.
     */
    float mapRotation = 0.0f;
    /**
     * parScore and strokes are compared in updateParDisplay to choose the text colour; handicap is
     * shown only when above 0.
     */
    int parScore = 0;
    int strokes = 0;
    int handicap = 0;
    
    /**
     * In test mode this chooses between showing the destination marker alone and showing the seven
     * zone flags instead.
     */
    private boolean flagsDisplayed = false;
    boolean rightGreen = false;
    boolean autoDetectMode = false;
    boolean devTestMode = false;
    boolean tracking = false;
    private boolean simulateTest = false;
    private boolean debugVisible = false;
    
    String wstValue = null;
    String wbtValue = null;
    String wbsValue = null;
    String cstValue = null;

    /**
     * 1 centres on the current position, 2 on the destination, 3 fits all markers; 0 (set when the
     * user moves the map) leaves the map where it is.
     */
    int mapFocusMode = 1;

    /**
     * Created in onResume, so onPause, mOnClick and the menu handlers rely on onResume having run
     * first.
     */
    AppPreferences prefs;

    ImageButton menuButton;
    /**
     * Looked up only in onResume while test mode is on, so it stays null otherwise; mOnClick
     * touches it only under the same test-mode check.
     */
    ImageButton displayFlagsButton;
    ImageButton holePreButton;
    ImageButton holeNextButton;
    ImageButton parMinusButton;
    ImageButton parPlusButton;

    ImageButton mapStyleButton;
    ImageButton myLocationButton;
    ImageButton dstLocationButton;
    ImageButton allViewButton;

    /**
     * Looked up only in test mode, like displayFlagsButton.
     */
    TextView debugText1;
    TextView debugText2;
    TextView debugText3;
    TextView debugText4;
    TextView debugText5;

    LinearLayout debugLayout;
    LinearLayout holeSetLayout;
    LinearLayout parSetLayout;

    TextView courseTitleView;
    TextView holeLabel;
    TextView parLabel;
    TextView hdcpLabel;
    TextView hdcpNumberLabel;
    TextView greenLabel;

    Button holeNumberButton;
    Button parNumberButton;
    Button greenDistanceButton;
    Button simCountButton;
    Button debugButton;
    
    /**
     * Built once with this activity and registered for each resume, so its replies act on this
     * instance's fields.
     */
    private BroadcastReceiver locationReceiver = new InfoBroadcastReceiver(this);
    static boolean sMapReady = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.caddie_info);

        // devTestMode still holds its default false here because preferences are first read in
        // onResume, so this line always logs under caddieTitle.
        CaddieLog.logErrorTag(!devTestMode ? caddieTitle : fileSaveTag, "onCreate Mode");

        // The static running flag avoids sending another start command to a service that is
        // already up.
        if (!CaddieService.running)
        {
            Intent service = new Intent(this, CaddieService.class);
            startService(service);
        }

        mapView = (MapView) this.findViewById(R.id.mapView);
        
        mapStyleButton  = (ImageButton) this.findViewById(R.id.mapStyleButton);
        myLocationButton  = (ImageButton) this.findViewById(R.id.myLocationButton);
        dstLocationButton  = (ImageButton) this.findViewById(R.id.dstLocationButton);
        allViewButton = (ImageButton) this.findViewById(R.id.allViewButton);
        
		mapView.setDaumMapApiKey("YOUR_DAUM_MAP_API_KEY");

		// The activity receives authentication, map, location and marker callbacks for this view.
		mapView.setOpenAPIKeyAuthenticationResultListener(this);
		mapView.setMapViewEventListener(this);
		mapView.setCurrentLocationEventListener(this);
		mapView.setPOIItemEventListener(this);

        holeSetLayout = (LinearLayout) findViewById(R.id.linearLayoutSetHole);
        parSetLayout = (LinearLayout) findViewById(R.id.linearLayoutSetPar);
        debugLayout = (LinearLayout) findViewById(R.id.linearLayoutDebug);

        menuButton = (ImageButton) findViewById(R.id.imgBtnMenu);
        menuButton.setOnClickListener(new InfoButtonClickListener(this));

        holePreButton = (ImageButton) findViewById(R.id.HolePreButton);
        holeNextButton = (ImageButton) findViewById(R.id.HoleNextButton);
        parMinusButton = (ImageButton) findViewById(R.id.parMinusButton);
        parPlusButton = (ImageButton) findViewById(R.id.parPlusButton);

        courseTitleView = (TextView) findViewById(R.id.txtCourseTitle);
        holeLabel = (TextView) findViewById(R.id.txt_hole);
        parLabel = (TextView) findViewById(R.id.txt_par);
        hdcpLabel = (TextView) findViewById(R.id.txt_hdcp);
        hdcpNumberLabel = (TextView) findViewById(R.id.txt_hdcpNumber);
        greenLabel = (TextView) findViewById(R.id.txt_Green);

        holeNumberButton = (Button) findViewById(R.id.btn_holeNumber);
        parNumberButton = (Button) findViewById(R.id.btn_parNumber);
        greenDistanceButton = (Button) findViewById(R.id.btn_GreenDistance);
        simCountButton = (Button) findViewById(R.id.btnSimCnt);
        debugButton = (Button) findViewById(R.id.btnDebug);

        // Starts locked; refreshDisplay makes it clickable only when the hole has two greens.
        greenDistanceButton.setClickable(false);

        wstValue = "No Data";
        wbtValue = "No Data";
        wbsValue = "No Data";
        cstValue = "No Data";

        // Selects "my location" focus at start-up; currentLat and currentLng are still 0.0 at this
        // point, so the map centres on that point until a fix arrives.
        setMapFocus(1);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Preferences are re-read on each resume, so changes made elsewhere, such as turning test
        // mode on, take effect when the screen returns; detect mode defaults to automatic.
        prefs = new AppPreferences(this);
        hybridMapType = prefs.getBoolean("pref_golf_map_type", false);
        autoDetectMode = prefs.getBoolean("pref_set_detect_mode", true);
        devTestMode = prefs.getBoolean("pref_dev_test_mode", false);
        simulateTest = prefs.getBoolean("pref_simulate_test", false);
        
        CaddieLog.logErrorTag(!devTestMode ? caddieTitle : fileSaveTag, "onResume bAutoMode : " + autoDetectMode);

		if (prefs == null) {
			prefs = new AppPreferences(this);
		}

		// The receiver is registered before the activity announces itself below, so a reply
		// prompted by that broadcast can be received.
		registerReceiver(locationReceiver, new IntentFilter("LOCATION_SERVICE_RESPONSE"));
				
		Log.e("onResume", "Location Update");
        

        // Code 0 with ActivityST true announces the activity as active; onPause sends the same
        // code with false.
        Intent activityRequest = new Intent("MAP_ACTIVITY_REQUEST");
        activityRequest.putExtra("ServiceActCode", 0);
        activityRequest.putExtra("ActivityST", true);
        sendBroadcast(activityRequest);

        if (hybridMapType)
        {
            mapStyleButton.setSelected(true);
            mapView.setMapType(MapView.MapType.Hybrid);
        }
        else
        {
            mapStyleButton.setSelected(false);
            mapView.setMapType(MapView.MapType.Standard);
        }

        // Test mode reveals the flag and debug buttons; the simulation count button also needs
        // simulateTest.
        if (devTestMode == true)
        {
            displayFlagsButton = (ImageButton) findViewById(R.id.displayFlagsButton);
            
            debugText1 = (TextView) findViewById(R.id.txtDebug1);
            debugText2 = (TextView) findViewById(R.id.txtDebug2);
            debugText3 = (TextView) findViewById(R.id.txtDebug3);
            debugText4 = (TextView) findViewById(R.id.txtDebug4);
            debugText5 = (TextView) findViewById(R.id.txtDebug5);

            displayFlagsButton.setVisibility(View.VISIBLE);
            debugButton.setVisibility(View.VISIBLE);

            if (simulateTest == true)
            {
                simCountButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        CaddieLog.logErrorTag(!devTestMode ? caddieTitle : fileSaveTag, "onPause exitType : " + stopServiceOnExit);
        // Saves the map type again so the last toggle survives even if the preference write in
        // mOnClick was skipped.
        prefs.setBoolean("pref_golf_map_type", this.hybridMapType);

        Intent activityRequest = new Intent("MAP_ACTIVITY_REQUEST");
        activityRequest.putExtra("ServiceActCode", 0);
        activityRequest.putExtra("ActivityST", false);
        sendBroadcast(activityRequest);
        
        // Must mirror registerReceiver in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(locationReceiver);

        if (stopServiceOnExit == true)
        {
            Intent service = new Intent(this, CaddieService.class);
            stopService(service);
        }

        // Overlays are removed while paused; showCurrentLocation and refreshDisplay place them
        // again from the stored coordinates.
        if (aimLine != null)
            mapView.removePolyline(aimLine);

        if (currentLocationMarker != null)
            mapView.removePOIItem(currentLocationMarker);

        if (destinationMarker != null)
            mapView.removePOIItem(destinationMarker);

        if (flagMarker != null)
            mapView.removePOIItem(flagMarker);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        CaddieLog.logErrorTag(!devTestMode ? caddieTitle : fileSaveTag, "onDestroy");

        // Dismissing the tracked dialog here keeps it from outliving the destroyed activity's
        // window.
        closeDialog();
    }

    /**
     * Despite the name, this locks hole and shot changes for one second: it clears canChangeHole
     * now and posts EnableFlagRunnable 1000 ms later on the calling thread's looper, so a second
     * tap inside that second is ignored by mOnClick.
     */
    public void unlockHoleChangeDelayed()
    {
        canChangeHole = false;

        Handler handler = new Handler();

        handler.postDelayed(new EnableFlagRunnable(this), 1000);
    }

    /**
     * Background and clickability are changed together so the hole and par buttons look the way
     * they behave; updateDetectMode uses the disabled variant.
     */
    final void setButtonsNormal()
    {
        holeNumberButton.setBackgroundResource(R.drawable.button_normal);
        parNumberButton.setBackgroundResource(R.drawable.button_normal);

        holeNumberButton.setClickable(true);
        parNumberButton.setClickable(true);
    }

    final void setButtonsDisabled()
    {
        holeNumberButton.setBackgroundResource(R.drawable.btn_normal);
        parNumberButton.setBackgroundResource(R.drawable.btn_normal);

        holeNumberButton.setClickable(false);
        parNumberButton.setClickable(false);
    }

    /**
     * Dispatches clicks by view id and does nothing while the map is hidden, so no request is sent
     * from an unseen screen.
     */
    public void mOnClick(View v)
    {
    	 if (mapView.getVisibility() != View.VISIBLE)
         {
             return;
         }
        switch (v.getId())
        {
            case R.id.mapStyleButton:
				// Toggles only between Standard and Hybrid; any other type leaves the map
				// unchanged, but the current hybridMapType is still saved below.
				if (mapView.getMapType() == MapType.Standard) {
					mapView.setMapType(MapType.Hybrid);
					mapStyleButton.setSelected(true);
					hybridMapType = true;
				}else if (mapView.getMapType() == MapType.Hybrid){
					mapView.setMapType(MapType.Standard);
					mapStyleButton.setSelected(false);
					hybridMapType = false;
				}
                
                prefs.setBoolean("pref_golf_map_type", hybridMapType);
                break;

            case R.id.myLocationButton:
                setMapFocus(1);
                break;

            case R.id.dstLocationButton:
                setMapFocus(2);
                break;

            case R.id.allViewButton:
                setMapFocus(3);
                break;

            case R.id.displayFlagsButton:
                if (devTestMode == true)
                {
                    // removeAllPOIItems also drops the current-location marker; the next
                    // showCurrentLocation places it again.
                    mapView.removeAllPOIItems();

                    if (flagsDisplayed == true)
                    {
                        placeDestinationMarker(destLat, destLng);

                        flagsDisplayed = false;
                        displayFlagsButton.setBackgroundResource(R.drawable.btn_display_flags_off);
                    }
                    else
                    {
                        // Tags 278 to 284 are the seven zone flags that placeFlagMarker knows how
                        // to draw.
                        for (int i = 278; i <= 284; i++)
                        {
                            placeFlagMarker(i);
                        }

                        flagsDisplayed = true;
                        displayFlagsButton.setBackgroundResource(R.drawable.btn_display_flags_on);
                    }
                }
                break;

            case R.id.HoleNextButton:
                // Direction 1 means next hole and 0 previous; both go through sendHoleChange and
                // then start the one-second lock.
                if (canChangeHole)
                {
                    sendHoleChange(1);
                    unlockHoleChangeDelayed();
                }
                break;

            case R.id.HolePreButton:
                if (canChangeHole)
                {
                    sendHoleChange(0);
                    unlockHoleChangeDelayed();
                }
                break;

            case R.id.parPlusButton:
                // Same lock as the hole buttons; 1 adds a shot and 0 removes one via
                // sendShotChange.
                if (canChangeHole)
                {
                    sendShotChange(1);
                    unlockHoleChangeDelayed();
                }
                break;

            case R.id.parMinusButton:
                if (canChangeHole)
                {
                    sendShotChange(0);
                    unlockHoleChangeDelayed();
                }
                break;

            case R.id.btn_holeNumber:
                // Tapping the hole number opens the hole row and closes the par row; a second tap
                // closes it again.
                holeSelectMode = !holeSelectMode;
                parSelectMode = false;
                updateRowVisibility();
                break;

            case R.id.btn_parNumber:
                parSelectMode = !parSelectMode;
                holeSelectMode = false;
                updateRowVisibility();
                break;

            case R.id.btn_GreenDistance:
                // A switch is requested only when the hole has two greens.
                if (singleGreen == false)
                    requestGreenChange();
                break;

            case R.id.btnDebug:
                // Showing the debug panel sends code 97 and hiding it sends 98, so the request
                // always matches the new visibility.
                debugVisible = !debugVisible;

                Intent intentRequest = new Intent("MAP_ACTIVITY_REQUEST");

                if (debugVisible)
                {
                    debugLayout.setVisibility(View.VISIBLE);
                    intentRequest.putExtra("ServiceActCode", 97);
                }
                else
                {
                    debugLayout.setVisibility(View.INVISIBLE);
                    intentRequest.putExtra("ServiceActCode", 98);
                }

                sendBroadcast(intentRequest);

                break;

            case R.id.btnSimCnt:
                showSimulCountDialog();
                break;
        }
    }

    /**
     * Clears all three focus buttons, then selects the one matching the mode and moves the map;
     * mode 0 or any other value leaves every button unselected and the map unmoved. For example,
     * mode 2 selects dstLocationButton and centres on destLat and destLng with zoom level 0. Mode
     * 3 first applies mapRotation, then fits every marker into view.
     */
    public void setMapFocus(int mode)
    {
    	int zoomLevel = 0;
        myLocationButton.setSelected(false);
        dstLocationButton.setSelected(false);
        allViewButton.setSelected(false);
        
        this.mapFocusMode = mode;
        
        if(mapFocusMode == 1) {
        	 myLocationButton.setSelected(true);
        	 mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(currentLat, currentLng), zoomLevel, true);
        }else if(mapFocusMode == 2) {
        	dstLocationButton.setSelected(true);
        	mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(destLat, destLng), zoomLevel, true);
        }else if(mapFocusMode == 3) {
        	allViewButton.setSelected(true);
        	mapView.setMapRotationAngle(mapRotation, true);
        	mapView.fitMapViewAreaToShowAllPOIItems();
        }   
    }

    /**
     * Sends code 13 with ShotChangeAct set to the direction: 1 from the plus button, 0 from the
     * minus button.
     */
    public void sendShotChange(int direction)
    {
        Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
        intent.putExtra("ServiceActCode", 13);
        intent.putExtra("ShotChangeAct", direction);
        sendBroadcast(intent);
    }

    /**
     * Focus moves to the destination before the request is sent. Directions 0 and 1 go out as code
     * 10 with HoleChangeAct; direction 2 goes out as code 1 with no extra. The buttons in this
     * file pass only 0 or 1.
     */
    public void sendHoleChange(int direction)
    {
        Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
        setMapFocus(2);

        if (direction != 2)
        {
            intent.putExtra("ServiceActCode", 10);
            intent.putExtra("HoleChangeAct", direction);
        }
        else
        {
            intent.putExtra("ServiceActCode", 1);
        }

        sendBroadcast(intent);
    }

    public void requestGreenChange()
    {
        Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
        intent.putExtra("ServiceActCode", 11);
        sendBroadcast(intent);
    }

    /**
     * Puts the distance text on the green button, recentres according to mapFocusMode (mode 0 does
     * not move the map), replaces the current-location marker (which also redraws the aim line),
     * then rotates the map by the negated bearing to the destination. For example, a destination
     * due east gives a bearing of 90 and a rotation of -90.
     */
    public void showCurrentLocation(String distanceText)
    {
        Location currLocation = new Location("Current");

        greenDistanceButton.setText(distanceText);

        Log.i("CurrLocation", String.valueOf(currentLat) + "," + String.valueOf(currentLng));
        
        switch(mapFocusMode)
        {
        	case 1:
        		mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(currentLat, currentLng), true);
        		break;
        		
        	case 2:
        		mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(destLat, destLng), true);
        		break;
        		
        	case 3:
        	    mapView.fitMapViewAreaToShowAllPOIItems();
        	   	break;
        }

        placeCurrentLocationMarker();

        currLocation.setLatitude(currentLat);
        currLocation.setLongitude(currentLng);
        mapRotation = computeBearing(currLocation);
        mapView.setMapRotationAngle(mapRotation, true);
    }

    /**
     * Colour rules: more strokes than a positive par gives green, fewer gives red, equal gives
     * yellow, and white is left for more strokes than a par of 0 or less. For par 4 with 5 strokes
     * the button reads "4/5" in green; par 0 with 0 strokes is equal and shows yellow.
     */
    public void updateParDisplay()
    {
        if ((strokes > parScore) && (parScore > 0))
        {
            parNumberButton.setTextColor(Color.rgb(0, 255, 0));
        }
        else if (strokes < parScore)
        {
            parNumberButton.setTextColor(Color.rgb(255, 0, 0));
        }
        else if (strokes == parScore)
        {
            parNumberButton.setTextColor(Color.rgb(255, 255, 0));
        }
        else
        {
            parNumberButton.setTextColor(Color.rgb(255, 255, 255));
        }

        parNumberButton.setText(String.valueOf(parScore) + "/" + String.valueOf(strokes));
    }

    public void refreshDisplay()
    {
        // On a single green the button is locked; otherwise it becomes clickable and
        // the header shows left or right green according to rightGreen.
        if (singleGreen == true)
        {
            greenLabel.setText(R.string.green_header);
            greenDistanceButton.setBackgroundResource(R.drawable.btn_normal);
            greenDistanceButton.setClickable(false);
        }
        else
        {
            if (!rightGreen)
                greenLabel.setText(R.string.green_left_header);
            else
                greenLabel.setText(R.string.green_right_header);

            greenDistanceButton.setBackgroundResource(R.drawable.button_normal);
            greenDistanceButton.setClickable(true);
        }

        // Test mode clears every marker and then draws either the destination or the seven zone
        // flags, depending on flagsDisplayed.
        if (devTestMode == true)
        {
            mapView.removeAllPOIItems();

            if (flagsDisplayed == false)
            {
                placeDestinationMarker(destLat, destLng);
            }
            else
            {
                for (int i = 278; i <= 284; i++)
                {
                    placeFlagMarker(i);
                }
            }
        }
        else
        {
            // Outside test mode only the destination marker is replaced, which keeps the
            // current-location marker in place.
            placeDestinationMarker(destLat, destLng);
        }

        holeNumberButton.setText(String.valueOf(holeNumber));
        updateParDisplay();

        // A handicap of 0 or below shows the placeholder string instead of a number.
        if (handicap > 0)
            hdcpNumberLabel.setText(String.valueOf(handicap));
        else
            hdcpNumberLabel.setText(R.string.hdcp_number);

        // Recentres on the destination when destination focus is selected or while no position fix
        // has arrived, which avoids centring on 0.0, 0.0.
        if ((mapFocusMode == 2) || (currentLat == 0.0 && currentLng == 0.0))
        {
            mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(destLat, destLng), true);
        }
    }

    /**
     * The label is GONE while its row is open, but a closed row is set INVISIBLE, so it keeps its
     * space in the layout.
     */
    private void updateRowVisibility()
    {
        if (holeSelectMode == true)
        {
            holeLabel.setVisibility(View.GONE);
            holeSetLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holeLabel.setVisibility(View.VISIBLE);
            holeSetLayout.setVisibility(View.INVISIBLE);
        }

        if (parSelectMode == true)
        {
            parLabel.setVisibility(View.GONE);
            parSetLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            parLabel.setVisibility(View.VISIBLE);
            parSetLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The back key opens an exit confirmation whose Yes button is handled by
     * StopServiceClickListener. The method returns false for every key, reporting the event as not
     * handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(R.string.alert_dialog_exit_str_title)
                        .setMessage(R.string.alert_dialog_exit_str_msg)
                        .setPositiveButton(R.string.alert_dialog_yes, new StopServiceClickListener(this))
                        .setNegativeButton(R.string.alert_dialog_no, new NoOpClickListener(this));

                AlertDialog alert = adb.create();

                alert.show();

                break;

            default:
                break;
        }

        return false;
    }

    /**
     * bearingTo gives degrees east of true north, from -180 to 180, from the given location to the
     * destination; the sign is flipped before returning, so a bearing of 30 returns -30.
     */
    private float computeBearing(Location location)
    {
        Location dstLocation = new Location("Destination");
        dstLocation.setLatitude(destLat);
        dstLocation.setLongitude(destLng);

        float bearing = location.bearingTo(dstLocation);

        Log.d(!devTestMode ? caddieTitle : fileSaveTag, "CalBearing : " + bearing);

        return -bearing;
    }

	@Override
	public void onDaumMapOpenAPIKeyAuthenticationResult(MapView view, int resultCode, String resultMessage) {

		
	}

	@Override
	public void onReverseGeoCoderFailedToFindAddress(MapReverseGeoCoder coder) {

	}

	@Override
	public void onReverseGeoCoderFoundAddress(MapReverseGeoCoder coder, String address) {

	}

	@Override
	public void onCalloutBalloonOfPOIItemTouched(MapView view, MapPOIItem item) {

		
	}

	@Override
	public void onCurrentLocationDeviceHeadingUpdate(MapView view, float heading) {
		
		
	}

	@Override
	public void onCurrentLocationUpdate(MapView view, MapPoint point, float accuracy) {
		// Redraws from the stored currentLat and currentLng fields, not from the point the map
		// reports.
		drawAimLine(destLat, destLng);
		
	}

	@Override
	public void onCurrentLocationUpdateCancelled(MapView view) {
		

	}

	@Override
	public void onCurrentLocationUpdateFailed(MapView view) {
		

	}

	@Override
	public void onMapViewCenterPointMoved(MapView view, MapPoint point) {

		// Any reported move of the map centre resets focus to mode 0. That clears all three focus
		// buttons, and showCurrentLocation then stops recentring until a focus button is pressed again.
		setMapFocus(0);
		
	}

	@Override
	public void onMapViewDoubleTapped(MapView view, MapPoint point) {
		

	}

	@Override
	public void onMapViewInitialized(MapView view) {
		// A freshly initialised map starts unrotated at zoom level 12.
		mapView.setMapRotationAngle(0, true);
		mapView.setZoomLevel(12, true);
        
	}

	@Override
	public void onMapViewLongPressed(MapView view, MapPoint point) {
	
		// A long press restores the bearing rotation after the user has turned the map by hand.
		mapView.setMapRotationAngle(mapRotation, true);
	}

	@Override
	public void onMapViewSingleTapped(MapView view, MapPoint point) {

	}

	@Override
	public void onMapViewZoomLevelChanged(MapView view, int zoomLevel) {

		
	}

	@Override
	public void onDraggablePOIItemMoved(MapView view, MapPOIItem item, MapPoint point) {
	}

	@Override
	public void onPOIItemSelected(MapView view, MapPOIItem item) {

		
	}
	
	/**
	 * The old marker is found by tag rather than through the field, because removeAllPOIItems may
	 * already have taken it off the map. A new marker is then built at currentLat and currentLng,
	 * tagged 275, added, and followed by an aim line redraw.
	 */
	public void placeCurrentLocationMarker()
    {
        currentLocationMarker = mapView.findPOIItemByTag(275);

        if (currentLocationMarker != null)
        {
            mapView.removePOIItem(currentLocationMarker);
        }

        currentLocationMarker = new MapPOIItem();
        currentLocationMarker.setItemName(getString(R.string.str_curLoc));
        currentLocationMarker.setMapPoint(MapPoint.mapPointWithGeoCoord(currentLat, currentLng));
        currentLocationMarker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
        currentLocationMarker.setShowAnimationType(MapPOIItem.ShowAnimationType.SpringFromGround);
        currentLocationMarker.setCustomImageResourceId(R.drawable.ic_here_im);
        currentLocationMarker.setCustomImageAnchorPointOffset(new ImageOffset(0, 0));
        currentLocationMarker.setShowCalloutBalloonOnTouch(true);
        currentLocationMarker.setShowDisclosureButtonOnCalloutBalloon(false);
        currentLocationMarker.setTag(275);
        mapView.addPOIItem(currentLocationMarker);

        drawAimLine(destLat, destLng);
    }

    /**
     * Replaces the tag-276 marker at the given coordinates. The line is drawn only once a
     * current-location marker object exists; its end point comes from the arguments, while
     * drawAimLine decides whether to draw from the destLat and destLng fields.
     */
    public void placeDestinationMarker(double dstLat, double dstLon)
    {
        destinationMarker = mapView.findPOIItemByTag(276);

        if (destinationMarker != null)
        {
            mapView.removePOIItem(destinationMarker);
        }

        destinationMarker = new MapPOIItem();
        destinationMarker.setItemName(getString(R.string.str_dstLoc));
        destinationMarker.setMapPoint(MapPoint.mapPointWithGeoCoord(dstLat, dstLon));
        destinationMarker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
        destinationMarker.setShowAnimationType(MapPOIItem.ShowAnimationType.DropFromHeaven);
        destinationMarker.setCustomImageResourceId(R.drawable.ic_hole_flag);
        destinationMarker.setCustomImageAnchorPointOffset(new ImageOffset(0, 0));
        destinationMarker.setShowCalloutBalloonOnTouch(true);
        destinationMarker.setShowDisclosureButtonOnCalloutBalloon(false);
        destinationMarker.setTag(276);
        mapView.addPOIItem(destinationMarker);

        if (currentLocationMarker != null)
            drawAimLine(dstLat, dstLon);
    }

    /**
     * Any earlier line is removed first, so at most one tag-1000 line exists. A new line is drawn
     * only when both destLat and destLng are non-zero, so after clearDestination the line simply
     * disappears. Colour alpha 128 makes it half transparent.
     */
    public void drawAimLine(double dstLat, double dstLon)
    {
        aimLine = mapView.findPolylineByTag(1000);

        if (aimLine != null)
            mapView.removePolyline(aimLine);

        if (destLat != 0 && destLng != 0)
        {
            aimLine = new MapPolyline();
            aimLine.setLineColor(Color.argb(128, 255, 51, 0));

            aimLine.addPoint(MapPoint.mapPointWithGeoCoord(currentLat, currentLng));
            aimLine.addPoint(MapPoint.mapPointWithGeoCoord(dstLat, dstLon));
            aimLine.setTag(1000);

            mapView.addPolyline(aimLine);
        }
    }

    /**
     * Closes any tracked dialog, then builds a list of four items, or five in test mode; positions
     * 0 to 4 carry the same labels as options menu ids 1 to 5, and the first three depend on
     * autoDetectMode.
     */
    final void showMenuDialog()
    {
        closeDialog();

        AlertDialog.Builder adb = new AlertDialog.Builder(this);

        CharSequence[] items;

        if (devTestMode == true)
        {
            items = new CharSequence[5];

            if (autoDetectMode == true)
            {
                items[0] = getString(R.string.menu_detect_club);
                items[1] = getString(R.string.menu_detect_hole);
                items[2] = getString(R.string.menu_change_manual);
            }
            else
            {
                items[0] = getString(R.string.menu_select_club);
                items[1] = getString(R.string.menu_select_course);
                items[2] = getString(R.string.menu_change_auto);
            }

            items[3] = getString(R.string.menu_change_unit);

            if (tracking == false)
                items[4] = "Start Tracking";
            else
                items[4] = "Stop Tracking";
        }
        else
        {
            items = new CharSequence[4];

            if (autoDetectMode == true)
            {
                items[0] = getString(R.string.menu_detect_club);
                items[1] = getString(R.string.menu_detect_hole);
                items[2] = getString(R.string.menu_change_manual);
            }
            else
            {
                items[0] = getString(R.string.menu_select_club);
                items[1] = getString(R.string.menu_select_course);
                items[2] = getString(R.string.menu_change_auto);
            }

            items[3] = getString(R.string.menu_change_unit);
        }

        // Not cancelable, so only the Close button or picking an item dismisses it; picks go to
        // MenuClickListener.
        adb.setTitle(R.string.str_menu)
                .setItems(items, new MenuClickListener(this))
                .setCancelable(false)
                .setPositiveButton(R.string.alert_dialog_close, null);

        alertDialog = adb.create();
        alertDialog.show();
    }

    /**
     * Shows the club name in angle brackets in front of the message, for example "<Lakeside>"
     * followed by the confirm text. Yes goes to ManualClubRequestListener, No to
     * DetectClubRequestListener and the manual-mode button to DetectModeOffListener.
     */
    void showConfirmClubDialog(String clubName)
    {
        closeDialog();

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.alert_dialog_confirm_club_title)
                .setMessage("<" + clubName + ">" + getString(R.string.alert_dialog_confirm_club_msg))
                .setCancelable(false)
                .setPositiveButton(R.string.alert_dialog_yes, new ManualClubRequestListener(this))
                .setNeutralButton(R.string.alert_dialog_no, new DetectClubRequestListener(this))
                .setNegativeButton(R.string.alert_dialog_manual_mode, new DetectModeOffListener(this));

        alertDialog = adb.create();
        alertDialog.show();
    }

    /**
     * Replaces any tracked dialog with a non-cancelable error that only the OK button closes.
     */
    final void showManualModeError()
    {
        closeDialog();

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.alert_dialog_manual_mode_err_title)
                .setMessage(R.string.alert_dialog_manual_mode_err_subtitle)
                .setCancelable(false)
                .setPositiveButton(R.string.alert_dialog_ok, null);

        alertDialog = adb.create();
        alertDialog.show();
    }

    /**
     * The count field starts at "0", and TrCountListener receives the field itself, so it reads
     * whatever was typed when OK is pressed.
     */
    private void showSimulCountDialog()
    {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.caddie_input_code, null);
        EditText editText = (EditText) layout.findViewById(R.id.edtDevCode);

        editText.setText("0");

        adb.setTitle("Set Simul Count")
                .setView(layout)
                .setPositiveButton("Ok", new TrCountListener(this, editText));

        alertDialog = adb.create();
        alertDialog.show();
    }

    /**
     * Clearing the field after dismissing makes repeated calls no-ops.
     */
    public void closeDialog()
    {
        if (alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Zeroing the destination also keeps later drawAimLine calls from drawing until a new
     * destination is stored.
     */
    public void clearDestination()
    {
        if (aimLine != null)
            mapView.removePolyline(aimLine);

        if (destinationMarker != null)
            mapView.removePOIItem(destinationMarker);

        destLat = 0.0;
        destLng = 0.0;
    }

    /**
     * Items 1 to 3 sit in groups 0 to 2 with empty titles that onPrepareOptionsMenu fills in; item
     * 4 is in group 9 and item 5, added only in test mode, in group 10.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        menu.add(0, 1, 0, "");
        menu.add(1, 2, 0, "");
        menu.add(2, 3, 0, "");
        menu.add(9, 4, 0, R.string.menu_change_unit);

        if (devTestMode == true)
        {
            menu.add(10, 5, 0, "Start Tracking");
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (autoDetectMode == true)
        {
            menu.findItem(1).setTitle(R.string.menu_detect_club);
            menu.findItem(2).setTitle(R.string.menu_detect_hole);
            menu.findItem(3).setTitle(R.string.menu_change_manual);
        }
        else
        {
            menu.findItem(1).setTitle(R.string.menu_select_club);
            menu.findItem(2).setTitle(R.string.menu_select_course);
            menu.findItem(3).setTitle(R.string.menu_change_auto);
        }

        // Group 1 holds only item 2, which stays hidden while menuGroupVisible is false.
        if (menuGroupVisible == false)
        {
            menu.setGroupVisible(1, false);
        }
        else
        {
            menu.setGroupVisible(1, true);
        }

        // Item 5 is added here when test mode was turned on after the menu was created.
        if (devTestMode == true)
        {
            if (menu.findItem(5) == null)
                menu.add(10, 5, 0, "Start Tracking");

            if (tracking == false)
                menu.findItem(5).setTitle("Start Tracking");
            else
                menu.findItem(5).setTitle("Stop Tracking");
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent intent;
        switch (item.getItemId())
        {
            // Both branches clear the destination first. Auto mode sends code 20; manual mode
            // opens SelClub.
            case 1: // Club Select
                clearDestination();

                if (autoDetectMode == true)
                {
                    intent = new Intent("MAP_ACTIVITY_REQUEST");
                    intent.putExtra("ServiceActCode", 20);
                    sendBroadcast(intent);
                }
                else
                {
                    intent = new Intent(this, SelClub.class);
                    startActivity(intent);
                }

                break;

            // Auto mode sends code 21. Manual mode opens SelCourse for course choice only, passing
            // the saved club id (0 when none was saved), club name and aename.
            case 2: // Course Select
                clearDestination();

                if (autoDetectMode == true)
                {
                    intent = new Intent("MAP_ACTIVITY_REQUEST");
                    intent.putExtra("ServiceActCode", 21);
                    sendBroadcast(intent);
                }
                else
                {
                    AppPreferences prefHelper = new AppPreferences(this);
                    long cid = prefHelper.getLong("pref_manual_club_id", 0L);
                    String club = prefHelper.getString("pref_manual_club_name");
                    String aename = prefHelper.getString("pref_manual_aename");

                    Log.i(!devTestMode ? caddieTitle : fileSaveTag, "MENU_DETECT_HOLE CID : " + cid + ", ANAME : " + aename);

                    intent = new Intent(this, SelCourse.class);
                    intent.putExtra("selCourseOnly", true);
                    intent.putExtra("selClubID", cid);
                    intent.putExtra("selClubNAME", club);
                    intent.putExtra("selAENAME", aename);
                    startActivity(intent);
                }

                break;

            case 3: // Switch Mode
                clearDestination();
                // Flips between auto-detect and manual mode and saves the choice.
                // updateDetectMode then resets the labels and sends code 60 in both directions.
                autoDetectMode = !autoDetectMode;

                prefs.setBoolean("pref_set_detect_mode", autoDetectMode);

                updateDetectMode();

                break;

            // Code 12 is sent only after a club has been chosen.
            case 4: // Change Distance Unit
                if (selectedClubName != null)
                {
                    intent = new Intent("MAP_ACTIVITY_REQUEST");
                    intent.putExtra("ServiceActCode", 12);
                    sendBroadcast(intent);
                }
                else
                {
                    Toast.makeText(this, R.string.toast_no_sel_club, Toast.LENGTH_SHORT).show();
                }

                break;

            // Start sends 99 and stop sends 100; the tracking flag also drives the item's label in
            // onPrepareOptionsMenu and showMenuDialog.
            case 5: // Start/Stop Tracking
                if (devTestMode == true)
                {
                    if (tracking == false)
                    {
                        tracking = true;
                        Toast.makeText(this, "Start Tracking", Toast.LENGTH_SHORT)
                             .show();
                        intent = new Intent("MAP_ACTIVITY_REQUEST");
                        intent.putExtra("ServiceActCode", 99);
                        sendBroadcast(intent);
                    }
                    else
                    {
                        tracking = false;
                        Toast.makeText(this, "Stop Tracking", Toast.LENGTH_SHORT).show();
                        intent = new Intent("MAP_ACTIVITY_REQUEST");
                        intent.putExtra("ServiceActCode", 100);
                        sendBroadcast(intent);
                    }
                }
                break;
        }

        // Every handled item still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides option group 1, disables the hole and par buttons, resets every score label to its
     * placeholder and titles the header for the current mode before sending code 60.
     */
    final void updateDetectMode()
    {
        menuGroupVisible = false;

        setButtonsDisabled();

        if (autoDetectMode == true)
        {
            courseTitleView.setText(R.string.str_detecting_club);
        }
        else
        {
            courseTitleView.setText(R.string.str_manual_title);
        }

        holeNumberButton.setText(R.string.hole_number);
        parNumberButton.setTextColor(Color.WHITE);
        parNumberButton.setText(R.string.par_number);
        hdcpNumberLabel.setText(R.string.hdcp_number);
        greenDistanceButton.setText(R.string.notActivate);

        Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
        intent.putExtra("ServiceActCode", 60);
        sendBroadcast(intent);
    }

    /**
     * Tags 278 to 282 draw the five T-zone flags, 283 the left green and 284 the right green, each
     * at coordinates read from CaddieService static fields. Any other tag still removes an
     * existing item with that tag, then returns before adding anything. Flags use anchor offset
     * (0, 12) and show no callout, unlike the position and destination markers.
     */
    public void placeFlagMarker(int tag)
    {
        flagMarker = mapView.findPOIItemByTag(tag);

        if (flagMarker != null)
        {
            mapView.removePOIItem(flagMarker);
        }

        flagMarker = new MapPOIItem();
        flagMarker.setItemName(getString(R.string.str_dstLoc));
        flagMarker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
        flagMarker.setShowAnimationType(MapPOIItem.ShowAnimationType.SpringFromGround);

        switch (tag)
        {
            case 278:
                flagMarker.setCustomImageResourceId(R.drawable.ic_here_t1);
                flagMarker.setMapPoint(MapPoint.mapPointWithGeoCoord(CaddieService.dT1ZoneLat, CaddieService.dT1ZoneLng));
                break;

            case 279:
                flagMarker.setCustomImageResourceId(R.drawable.ic_here_t2);
                flagMarker.setMapPoint(MapPoint.mapPointWithGeoCoord(CaddieService.dT2ZoneLat, CaddieService.dT2ZoneLng));
                break;

            case 280:
                flagMarker.setCustomImageResourceId(R.drawable.ic_here_t3);
                flagMarker.setMapPoint(MapPoint.mapPointWithGeoCoord(CaddieService.dT3ZoneLat, CaddieService.dT3ZoneLng));
                break;

            case 281:
                flagMarker.setCustomImageResourceId(R.drawable.ic_here_t4);
                flagMarker.setMapPoint(MapPoint.mapPointWithGeoCoord(CaddieService.dT4ZoneLat, CaddieService.dT4ZoneLng));
                break;

            case 282:
                flagMarker.setCustomImageResourceId(R.drawable.ic_here_t5);
                flagMarker.setMapPoint(MapPoint.mapPointWithGeoCoord(CaddieService.dT5ZoneLat, CaddieService.dT5ZoneLng));
                break;

            case 283:
                flagMarker.setCustomImageResourceId(R.drawable.ic_here_lg);
                flagMarker.setMapPoint(MapPoint.mapPointWithGeoCoord(CaddieService.dLeftGreenLat, CaddieService.dLeftGreenLng));
                break;

            case 284:
                flagMarker.setCustomImageResourceId(R.drawable.ic_here_rg);
                flagMarker.setMapPoint(MapPoint.mapPointWithGeoCoord(CaddieService.dRightGreenLat, CaddieService.dRightGreenLng));
                break;

            default:
                return;
        }

        flagMarker.setCustomImageAnchorPointOffset(new ImageOffset(0, 12));
        flagMarker.setShowCalloutBalloonOnTouch(false);
        flagMarker.setShowDisclosureButtonOnCalloutBalloon(false);
        flagMarker.setTag(tag);
        mapView.addPOIItem(flagMarker);
    }

    
}
