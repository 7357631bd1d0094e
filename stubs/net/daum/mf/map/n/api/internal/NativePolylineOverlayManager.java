// Stand-in for the map engine: replaces the native polyline store; it hands out ids and keeps the live polylines.
package net.daum.mf.map.n.api.internal;

import java.util.HashMap;

import net.daum.mf.map.api.MapPolyline;

public class NativePolylineOverlayManager {

    private static final HashMap<Integer, MapPolyline> polylines = new HashMap<Integer, MapPolyline>();

    private static int lastId = 0;

    public static synchronized int addPolylineToMap(MapPolyline polyline) {
        lastId++;
        polylines.put(lastId, polyline);
        return lastId;
    }

    public static synchronized void removePolyline(int id) {
        polylines.remove(id);
    }

    public static synchronized void removeAllPolylines() {
        polylines.clear();
    }
}
