/*
 * Adds one POI marker to the native map using the settings captured at construction, then writes
 * the returned native marker id back onto the MapPOIItem. Select, deselect and remove runnables
 * later read that id from the same item, so those runnables only reach the right marker after this
 * one has run. All settings sit in final fields, so later edits to the item do not change what is
 * added.
 */
package net.daum.mf.map.api;

import net.daum.mf.map.n.api.NativeMapCoord;
import net.daum.mf.map.n.api.internal.NativePOIItemMarkerManager;

class AddPOIItemMarkerRunnable implements Runnable {

    private final String itemName;

    private final NativeMapCoord nativeMapPoint;

    private final int markerType;

    private final int showAnimationType;

    private final boolean showCalloutBalloonOnTouch;

    private final boolean showDisclosureButtonOnCalloutBalloon;

    private final boolean draggable;

    private final String customImageResourcePath;

    private final int customImageAnchorPointOffsetX;

    private final int customImageAnchorPointOffsetY;

    /**
     * The item that receives the native id; it is the same object that later runnables read
     * poiItem.getId() from.
     */
    private final MapPOIItem poiItem;

    AddPOIItemMarkerRunnable(String itemName, NativeMapCoord nativeMapPoint, int markerType, int showAnimationType, boolean showCalloutBalloonOnTouch, boolean showDisclosureButtonOnCalloutBalloon, boolean draggable, String customImageResourcePath, int customImageAnchorPointOffsetX, int customImageAnchorPointOffsetY, MapPOIItem poiItem) {
        this.itemName = itemName;
        this.nativeMapPoint = nativeMapPoint;
        this.markerType = markerType;
        this.showAnimationType = showAnimationType;
        this.showCalloutBalloonOnTouch = showCalloutBalloonOnTouch;
        this.showDisclosureButtonOnCalloutBalloon = showDisclosureButtonOnCalloutBalloon;
        this.draggable = draggable;
        this.customImageResourcePath = customImageResourcePath;
        this.customImageAnchorPointOffsetX = customImageAnchorPointOffsetX;
        this.customImageAnchorPointOffsetY = customImageAnchorPointOffsetY;
        this.poiItem = poiItem;
    }

    @Override
    public void run() {
        int poiMarkerId = NativePOIItemMarkerManager.addPOIItemMarkerToMapView(itemName, nativeMapPoint, markerType, showAnimationType, showCalloutBalloonOnTouch, showDisclosureButtonOnCalloutBalloon, draggable, customImageResourcePath, customImageAnchorPointOffsetX, customImageAnchorPointOffsetY);
        // The id exists only after the native add returns, so setId must follow it; a select or
        // remove queued ahead of this runnable would pass whatever id the item held before.
        poiItem.setId(poiMarkerId);
    }

}
