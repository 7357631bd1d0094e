package net.daum.mf.map.api;

/**
 * Three tracking states. Declaration order fixes each constant's ordinal.
 */
public enum MapView$CurrentLocationTrackingMode {

    TrackingModeOff,
    TrackingModeOnWithoutHeading,
    TrackingModeOnWithHeading

}
