/*
 * Selects the native marker whose id is stored on the MapPOIItem, passing the animated flag
 * through; the id is read when run executes.
 */
package net.daum.mf.map.api;

import net.daum.mf.map.n.api.internal.NativePOIItemMarkerManager;

class SelectPOIItemMarkerRunnable implements Runnable {

    private final MapPOIItem poiItem;

    private final boolean animated;

    SelectPOIItemMarkerRunnable(MapPOIItem poiItem, boolean animated) {
        this.poiItem = poiItem;
        this.animated = animated;
    }

    public void run() {
        NativePOIItemMarkerManager.selectPOIItemMarker(poiItem.getId(), animated);
    }

}
