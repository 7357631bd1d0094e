/*
 * Tells the map-view listener that the map view has been initialized, provided a listener is set
 * and still present.
 */
package net.daum.mf.map.api;

class MapViewInitializedRunnable implements Runnable {

    private final MapView mapView;

    MapViewInitializedRunnable(MapView mapView) {
        this.mapView = mapView;
    }

    public void run() {
        if (mapView.mapViewEventListener != null && mapView.mapViewEventListener.get() != null) {
            mapView.mapViewEventListener.get().onMapViewInitialized(mapView);
        }
    }
}
