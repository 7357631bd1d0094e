/*
 * Runs the native map library loader once, when this class is first initialized.
 */
package net.daum.mf.map.n.api;

public class NativeController {
	
	public NativeController() {
	}

	static {
		NativeMapLibraryLoader.loadLibrary();
	}	
	
}
