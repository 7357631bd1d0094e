/*
 * Receiver that drives the info screen from broadcasts, dispatching on the "ActivityActCode"
 * extra. Hole and green messages replace the activity's hole, par and destination fields and then
 * redraw. Location and detect-status messages update the stored position that later messages test
 * against zero. Debug messages fill five text views, and code 50 shows the manual-mode error.
 */
package com.valriza.watchdog.pip.golf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import net.daum.mf.map.api.MapPoint;

class InfoBroadcastReceiver extends BroadcastReceiver {
    InfoBroadcastReceiver(CaddieInfoActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // Each branch reads from this bundle. An intent with no extras gives null here and throws
        // on the next line.
        Bundle bundle = intent.getExtras();
        // A missing key reads as 0, so such a message is handled as full hole information.
        int actCode = bundle.getInt("ActivityActCode");

        Log.d("Caddie Info", "onReceive actCode " + actCode);
        switch (actCode) {
            // Hole information
            case 0:
            // Codes 0 and 10 both carry a full hole update. Setting menuGroupVisible to true is
            // what lets the hole menu item in MenuClickListener act instead of showing a toast.
            case 10:
                activity.menuGroupVisible = true;
                activity.setButtonsNormal();
                activity.mapView.setZoomLevel(0, true);
                activity.selectedClubName = bundle.getString("Club_Name");
                activity.selectedCourseName = bundle.getString("Course_Name");
                activity.holeNumber = bundle.getInt("Hole_Number");
                activity.parScore = bundle.getInt("Par_Info");
                activity.strokes = bundle.getInt("Shot_Cnt");
                activity.handicap = bundle.getInt("HDCP_Info");
                activity.destLat = bundle.getDouble("Destination_Lat");
                activity.destLng = bundle.getDouble("Destination_Long");
                activity.singleGreen = bundle.getBoolean("Single_Green");
                activity.rightGreen = bundle.getBoolean("Right_Green");
                String distance = bundle.getString("Distance_Str");
                // A latitude and longitude of exactly 0.0 mean no position has arrived yet. The
                // distance is then not drawn until a code 1 or code 30 message stores a position.
                if (activity.currentLat != 0.0D || activity.currentLng != 0.0D)
                    activity.showCurrentLocation(distance);
                // Club "A" and course "B" give "A / B " followed by the course string resource.
                activity.courseTitleView.setText(activity.selectedClubName + " / " + activity.selectedCourseName + " " + activity.getString(R.string.str_course));
                // Runs after every field above is set, so the display uses the new hole values
                // together.
                activity.refreshDisplay();
                break;

            // Current location changed
            case 1:
                // The extra must be a Location. A missing one gives null and throws on the next
                // use.
                Location location = (Location) bundle.get("Location_Data");
                String distanceStr = bundle.getString("Distance_Str");
                // Storing the position here lets later 0, 10, 11 and 12 messages pass their zero
                // checks.
                activity.currentLat = location.getLatitude();
                activity.currentLng = location.getLongitude();
                activity.showCurrentLocation(distanceStr);
                break;

            // Green changed
            case 11:
                // A green change replaces only the destination and which green is used. The hole
                // number, par and strokes stay as they were.
                activity.destLat = bundle.getDouble("Destination_Lat");
                activity.destLng = bundle.getDouble("Destination_Long");
                activity.rightGreen = bundle.getBoolean("Right_Green");
                String distanceStrGreen = bundle.getString("Distance_Str");
                if (activity.currentLat != 0.0D || activity.currentLng != 0.0D)
                    activity.showCurrentLocation(distanceStrGreen);
                activity.refreshDisplay();
                break;

            // Distance changed
            case 12:
                if (activity.currentLat != 0.0D || activity.currentLng != 0.0D) {
                    String greenDist = bundle.getString("Distance_Str");
                    // Only the distance button text changes. No full refresh happens.
                    activity.greenDistanceButton.setText(greenDist);
                }
                break;

            // Shot count changed
            case 13:
                // Only the par and stroke display is redrawn.
                activity.strokes = bundle.getInt("Shot_Cnt");
                activity.updateParDisplay();
                break;

            // Club detection status
            case 30:
                // The key is read exactly as spelled here, so the sender must use the same
                // spelling.
                int detectStatus = bundle.getInt("Detect_Stauts");
                Location detectedLocation = (Location) bundle.get("Location_Data");
                Log.e(!activity.devTestMode ? "Caddie Info" : "FILE_SAVE", "LOCSRV_DETECT_STATUS_INFO - " + detectStatus);
                switch (detectStatus) {
                    // Status 0: no club is detected. Buttons are disabled, the destination is
                    // cleared, and the title depends on whether auto detect mode is on.
                    case 0:
                        activity.menuGroupVisible = false;
                        activity.setButtonsDisabled();
                        activity.clearDestination();
                        if (activity.autoDetectMode)
                            activity.courseTitleView.setText(R.string.str_detecting_club);
                        else
                            activity.courseTitleView.setText(R.string.str_manual_title);
                        break;

                    // Status 1: a club was found. The map zooms in, a confirmation dialog opens,
                    // and the title becomes the club text followed by "/" and the detecting-course
                    // string.
                    case 1:
                        activity.mapView.setZoomLevel(0, true);
                        String detectMsg = bundle.getString("Detect_Info");
                        activity.showConfirmClubDialog(detectMsg);
                        activity.courseTitleView.setText(detectMsg + "/" + activity.getString(R.string.str_detecting_course));
                        break;

                    // Status 3 only re-enables the buttons and leaves the stored position
                    // unchanged.
                    case 3:
                        activity.setButtonsNormal();
                        break;

                    default:
                        break;
                }
                // The position is taken only for statuses 0, 1 and 2 and only when a Location is
                // present. Other statuses leave currentLat and currentLng unchanged.
                if (detectedLocation != null && (detectStatus == 0 || detectStatus == 1 || detectStatus == 2)) {
                    activity.currentLat = detectedLocation.getLatitude();
                    activity.currentLng = detectedLocation.getLongitude();
                    // Focus mode 1 keeps the map centred on the player. Other modes only move the
                    // marker.
                    if (activity.mapFocusMode == 1)
                        activity.mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(activity.currentLat, activity.currentLng), true);
                    activity.placeCurrentLocationMarker();
                }
                break;

            case 40: {

                Log.d("Debug", "Receive LOCSRV_RECEIVE_DEBUG");

                final String strCurrWST = bundle.getString("debug_Info_wsrv_start");
                // "No Data" marks a field that has never received a value. The first value is
                // stored without colouring. Each later change turns the text red: from "No Data",
                // "A" is stored in plain colour, then "B" turns it red and replaces "A".
                if (activity.wstValue.equals("No Data") || activity.wstValue.equals(strCurrWST) == false) {
                    Log.d("Debug", "strPreWST : " + activity.wstValue + ", strCurrWST : " + strCurrWST);
                    if (activity.wstValue.equals("No Data") == false)
                        activity.debugText1.setTextColor(Color.RED);
                    activity.wstValue = strCurrWST;
                }

                final String strCurrWBT = bundle.getString("debug_Info_wbt_conn");
                if (activity.wbtValue.equals("No Data") || activity.wbtValue.equals(strCurrWBT) == false) {
                    Log.d("Debug", "strPreWBT : " + activity.wbtValue + ", strCurrWBT : " + strCurrWBT);
                    if (activity.wbtValue.equals("No Data") == false)
                        activity.debugText2.setTextColor(Color.RED);
                    activity.wbtValue = strCurrWBT;
                }

                final String strCurrWBS = bundle.getString("debug_Info_wbt_status");
                if (activity.wbsValue.equals("No Data") || activity.wbsValue.equals(strCurrWBS) == false) {
                    Log.d("Debug", "strPreWBS : " + activity.wbsValue + ", strCurrWBS : " + strCurrWBS);
                    if (activity.wbsValue.equals("No Data") == false)
                        activity.debugText3.setTextColor(Color.RED);
                    activity.wbsValue = strCurrWBS;
                }

                final String strCurrCST = bundle.getString("debug_Info_csrv_start");
                if (activity.cstValue.equals("No Data") || activity.cstValue.equals(strCurrCST) == false) {
                    Log.d("Debug", "strPreCST : " + activity.cstValue + ", strCurrCST : " + strCurrCST);
                    if (activity.cstValue.equals("No Data") == false)
                        activity.debugText4.setTextColor(Color.RED);
                    activity.cstValue = strCurrCST;
                }

                // All four labels are rewritten on every debug message, so an unchanged value is
                // still shown.
                activity.debugText1.setText("WST [" + activity.wstValue + "]");
                activity.debugText2.setText("WBT [" + activity.wbtValue + "]");
                activity.debugText3.setText("WBS [" + activity.wbsValue + "]");
                activity.debugText4.setText("CST [" + activity.cstValue + "]");

                final String strCurrCDS = bundle.getString("debug_Info_detect");
                // The detect field is shown as received and not compared with the previous value.
                activity.debugText5.setText("CDS [" + strCurrCDS + "]");
                break;
            }

            case 50:
                // Code 50 only shows the manual-mode error and changes no fields.
                activity.showManualModeError();
                break;

            default:
                break;
        }
    }

    final CaddieInfoActivity activity;
}
