/*
 * Delivers a callout-balloon touch for a native marker id to the POI event listener, looking the
 * id up among the view's poiItems.
 */
package net.daum.mf.map.api;

class CalloutBalloonTouchedRunnable implements Runnable {

    private final int poiMarkerId;

    private final MapView mapView;

    CalloutBalloonTouchedRunnable(MapView mapView, int poiMarkerId) {
        this.mapView = mapView;
        this.poiMarkerId = poiMarkerId;
    }

    public void run() {
        // Ends without a callback when either the listener field or the object it holds is null.
        if (mapView.poiItemEventListener == null || mapView.poiItemEventListener.get() == null) {
            return;
        }

        // The loop never breaks, so every item with a matching id is reported, and an id with no
        // match reports nothing.
        for (MapPOIItem item : mapView.poiItems) {
            if (item.getId() != poiMarkerId) {
                continue;
            }

            mapView.poiItemEventListener.get().onCalloutBalloonOfPOIItemTouched(mapView, item);
        }
    }

}
