// Stand-in for the map engine: replaces the native map controller; it renders no tiles, so none are cached.
package net.daum.mf.map.n.api.internal;

import net.daum.mf.map.n.api.NativeController;

public class NativeMapController extends NativeController {

    /** Nothing to drop: the stand-in view draws a plain background and keeps no tiles. */
    public void resetMapTileCache() {
    }
}
