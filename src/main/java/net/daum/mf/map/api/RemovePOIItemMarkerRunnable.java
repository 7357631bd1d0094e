/*
 * Removes the native marker whose id is stored on the given MapPOIItem, reading that id when run
 * executes.
 */
package net.daum.mf.map.api;

import net.daum.mf.map.n.api.internal.NativePOIItemMarkerManager;

class RemovePOIItemMarkerRunnable implements Runnable {

    private final MapPOIItem poiItem;

    RemovePOIItemMarkerRunnable(MapPOIItem poiItem) {
        this.poiItem = poiItem;
    }

    public void run() {
        NativePOIItemMarkerManager.removePOIItemMarker(poiItem.getId());
    }

}
