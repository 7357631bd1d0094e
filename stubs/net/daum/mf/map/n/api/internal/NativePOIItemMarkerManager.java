// Stand-in for the map engine: replaces the native POI marker store; it hands out ids and keeps the live markers.
package net.daum.mf.map.n.api.internal;

import java.util.HashMap;

import net.daum.mf.map.n.api.NativeMapCoord;

/**
 * Of each added marker, only its coordinate is stored, under ids counted up from 1; the name,
 * type, image and other display arguments are ignored.
 */
public class NativePOIItemMarkerManager {

    private static final HashMap<Integer, NativeMapCoord> markers = new HashMap<Integer, NativeMapCoord>();

    private static int lastId = 0;

    /** 0 when no marker is selected. */
    private static int selectedId = 0;

    public static synchronized int addPOIItemMarkerToMapView(String itemName, NativeMapCoord mapPoint, int markerType, int showAnimationType, boolean showCalloutBalloonOnTouch, boolean showDisclosureButtonOnCalloutBalloon, boolean draggable, String customImageResourcePath, int customImageAnchorPointOffsetX, int customImageAnchorPointOffsetY) {
        lastId++;
        markers.put(lastId, mapPoint);
        return lastId;
    }

    public static synchronized void removePOIItemMarker(int id) {
        markers.remove(id);
        if (selectedId == id) {
            selectedId = 0;
        }
    }

    public static synchronized void removeAllPOIItemMarkers() {
        markers.clear();
        selectedId = 0;
    }

    public static synchronized void selectPOIItemMarker(int id, boolean animated) {
        if (markers.containsKey(id)) {
            selectedId = id;
        }
    }

    public static synchronized void deselectPOIItemMarker(int id) {
        if (selectedId == id) {
            selectedId = 0;
        }
    }
}
