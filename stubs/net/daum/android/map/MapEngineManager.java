// Stand-in for the map engine: replaces the engine manager, whose only job here is the GL swap flag.
package net.daum.android.map;

public class MapEngineManager {

    private static final MapEngineManager instance = new MapEngineManager();

    public static MapEngineManager getInstance() {
        return instance;
    }

    /** There is no GL surface, so buffer swaps are never stopped. */
    public boolean getStopGlSwap() {
        return false;
    }
}
