// Stand-in for the map engine: replaces the engine's map coordinate (WCONG x and y).
package net.daum.android.map.coord;

public class MapCoord {

    private final double x;

    private final double y;

    public MapCoord(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
