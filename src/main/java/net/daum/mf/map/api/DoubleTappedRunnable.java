/*
 * Reports a double tap to the map-view listener, converting the tapped x and y to a MapPoint with
 * mapPointWithWCONGCoord; no call is made without a listener.
 */
package net.daum.mf.map.api;

class DoubleTappedRunnable implements Runnable {

    private final MapView mapView;

    private final double mapPointX;

    private final double mapPointY;

    DoubleTappedRunnable(MapView mapView, double mapPointX, double mapPointY) {
        this.mapView = mapView;
        this.mapPointX = mapPointX;
        this.mapPointY = mapPointY;
    }

    public void run() {
        if (mapView.mapViewEventListener != null && mapView.mapViewEventListener.get() != null) {
            mapView.mapViewEventListener.get().onMapViewDoubleTapped(mapView, MapPoint.mapPointWithWCONGCoord(mapPointX, mapPointY));
        }
    }

}
