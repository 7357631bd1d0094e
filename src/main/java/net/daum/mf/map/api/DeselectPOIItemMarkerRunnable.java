/*
 * Deselects the native marker whose id is stored on the given MapPOIItem, reading the id when run
 * executes rather than at construction.
 */
package net.daum.mf.map.api;

import net.daum.mf.map.n.api.internal.NativePOIItemMarkerManager;

class DeselectPOIItemMarkerRunnable implements Runnable {

    private final MapPOIItem poiItem;

    DeselectPOIItemMarkerRunnable(MapPOIItem poiItem) {
        this.poiItem = poiItem;
    }

    public void run() {
        NativePOIItemMarkerManager.deselectPOIItemMarker(poiItem.getId());
    }

}
