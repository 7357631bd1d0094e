/*
 * An immutable record of one hole point: its id, hole number, par, handicap, three latitude and
 * longitude pairs, and its distance from the fix. All fields are final and package-visible and are
 * set only through the constructor.
 */
package com.valriza.watchdog.pip.golf;

/**
 * A hole point inside the detect boundary, with the hole data the service takes over.
 */
class HoleCandidate {
    final long id;
    final int holeNumber;
    final int par;
    final int hdcp;
    final double destLat;
    final double destLong;
    final double rightDestLat;
    final double rightDestLong;
    final double tZoneLat;
    final double tZoneLong;
    /**
     * A float, like ClubCandidate.distance, while the coordinates are doubles.
     */
    final float distance;

    /**
     * Eleven parameters in a fixed order. Swapping two doubles, such as destLat and destLong,
     * still compiles but stores a wrong point.
     */
    HoleCandidate(long id, int holeNumber, int par, int hdcp, double destLat, double destLong,
            double rightDestLat, double rightDestLong, double tZoneLat, double tZoneLong, float distance) {
        this.id = id;
        this.holeNumber = holeNumber;
        this.par = par;
        this.hdcp = hdcp;
        this.destLat = destLat;
        this.destLong = destLong;
        this.rightDestLat = rightDestLat;
        this.rightDestLong = rightDestLong;
        this.tZoneLat = tZoneLat;
        this.tZoneLong = tZoneLong;
        this.distance = distance;
    }
}
