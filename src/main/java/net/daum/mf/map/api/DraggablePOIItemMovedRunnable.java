/*
 * Tells the POI event listener that a draggable marker moved, matching the native marker id
 * against the view's poiItems and passing the new position built by mapPointWithWCONGCoord.
 */
package net.daum.mf.map.api;

class DraggablePOIItemMovedRunnable implements Runnable {

    private final int poiMarkerId;

    private final MapView mapView;

    private final double newMapPointX;

    private final double newMapPointY;

    DraggablePOIItemMovedRunnable(MapView mapView, int poiMarkerId, double newMapPointX, double newMapPointY) {
        this.mapView = mapView;
        this.poiMarkerId = poiMarkerId;
        this.newMapPointX = newMapPointX;
        this.newMapPointY = newMapPointY;
    }

    public void run() {
        if (mapView.poiItemEventListener == null || mapView.poiItemEventListener.get() == null) {
            return;
        }

        // There is no break, so each item sharing the id gets its own callback, and an id that
        // matches no item produces none.
        for (MapPOIItem item : mapView.poiItems) {
            if (item.getId() != poiMarkerId) {
                continue;
            }

            mapView.poiItemEventListener.get().onDraggablePOIItemMoved(mapView, item, MapPoint.mapPointWithWCONGCoord(newMapPointX, newMapPointY));
        }
    }

}
