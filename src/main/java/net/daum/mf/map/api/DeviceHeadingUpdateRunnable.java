/*
 * Hands a device heading angle, unchanged, to the current-location listener, and skips the call
 * when the listener reference is null or yields null.
 */
package net.daum.mf.map.api;

class DeviceHeadingUpdateRunnable implements Runnable {

    private final MapView mapView;

    private final float headingAngle;

    DeviceHeadingUpdateRunnable(MapView mapView, float headingAngle) {
        this.mapView = mapView;
        this.headingAngle = headingAngle;
    }

    public void run() {
        if (mapView.currentLocationEventListener != null && mapView.currentLocationEventListener.get() != null) {
            mapView.currentLocationEventListener.get().onCurrentLocationDeviceHeadingUpdate(mapView, headingAngle);
        }
    }

}
