/*
 * Reports a single tap to the map-view listener, converting the tapped x and y to a MapPoint with
 * mapPointWithWCONGCoord; without a listener the tap is ignored.
 */
package net.daum.mf.map.api;

class SingleTappedRunnable implements Runnable {

    private final MapView mapView;

    private final double mapPointX;

    private final double mapPointY;

    SingleTappedRunnable(MapView mapView, double mapPointX, double mapPointY) {
        this.mapView = mapView;
        this.mapPointX = mapPointX;
        this.mapPointY = mapPointY;
    }

    public void run() {
        if (mapView.mapViewEventListener != null && mapView.mapViewEventListener.get() != null) {
            mapView.mapViewEventListener.get().onMapViewSingleTapped(mapView, MapPoint.mapPointWithWCONGCoord(mapPointX, mapPointY));
        }
    }

}
