/*
 * Turns each location fix delivered to a CaddieService into the service's next detection step. A
 * fix is stored in mLocCurrent, shifted and recorded when the service runs in simulate mode, and
 * then sorted by getDetectStatus(): that status picks the minimum move distance and the message
 * posted to mHandler. In auto-detect mode, a fix at least that far from mLocLatest starts club
 * detection, hole detection or a destination check. All state, including mLocCurrent, mLocLatest
 * and iNumberMove, lives in the service. The provider and status callbacks only log.
 */
package com.valriza.watchdog.pip.golf;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

class CaddieLocationListener implements LocationListener {
    /**
     * The service whose fields every callback reads and writes; the listener keeps no state of its
     * own.
     */
    final CaddieService service;

    CaddieLocationListener(CaddieService service) {
        this.service = service;
    }

    public void onLocationChanged(Location location) {
        // In simulate mode every log line goes under the "FILE_SAVE" tag instead of
        // "CaddieService".
        CaddieLog.logErrorTag(service.bProjectSimulate ? "FILE_SAVE"
                : "CaddieService", "onLocationChanged GPS Data");

        // For a status other than 0, 2, 3 or 4, this stays 0. In auto-detect mode every fix then
        // passes the distance check and advances mLocLatest without starting any detection.
        float fMinDist = 0.0f;
        // Read once, so both switches below act on the same status snapshot.
        int detectStatus = service.getDetectStatus();
        // A null location produces only the log line above.
        if (location != null) {
            // This stores the same object the caller passed in, so the simulate-mode shift below
            // changes the caller's Location as well.
            service.mLocCurrent = location;

            if (service.bProjectSimulate) {
                // In test mode a nonzero offset shifts the fix in place. A true bForceLocationSign
                // adds the offset and false subtracts it. For example, latitude 37.5 with
                // fForceLatitude 0.01 becomes 37.51 or 37.49.
                if (service.fForceLatitude != 0 || service.fForceLongitude != 0) {
                    if (service.bForceLocationSign == true) {
                        service.mLocCurrent
                                .setLatitude(service.mLocCurrent
                                        .getLatitude() + service.fForceLatitude);
                        service.mLocCurrent
                                .setLongitude(service.mLocCurrent
                                        .getLongitude() + service.fForceLongitude);
                    } else {
                        service.mLocCurrent
                                .setLatitude(service.mLocCurrent
                                        .getLatitude() - service.fForceLatitude);
                        service.mLocCurrent
                                .setLongitude(service.mLocCurrent
                                        .getLongitude() - service.fForceLongitude);
                    }
                }

                // The shifted position reaches mDbAdapter only while the service is tracking.
                if (service.bTracking) {
                    service.mDbAdapter.insertTrackingData(
                            service.mLocCurrent.getLatitude(),
                            service.mLocCurrent.getLongitude());
                }
            }

            switch (detectStatus) {
                case 0: {
                    fMinDist = service.fClubDetectMinDistance;

                    // Posts message 2 with arg1 30 and arg2 0; the status-2 branch posts the same
                    // message with arg2 2.
                    service.mHandler.obtainMessage(2, 30, 0, null).sendToTarget();
                }
                    break;
                case 2: {
                    fMinDist = service.fHoleDetectMinDistance;

                    service.mHandler.obtainMessage(2, 30, 2, null).sendToTarget();
                }
                    break;
                case 3:
                case 4: {
                    // Statuses 3 and 4 update the distance and post message 0 only for fixes that
                    // isNormalLocation accepts. The play-game minimum distance is set either way.
                    if (service.isNormalLocation(service.mLocCurrent)) {
                        service.updateDistance(service.mLocCurrent);

                        service.mHandler.obtainMessage(0, 1, 0)
                                .sendToTarget();
                    }

                    fMinDist = service.fPlayGameMinDistance;
                }
                    break;
            }

            CaddieLog.logErrorTag(service.bProjectSimulate ? "FILE_SAVE"
                    : "CaddieService", "Current Detect Status : " + detectStatus
                    + ", fMinDist : " + fMinDist);

            boolean bTarget = false;
            // With auto-detect off, a fix only updates mLocCurrent and posts the messages above.
            if (service.bAutoDetectMode == true) {

                // The first fix after mLocLatest is cleared always triggers detection.
                if (service.mLocLatest == null) {
                    bTarget = true;
                } else {
                    // distanceTo gives meters. For example, with fMinDist 50, a fix 40 m from
                    // mLocLatest does not trigger, and a fix 55 m away does.
                    if (service.mLocLatest
                            .distanceTo(service.mLocCurrent) >= fMinDist) {
                        bTarget = true;
                    }
                }

                if (bTarget == true) {
                    CaddieLog.logErrorTag(service.bProjectSimulate ? "FILE_SAVE"
                            : "CaddieService", "Auto Detect Calculate");

                    // mLocLatest advances only when detection fires. The distance is therefore
                    // measured from the last triggering fix, not from the previous fix.
                    service.mLocLatest = service.mLocCurrent;
                    switch (detectStatus) {
                        case 0:
                            service.startClubDetection(service.mLocCurrent);
                            break;

                        case 2:
                            service.startHoleDetection(service.mLocCurrent);
                            break;

                        case 3:
                            // Status 3 passes false, while status 4 passes true before starting
                            // hole detection.
                            service.checkDestinationandTZone(service.mLocCurrent, false);
                            break;

                        case 4:
                            // Only fixes that pass the distance check are counted, and the counter
                            // resets after a run. With iHoleNumMoveDelay 3, the counter goes 0→1→2→3
                            // and the fourth qualifying fix runs detection. mLocLatest still
                            // advances on skipped fixes.
                            if (service.iNumberMove >= service.iHoleNumMoveDelay) {
                                service.checkDestinationandTZone(service.mLocCurrent, true);
                                service.startHoleDetection(service.mLocCurrent);
                                service.iNumberMove = 0;
                            } else {
                                service.iNumberMove++;
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Logging only; disabling the provider does not change the service's state.
     */
    public void onProviderDisabled(String provider) {
        CaddieLog.logErrorTag(service.bProjectSimulate ? "FILE_SAVE"
                : "CaddieService", "onProviderDisabled " + provider + " Off");
    }

    public void onProviderEnabled(String provider) {
        CaddieLog.logErrorTag(service.bProjectSimulate ? "FILE_SAVE"
                : "CaddieService", "onProviderEnabled " + provider + " Off");
    }

    /**
     * Logs the known provider status values; any other value is ignored.
     */
    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                CaddieLog.logErrorTag(service.bProjectSimulate ? "FILE_SAVE"
                        : "CaddieService", "onStatusChanged " + provider
                        + " : " + "OUT_OF_SERVICE");

                break;

            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                CaddieLog.logErrorTag(service.bProjectSimulate ? "FILE_SAVE"
                        : "CaddieService", "onStatusChanged " + provider
                        + " : " + "TEMPORARILY_UNAVAILABLE");

                break;

            case LocationProvider.AVAILABLE:
                CaddieLog.logErrorTag(service.bProjectSimulate ? "FILE_SAVE"
                        : "CaddieService", "onStatusChanged " + provider
                        + " : " + "AVAILABLE");

                break;

            default:
                break;
        }
    }
}
