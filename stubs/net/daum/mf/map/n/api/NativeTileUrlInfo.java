// Stand-in for the map engine: replaces the native tile version store; no tiles are fetched.
package net.daum.mf.map.n.api;

public class NativeTileUrlInfo {

    /** null means the engine's default version. */
    private static String imageTileVersion;

    private static String hybridTileVersion;

    private static String roadViewTileVersion;

    public static synchronized void resetToDefaultTileVersion() {
        imageTileVersion = null;
        hybridTileVersion = null;
        roadViewTileVersion = null;
    }

    public static synchronized void setImageTileVersion(String version) {
        imageTileVersion = version;
    }

    public static synchronized void setHybridTileVersion(String version) {
        hybridTileVersion = version;
    }

    public static synchronized void setRoadViewTileVersion(String version) {
        roadViewTileVersion = version;
    }
}
