// Stand-in for the map engine: replaces the map point with a latitude/longitude pair and a simple WCONG scale.
package net.daum.mf.map.api;

public class MapPoint {

    /**
     * The stand-in's own WCONG: x is longitude and y is latitude, each times this factor (x east,
     * y north), so both conversions are exact inverses. It is not the real projection.
     */
    static final double WCONG_PER_DEGREE = 100000.0;

    public static class GeoCoordinate {

        public final double latitude;

        public final double longitude;

        GeoCoordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private final GeoCoordinate geoCoord;

    private MapPoint(double latitude, double longitude) {
        this.geoCoord = new GeoCoordinate(latitude, longitude);
    }

    public static MapPoint mapPointWithGeoCoord(double latitude, double longitude) {
        return new MapPoint(latitude, longitude);
    }

    public static MapPoint mapPointWithWCONGCoord(double x, double y) {
        return new MapPoint(y / WCONG_PER_DEGREE, x / WCONG_PER_DEGREE);
    }

    public GeoCoordinate getMapPointGeoCoord() {
        return geoCoord;
    }

    double getWCONGX() {
        return geoCoord.longitude * WCONG_PER_DEGREE;
    }

    double getWCONGY() {
        return geoCoord.latitude * WCONG_PER_DEGREE;
    }
}
