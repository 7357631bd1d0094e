// Stand-in for the map engine: replaces the native overlay registry; it hands out ids and keeps the live overlays.
package net.daum.mf.map.n.api.internal;

import java.util.HashMap;

public class NativeOverayManager {

    private final HashMap<Integer, NativeOverlay> overlays = new HashMap<Integer, NativeOverlay>();

    private int lastId = 0;

    public synchronized int addDynamicOverlay(NativeOverlay overlay) {
        lastId++;
        overlays.put(lastId, overlay);
        return lastId;
    }

    public synchronized void removeView(int id) {
        overlays.remove(id);
    }
}
