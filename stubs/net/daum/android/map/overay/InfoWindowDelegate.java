// Stand-in for the map engine: replaces the info window callback an Overlay holds.
package net.daum.android.map.overay;

public interface InfoWindowDelegate {

    public void onClickInfoWindow(Overlay overlay);
}
