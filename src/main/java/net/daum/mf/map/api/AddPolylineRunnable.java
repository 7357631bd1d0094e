/*
 * Adds a polyline to the native map and stores the returned id on the MapPolyline, which
 * RemovePolylineRunnable later passes back to remove it.
 */
package net.daum.mf.map.api;

import net.daum.mf.map.n.api.internal.NativePolylineOverlayManager;

class AddPolylineRunnable implements Runnable {

    private final MapPolyline polyline;

    AddPolylineRunnable(MapPolyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public void run() {
        int polylineId = NativePolylineOverlayManager.addPolylineToMap(polyline);
        polyline.setId(polylineId);
    }

}
