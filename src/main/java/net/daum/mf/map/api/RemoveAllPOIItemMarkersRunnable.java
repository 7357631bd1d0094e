/*
 * Removes every POI marker from the native map in one call; it carries no state of its own.
 */
package net.daum.mf.map.api;

import net.daum.mf.map.n.api.internal.NativePOIItemMarkerManager;

class RemoveAllPOIItemMarkersRunnable implements Runnable {

    RemoveAllPOIItemMarkersRunnable() {
    }

    public void run() {
        NativePOIItemMarkerManager.removeAllPOIItemMarkers();
    }

}
