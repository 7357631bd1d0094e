/*
 * Reports a moved map centre to the map-view listener, turning the raw x and y into a MapPoint
 * through mapPointWithWCONGCoord; with no listener set, or an empty reference, nothing happens.
 */
package net.daum.mf.map.api;

class CenterPointMovedRunnable implements Runnable {

    private final MapView mapView;

    private final double centerPointX;

    private final double centerPointY;

    CenterPointMovedRunnable(MapView mapView, double centerPointX, double centerPointY) {
        this.mapView = mapView;
        this.centerPointX = centerPointX;
        this.centerPointY = centerPointY;
    }

    public void run() {
        if (mapView.mapViewEventListener != null && mapView.mapViewEventListener.get() != null) {
            mapView.mapViewEventListener.get().onMapViewCenterPointMoved(mapView, MapPoint.mapPointWithWCONGCoord(centerPointX, centerPointY));
        }
    }
}
