/*
 * Restores the default tile version first and then resets the native map tile cache, in that
 * order.
 */
package net.daum.mf.map.api;

import net.daum.mf.map.n.api.NativeTileUrlInfo;
import net.daum.mf.map.n.api.internal.NativeMapController;

class ResetTileCacheRunnable implements Runnable {

    @Override
    public void run() {
        NativeTileUrlInfo.resetToDefaultTileVersion();
        new NativeMapController().resetMapTileCache();
    }

}
