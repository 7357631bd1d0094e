/*
 * Removes every polyline from the native map in one call; it carries no state of its own.
 */
package net.daum.mf.map.api;

import net.daum.mf.map.n.api.internal.NativePolylineOverlayManager;

class RemoveAllPolylinesRunnable implements Runnable {

    RemoveAllPolylinesRunnable() {
    }

    @Override
    public void run() {
        NativePolylineOverlayManager.removeAllPolylines();
    }

}
