/*
 * Passes a new zoom level, unchanged, to the map-view listener, and skips the call when the
 * listener field or its referent is null.
 */
package net.daum.mf.map.api;

class ZoomLevelChangedRunnable implements Runnable {

    private final MapView mapView;

    private final int zoomLevel;

    ZoomLevelChangedRunnable(MapView mapView, int zoomLevel) {
        this.mapView = mapView;
        this.zoomLevel = zoomLevel;
    }

    public void run() {
        if (mapView.mapViewEventListener != null && mapView.mapViewEventListener.get() != null) {
            mapView.mapViewEventListener.get().onMapViewZoomLevelChanged(mapView, zoomLevel);
        }
    }

}
