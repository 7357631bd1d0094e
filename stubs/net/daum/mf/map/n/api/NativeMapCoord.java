// Stand-in for the map engine: replaces the coordinate handed across the native boundary.
package net.daum.mf.map.n.api;

import net.daum.android.map.coord.MapCoord;

public class NativeMapCoord {

    private final double x;

    private final double y;

    public NativeMapCoord(MapCoord coord) {
        this.x = coord.getX();
        this.y = coord.getY();
    }
}
