/*
 * Finds, off the main thread, the nearest hole of the detected club. It opens the hole database
 * named by area and country, reads that club's holes with any tee zone or green inside a coarse
 * degree box, and measures to every stored point. A point counts if it is within a radius that
 * depends on how far its hole number is from iPlayedHole. The nearest accepted point fixes course,
 * hole, par, handicap, and green and tee coordinates in the service. The thread then reads the
 * course name and posts status 3 with a 10 ms delay.
 */
package com.valriza.watchdog.pip.golf;

import android.database.Cursor;
import android.location.Location;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds the nearest hole of service.lPlayedClubCode, measuring to five tee zones and two greens per hole.
 * It relies on lPlayedClubCode and m_strDetectedAreaName from club detection.
 */
class HoleDetectThread extends Thread
{
    final CaddieService service;
    final Location location;

    HoleDetectThread(CaddieService service, Location location)
    {
        this.service = service;
        this.location = location;
        
    }

    @Override
    public void run()
    {
        DatabaseHelper dbAdapter = new DatabaseHelper(service.m_strDataFolderPath);
        
        double currLat = location.getLatitude();
        double currLong = location.getLongitude();
        
        String extTag = (service.bProjectSimulate ? "FILE_SAVE" : "CaddieService");
        boolean detResult = false;
        // ClubID is ANDed with the whole parenthesised OR chain, so only this club's holes are
        // returned. Inside it, AND binds tighter than OR, so a hole matches when any one of its
        // seven points lies in its ±fHoleListDetectBoundary degree box.
        if(dbAdapter.open("Hole_Info_" + service.m_strDetectedAreaName + "_" + service.m_strSelectCountry + ".db", false))  {
            //Query 가져오기
            Cursor mCursor = dbAdapter.queryWhere("HoleTable", 
                    "ClubID = " + String.valueOf(service.lPlayedClubCode) +
                    " AND (LG_Lat BETWEEN " + String.valueOf(currLat - service.fHoleListDetectBoundary) + " AND " + String.valueOf(currLat + service.fHoleListDetectBoundary) + 
                    " AND LG_Long BETWEEN " + String.valueOf(currLong - service.fHoleListDetectBoundary) + " AND " + 
                    String.valueOf(currLong + service.fHoleListDetectBoundary) + 
                    " OR RG_Lat BETWEEN " + String.valueOf(currLat - service.fHoleListDetectBoundary) + " AND " + String.valueOf(currLat + service.fHoleListDetectBoundary) + 
                    " AND RG_Long BETWEEN " + String.valueOf(currLong - service.fHoleListDetectBoundary) + " AND " + 
                    String.valueOf(currLong + service.fHoleListDetectBoundary) + 
                    " OR T1_Lat BETWEEN " + String.valueOf(currLat - service.fHoleListDetectBoundary) + " AND " + String.valueOf(currLat + service.fHoleListDetectBoundary) + 
                    " AND T1_Long BETWEEN " + String.valueOf(currLong - service.fHoleListDetectBoundary) + " AND " + 
                    String.valueOf(currLong + service.fHoleListDetectBoundary) + 
                    " OR T2_Lat BETWEEN " + String.valueOf(currLat - service.fHoleListDetectBoundary) + " AND " + String.valueOf(currLat + service.fHoleListDetectBoundary) + 
                    " AND T2_Long BETWEEN " + String.valueOf(currLong - service.fHoleListDetectBoundary) + " AND " + 
                    String.valueOf(currLong + service.fHoleListDetectBoundary) + 
                    " OR T3_Lat BETWEEN " + String.valueOf(currLat - service.fHoleListDetectBoundary) + " AND " + String.valueOf(currLat + service.fHoleListDetectBoundary) + 
                    " AND T3_Long BETWEEN " + String.valueOf(currLong - service.fHoleListDetectBoundary) + " AND " + 
                    String.valueOf(currLong + service.fHoleListDetectBoundary) + 
                    " OR T4_Lat BETWEEN " + String.valueOf(currLat - service.fHoleListDetectBoundary) + " AND " + String.valueOf(currLat + service.fHoleListDetectBoundary) + 
                    " AND T4_Long BETWEEN " + String.valueOf(currLong - service.fHoleListDetectBoundary) + " AND " + 
                    String.valueOf(currLong + service.fHoleListDetectBoundary) + 
                    " OR T5_Lat BETWEEN " + String.valueOf(currLat - service.fHoleListDetectBoundary) + " AND " + String.valueOf(currLat + service.fHoleListDetectBoundary) + 
                    " AND T5_Long BETWEEN " + String.valueOf(currLong - service.fHoleListDetectBoundary) + " AND " + 
                    String.valueOf(currLong + service.fHoleListDetectBoundary) + ")");
					
            int detCnt = mCursor.getCount();
            CaddieLog.logErrorTag(extTag, "Hole in Club : " + detCnt);

            if(mCursor != null && detCnt > 0)
            {
                ArrayList<HoleCandidate> detectList = new ArrayList<HoleCandidate>();
                mCursor.moveToFirst();

                CaddieLog.logErrorTag(extTag, "Start Hole Detect");
                for(int cnt = 0; cnt < detCnt; cnt++)
                {
                    // Restarts at the full radius for each hole row and shrinks to each accepted
                    // distance. One row can therefore add several candidates, each nearer than the
                    // last. Example: at 150 m, a tee at 120 m is added and the limit drops to 120,
                    // so a green at 130 m is rejected.
                    float fBoundary = service.fHoleDetectBoundary;
                    // five tee zones, then the left and right green
                    for(int point = 0; point < 7 ; point++) {
                        double destLat;
                        double destLong;
                        if(point < 5) {//티존 Check
                            // Tee zone k (0–4) uses columns 10+2k and 11+2k, so zone 3 (point = 2)
                            // uses 14 and 15. The left green uses 6/7 and the right green 8/9.
                            destLat = mCursor.getDouble(point * 2 + 10);
                            destLong = mCursor.getDouble(point * 2 + 11);
                        } else {//그린 Check
                            destLat = mCursor.getDouble((point - 5) * 2 + 6);
                            destLong = mCursor.getDouble((point - 5) * 2 + 7);
                        }
                        
                        // A zero latitude or longitude marks a point with no data, so it is not
                        // measured.
                        if(destLat != 0 && destLong != 0) {// Check Exist Data
                            float dist = service.getDistance(location, destLat, destLong);
                            
                            CaddieLog.logErrorTag(extTag,  mCursor.getString(3) + " Hole, " + 
                                    (point < 5 ? "TZone" + (point + 1) : (point == 5 ? 
                                            "Left Grren" : "Right Grren")) + " = " + String.valueOf(dist));
                            
                            // Passing the running radius is not enough; the hole-dependent radius
                            // below must hold too.
                            if(fBoundary >= dist) { // 경계 설정 Check
                                int holeNumber = mCursor.getInt(3);
                                float fBoundaryHole;
                                // 이전홀과 차이가 크면 줄인다
                                if(Math.abs(service.iPlayedHole - holeNumber) > 1) {
                                    fBoundaryHole = service.fHoleShortenBoundary;
                                } else {
                                    // With iPlayedHole 9, holes 8 and 9 always get the shorter
                                    // radius, and only hole 10 can get the full one.
                                    if(service.iPlayedHole == 9) {
                                        // 10번홀은 9번홀로 자동(줄이지 않고), 나머지 홀은 홀컷다운이므로 줄인다
                                        if(holeNumber != 10) {
                                            fBoundaryHole = service.fHoleShortenBoundary;
                                        } else {
                                            CaddieLog.logError("Debug", "Near Flag is " + service.bNearGreen);
                                            fBoundaryHole = service.bNearGreen ? service.fHoleDetectBoundary : service.fHoleShortenBoundary;
                                        }
                                    } else {
                                        CaddieLog.logError("Debug", "Near Flag is " + service.bNearGreen);
                                        // A neighbouring hole gets the full radius only while
                                        // bNearGreen is set.
                                        fBoundaryHole = service.bNearGreen ? service.fHoleDetectBoundary : service.fHoleShortenBoundary;
                                    }
                                }
                                // A point between the short and the full radius is dropped without
                                // lowering fBoundary.
                                if(fBoundaryHole >= dist) {
                                    // Reads the course id from column 2, the hole number from 3,
                                    // columns 4 and 5, and the green coordinates from 6 to 9. The
                                    // tee coordinates passed are the matched zone for a tee hit,
                                    // and tee zone 1's columns 10 and 11 for a green hit.
                                    detectList.add(new HoleCandidate(mCursor.getLong(2), holeNumber, 
                                            mCursor.getInt(4), mCursor.getInt(5), mCursor.getDouble(6),
                                            mCursor.getDouble(7), mCursor.getDouble(8),
                                            mCursor.getDouble(9),  
                                            point < 5 ? destLat : mCursor.getDouble(10), 
                                            point < 5 ? destLong : mCursor.getDouble(11), dist));
                                    fBoundary = dist;
                                }
                            }
                        }
                    }
                    
                    if(!mCursor.isLast()) mCursor.moveToNext();
                }
                int detListSize = detectList.size();
                CaddieLog.logErrorTag(extTag, "Hole detectListSize : " + detListSize);
                
                if(detListSize > 0)
                {
                    // Candidates from all rows compete together. On a tie the earlier entry stays,
                    // because the test is strict.
                    int closestHole = 0;
                    float closestDist = detectList.get(0).distance;
                    for(int cnt1 = 1; cnt1 < detListSize; cnt1++)
                    {
                        if(closestDist > detectList.get(cnt1).distance) {
                            closestHole = cnt1;
                            closestDist = detectList.get(cnt1).distance;
                        }
                    }
                    service.lPlayedCourseCode = detectList.get(closestHole).id;
                    service.iPlayedHole = detectList.get(closestHole).holeNumber;
                    service.iParInfo = detectList.get(closestHole).par;
                    service.iHdcpInfo = detectList.get(closestHole).hdcp;
                    service.dbDestinationLatitude = detectList.get(closestHole).destLat;
                    service.dbDestinationLongitude = detectList.get(closestHole).destLong;
                    service.dbRDestinationLatitude = detectList.get(closestHole).rightDestLat;
                    service.dbRDestinationLongitude = detectList.get(closestHole).rightDestLong;
                    service.dbTZoneLatitude = detectList.get(closestHole).tZoneLat;
                    service.dbTZoneLongitude = detectList.get(closestHole).tZoneLong;
                    
                    // Both right-green coordinates at zero mark a single green, which makes
                    // PluginBroadcastReceiver ignore the green-switch touch.
                    if(service.dbRDestinationLatitude == 0 && service.dbRDestinationLongitude == 0) service.bSingleGreen = true;
                    else service.bSingleGreen = false;
                    CaddieLog.logErrorTag(extTag, "Hole Detected : " + service.iPlayedHole); 
                    service.iNumberMove = 0;
                    detResult = true;    
                } else CaddieLog.logErrorTag(extTag, "Over Hole Baundary.. Retry..");
            
                if(detResult == true) {
                    mCursor.close();
                    // Course name: column 2 when the locale country equals m_strSelectCountry, otherwise
                    // column 3.
                    mCursor = dbAdapter.queryWhere("CourseTable", "_id = " + String.valueOf(service.lPlayedCourseCode));
                    // If no course row is found, m_strSelectedCourse keeps its previous value.
                    detCnt = mCursor.getCount();
                    if(mCursor != null && detCnt > 0) {
                        mCursor.moveToFirst();
                        service.m_strSelectedCourse = Locale.getDefault().getCountry().equals(service.m_strSelectCountry) ? 
                                mCursor.getString(2) : mCursor.getString(3);
                        CaddieLog.logErrorTag(extTag, "Course Name : " + service.m_strSelectedCourse);
                    }
                    
                    if(service.bProjectSimulate) service.findHoleData(0, true);
                    
                    // Cleared so that neighbouring holes use the shorter radius again until
                    // bNearGreen is set.
                    service.bNearGreen = false;
                    // Posted only after every service field above is set. The handler then stores
                    // status 3 and requests a full update.
                    service.mHandler.sendMessageDelayed(service.mHandler.obtainMessage(2, 30, 3, null), 10L);
                }
                CaddieLog.logErrorTag(extTag, "End Hole Detect");
            }  else CaddieLog.logErrorTag(extTag, "Not exist Hole Data");

            // Closes whichever cursor is current: the hole query, or the course query that
            // replaced it.
            mCursor.close();
            dbAdapter.close();  
            
            
        }  else CaddieLog.logErrorTag(extTag, "Hole_Info DB Open Fail");

        // A failure is reported only while the status is 2, and status 2 is posted again. Under
        // any other status the failure stays silent.
        if(service.getDetectStatus() == 2 && detResult != true)
            service.mHandler.obtainMessage(2, 30, 2, null).sendToTarget();
    }
}
