// Stand-in for the map engine: replaces the native library loader; there is no native library to load.
package net.daum.mf.map.n.api;

public class NativeMapLibraryLoader {

    public static void loadLibrary() {
    }
}
