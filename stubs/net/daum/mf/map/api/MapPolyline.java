// Stand-in for the map engine: replaces the polyline overlay the map view shows.
package net.daum.mf.map.api;

import java.util.ArrayList;

public class MapPolyline {

    /** Overlay id from the native manager; 0 until the polyline is added. */
    private int id;

    private int tag;

    private final ArrayList<MapPoint> points = new ArrayList<MapPoint>();

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /** The stand-in view draws no polylines, so the colour is not kept. */
    public void setLineColor(int lineColor) {
    }

    public void addPoint(MapPoint point) {
        points.add(point);
    }

    public MapPoint[] getMapPoints() {
        return points.toArray(new MapPoint[points.size()]);
    }
}
