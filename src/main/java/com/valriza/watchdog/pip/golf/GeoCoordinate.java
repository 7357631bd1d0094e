/*
 * Plain mutable pair of latitude and longitude doubles, with no range checks.
 */
package com.valriza.watchdog.pip.golf;

class GeoCoordinate {
    double latitude;
    double longitude;

    GeoCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
