/*
 * An immutable record made for each club found. Its four final fields are package-visible, so
 * callers read them directly.
 */
package com.valriza.watchdog.pip.golf;

/**
 * A club inside the detect boundary, with its distance from the fix. The club's own point is
 * taken but not kept: only the distance ranks candidates.
 */
class ClubCandidate {
    final long id;
    final float distance;
    final String name;
    final String area;

    ClubCandidate(long id, float distance, String name, String area, double lat, double lng) {
        this.id = id;
        this.distance = distance;
        this.name = name;
        this.area = area;
    }
}
