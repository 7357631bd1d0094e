/*
 * Wraps an Overlay so its drawables, coordinate, info-window text and draggable flag can be read,
 * with defaults when a drawable type is absent. The native methods take an overlay id rather than
 * reading the wrapped overlay. The static methods look up an overlay by id in the OverlayManager
 * singleton and forward click, hold, drop and info-window clicks to its listener or delegate,
 * doing nothing when either is missing.
 */
package net.daum.mf.map.n.api.internal;

import net.daum.android.map.overay.InfoWindowDelegate;
import net.daum.android.map.overay.OveralyDrawable;
import net.daum.android.map.overay.OverayEventListener;
import net.daum.android.map.overay.Overlay;
import net.daum.android.map.overay.OverlayManager;
import net.daum.mf.map.n.api.NativeMapCoord;

public class NativeOverlay {
	/**
	 * Every getter dereferences this, so it must not be null.
	 */
	private Overlay _marker;

	public NativeOverlay(Overlay marker) {
		_marker = marker;
	}
	
	public boolean hasDrawable(int type) {
		return (_marker.getDrawable(type)!=null);
	}

	public String getDrawablePath(int type) {
		OveralyDrawable drawable=_marker.getDrawable(type);
		// Returns an empty string when the type has no drawable, so hasDrawable is the way to tell
		// absence apart.
		return (drawable!=null)? drawable.getDrawablePath():"";
	}

	public float getAnchorX(int type) {
		OveralyDrawable drawable=_marker.getDrawable(type);
		// Falls back to 0.0f when the type has no drawable, the same as getAnchorY.
		return (drawable!=null)? drawable.getAnchorX():0.0f;
	}

	public float getAnchorY(int type) {
		OveralyDrawable drawable=_marker.getDrawable(type);
		return (drawable!=null)? drawable.getAnchorY():0.0f;
	}

	public NativeMapCoord getCoord() {
		// Builds a new NativeMapCoord on each call from the overlay's current coordinate.
		return new NativeMapCoord(_marker.getCoord());
	}

	public String getInfoWindowText() {
		return _marker.getInfoWindowText();
	}

	public boolean isDraggable() {
		return _marker.isDraggable();
	}
	
	/**
	 * The overlay id is passed in separately and is not taken from the wrapped overlay.
	 */
	public native void setInfoWindowText(String text, int overayId);
	public native void setDraggable(boolean draggable, int overayId);
	
	////////////////////////////
	////ANIMATION-RELATED////
	////////////////////////////
	public native void showWithAnimation(int overayId, boolean isFade, boolean isPrevShowing);
	public native void hideWithAnimation(int overayId, boolean isFade, boolean isPrevShowing);
	public native void showInfoWindowWithAnimation(int overayId, boolean isFade, boolean isPrevShowing);
	public native void hideInfoWindowWithAnimation(int overayId, boolean isFade, boolean isPrevShowing);
	
	//////////////////////////////////
	////OBSERVING NATIVE OVERLAYS////
	//////////////////////////////////
	public static void onClickInfoWindow(int overlayId) {
		// An id the manager does not know gives null, and the event is then dropped silently.
		Overlay overlay = OverlayManager.getInstance().getView(overlayId);
		if(overlay != null) {
			InfoWindowDelegate delegate = overlay.getInfoWindowDelegate();
			if(delegate != null)
				delegate.onClickInfoWindow(overlay);
		}
	}
	
	public static void onClick(int overlayId) {
		Overlay overlay = OverlayManager.getInstance().getView(overlayId);
		if(overlay != null) {
			OverayEventListener listener = overlay.getOverayEventListener();
			if(listener != null)
				listener.onClick(overlay);
		}
	}
	
	public static void onHold(int overlayId) {
		Overlay overlay = OverlayManager.getInstance().getView(overlayId);
		if(overlay != null) {
			OverayEventListener listener = overlay.getOverayEventListener();
			if(listener != null)
				listener.onHold(overlay);
		}
	}
	
	public static void onDrop(int overlayId) {
		Overlay overlay = OverlayManager.getInstance().getView(overlayId);
		if(overlay != null) {
			OverayEventListener listener = overlay.getOverayEventListener();
			if(listener != null)
				listener.onDrop(overlay);
		}
	}	
			
}
