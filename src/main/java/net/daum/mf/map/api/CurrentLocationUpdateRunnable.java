/*
 * Passes a location update to the current-location listener: latitude and longitude become a
 * MapPoint via mapPointWithGeoCoord, while accuracy is handed over as given. Does nothing when the
 * listener field or its referent is null.
 */
package net.daum.mf.map.api;

class CurrentLocationUpdateRunnable implements Runnable {

    private final MapView mapView;

    private final double latitude;

    private final double longitude;

    private final float accuracy;

    CurrentLocationUpdateRunnable(MapView mapView, double latitude, double longitude, float accuracy) {
        this.mapView = mapView;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public void run() {
        if (mapView.currentLocationEventListener != null && mapView.currentLocationEventListener.get() != null) {
            mapView.currentLocationEventListener.get().onCurrentLocationUpdate(mapView, MapPoint.mapPointWithGeoCoord(latitude, longitude), accuracy);
        }
    }
}
