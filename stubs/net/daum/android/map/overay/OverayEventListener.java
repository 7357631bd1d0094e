// Stand-in for the map engine: replaces the overlay touch callbacks an Overlay holds.
package net.daum.android.map.overay;

public interface OverayEventListener {

    public void onClick(Overlay overlay);

    public void onHold(Overlay overlay);

    public void onDrop(Overlay overlay);
}
