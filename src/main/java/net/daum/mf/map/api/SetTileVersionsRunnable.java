/*
 * Updates the image, hybrid and road-view tile versions in NativeTileUrlInfo, each only when its
 * paired flag is true, and then resets the native map tile cache. The three updates are
 * independent, so any mix of them can be applied in one run.
 */
package net.daum.mf.map.api;

import net.daum.mf.map.n.api.NativeTileUrlInfo;
import net.daum.mf.map.n.api.internal.NativeMapController;

class SetTileVersionsRunnable implements Runnable {

    /**
     * Each boolean flag gates the version string that follows it; when the flag is false, the
     * paired string is never read, even if it is null.
     */
    private final boolean newImageTileVersion;

    private final String imageTileVersion;

    private final boolean newHybridTileVersion;

    private final String hybridTileVersion;

    private final boolean newRoadViewTileVersion;

    private final String roadViewTileVersion;

    SetTileVersionsRunnable(boolean newImageTileVersion, String imageTileVersion, boolean newHybridTileVersion, String hybridTileVersion, boolean newRoadViewTileVersion, String roadViewTileVersion) {
        this.newImageTileVersion = newImageTileVersion;
        this.imageTileVersion = imageTileVersion;
        this.newHybridTileVersion = newHybridTileVersion;
        this.hybridTileVersion = hybridTileVersion;
        this.newRoadViewTileVersion = newRoadViewTileVersion;
        this.roadViewTileVersion = roadViewTileVersion;
    }

    @Override
    public void run() {
        if (newImageTileVersion) {
            NativeTileUrlInfo.setImageTileVersion(imageTileVersion);
        }
        if (newHybridTileVersion) {
            NativeTileUrlInfo.setHybridTileVersion(hybridTileVersion);
        }
        if (newRoadViewTileVersion) {
            NativeTileUrlInfo.setRoadViewTileVersion(roadViewTileVersion);
        }

        // This runs on every call, even when all three flags are false, so the cache is reset with
        // no version change at all.
        new NativeMapController().resetMapTileCache();
    }

}
