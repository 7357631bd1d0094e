/*
 * Notifies the current-location listener that a location update failed, but only if the listener
 * field is set and still holds a listener.
 */
package net.daum.mf.map.api;

class LocationUpdateFailedRunnable implements Runnable {

    private final MapView mapView;

    LocationUpdateFailedRunnable(MapView mapView) {
        this.mapView = mapView;
    }

    public void run() {
        if (mapView.currentLocationEventListener != null && mapView.currentLocationEventListener.get() != null) {
            mapView.currentLocationEventListener.get().onCurrentLocationUpdateFailed(mapView);
        }
    }
}
