/*
 * Notifies the current-location listener that location updates were cancelled, but only if the
 * listener field is set and still holds a listener.
 */
package net.daum.mf.map.api;

class LocationUpdateCancelledRunnable implements Runnable {

    private final MapView mapView;

    LocationUpdateCancelledRunnable(MapView mapView) {
        this.mapView = mapView;
    }

    public void run() {
        if (mapView.currentLocationEventListener != null && mapView.currentLocationEventListener.get() != null) {
            mapView.currentLocationEventListener.get().onCurrentLocationUpdateCancelled(mapView);
        }
    }
}
