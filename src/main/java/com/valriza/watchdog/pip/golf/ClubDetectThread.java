/*
 * Finds, off the main thread, the club nearest one location. It reads clubs inside a coarse degree
 * box from the country's club database, measures each one, and keeps those within range. The
 * nearest club's code, name and area are written into the service, where HoleDetectThread reads
 * them, and reported to service.mHandler as message 2 with arg1 30. Every failure path, whether a
 * failed open, an empty box or no club in range, ends at the single failure message after the open
 * block.
 */
package com.valriza.watchdog.pip.golf;

import android.database.Cursor;
import android.location.Location;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Background search for the nearest club within fClubDetectBoundary metres. The result goes to the
 * handler as state 1 (found) or 0.
 */
class ClubDetectThread extends Thread
{
    final CaddieService service;
    final Location location;

    ClubDetectThread(CaddieService service, Location location)
    {
        this.service = service;
        this.location = location;
        
    }

    @Override
    public void run()
    {
        // A new helper is made for each run, and it is closed only inside the successful-open
        // branch.
        DatabaseHelper dbAdapter = new DatabaseHelper(service.m_strDataFolderPath);
        
        double currLat = location.getLatitude();
        double currLong = location.getLongitude();
        
        String extTag = (service.bProjectSimulate ? "FILE_SAVE" : "CaddieService");
        // Stays false on every failure path, so the final check posts the failure exactly once.
        boolean detResult = false;
        // One club database per country code. The query box is ±fClubListDetectBoundary degrees, so 0.05
        // at latitude 37.5 spans 37.45–37.55. The exact metre test comes later.
        if(dbAdapter.open("Club_Info_" + service.m_strSelectCountry + ".db", false))  {
            //Query 가져오기
            Cursor mCursor = dbAdapter.queryWhere("ClubTable", 
                    "CLat BETWEEN " + String.valueOf(currLat - service.fClubListDetectBoundary) + " AND " + String.valueOf(currLat + service.fClubListDetectBoundary) + 
                    " AND CLong BETWEEN " + String.valueOf(currLong - service.fClubListDetectBoundary) + " AND " + String.valueOf(currLong + service.fClubListDetectBoundary));

            int detCnt = mCursor.getCount();
            CaddieLog.logErrorTag(extTag, "Exist club in Boundary : " + detCnt);

            if(mCursor != null && detCnt > 0)
            {
                ArrayList<ClubCandidate> detectList = new ArrayList<ClubCandidate>();
                mCursor.moveToFirst();

                Locale locale = Locale.getDefault();
                CaddieLog.logErrorTag(extTag, "Start Club Detect");
                CaddieLog.logErrorTag(extTag, "fBoundaryClub [" + service.fClubDetectBoundary + "m]");
                
                // Columns read: 0 id, 1 local name, 2 other name, 3 and 4 latitude and longitude,
                // 6 area.
                for(int cnt = 0; cnt < detCnt; cnt++)
                {
                    double clubLat = mCursor.getDouble(3);
                    double clubLong = mCursor.getDouble(4);
                    // The degree box only narrows the rows. This distance, compared in metres,
                    // decides the match, so a box corner about 0.07 degrees away is still measured
                    // and can be rejected.
                    float dist = service.getDistance(location, clubLat, clubLong);
                    CaddieLog.logErrorTag(extTag,  mCursor.getString(1) + " = " + String.valueOf(dist));
                    
                    // The boundary is inclusive. The local name is used only when the locale
                    // country equals m_strSelectCountry.
                    if(service.fClubDetectBoundary >= dist)  
                        detectList.add(new ClubCandidate(mCursor.getLong(0), dist, 
                                locale.getCountry().equals(service.m_strSelectCountry) ? 
                                        mCursor.getString(1) : mCursor.getString(2), 
                                        mCursor.getString(6), clubLat, clubLong));
                    
                    // The guard keeps the cursor on the last row. The loop count, not the cursor,
                    // ends the scan.
                    if(!mCursor.isLast()) mCursor.moveToNext();
                }
                int detListSize = detectList.size();
                CaddieLog.logErrorTag(extTag, "Club detectListSize : " + detListSize);
                
                if(detListSize > 0)
                {
                    // Linear minimum search. Because the test is strict, the earlier candidate
                    // wins a tie: distances 420, 310, 310 select index 1.
                    int closestClub = 0;
                    float closestDist = detectList.get(0).distance;
                    for(int cnt1 = 1; cnt1 < detListSize; cnt1++)
                    {
                        if(closestDist > detectList.get(cnt1).distance) {
                            closestClub = cnt1;
                            closestDist = detectList.get(cnt1).distance;
                        }
                    }
                    // HoleDetectThread opens its database by this area name and filters by this
                    // club code, so these fields must be set before hole detection starts.
                    service.lPlayedClubCode = detectList.get(closestClub).id;
                    service.m_strPlayedClub = detectList.get(closestClub).name;
                    service.m_strDetectedAreaName = detectList.get(closestClub).area;
                    CaddieLog.logErrorTag(extTag, "Club Detected : " + service.m_strPlayedClub + "(" + service.m_strDetectedAreaName + ")"); 
                    // The club name rides along as obj and becomes the text of the handler's
                    // code-30 update.
                    service.mHandler.obtainMessage(2, 30, 1, service.m_strPlayedClub).sendToTarget();
                    detResult = true;    
                } else CaddieLog.logErrorTag(extTag, "Over Club Baundary.. Retry Please..");
                
                CaddieLog.logErrorTag(extTag, "End Club Detect");
                
            }  else CaddieLog.logErrorTag(extTag, "Not exist club in Boundary");

            mCursor.close();
            dbAdapter.close();
        }  else CaddieLog.logErrorTag(extTag, "Club_Info DB Open Fail");

        // Reached on every failure, including a failed open.
        if(detResult != true) {
                service.mHandler.obtainMessage(2, 30, 0, null).sendToTarget();
        }
    }
}
