/*
 * Removes the native polyline whose id is stored on the given MapPolyline, reading that id when
 * run executes.
 */
package net.daum.mf.map.api;

import net.daum.mf.map.n.api.internal.NativePolylineOverlayManager;

class RemovePolylineRunnable implements Runnable {

    private final MapPolyline polyline;

    RemovePolylineRunnable(MapPolyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public void run() {
        NativePolylineOverlayManager.removePolyline(polyline.getId());
    }

}
