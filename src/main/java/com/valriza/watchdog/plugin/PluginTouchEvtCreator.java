/*
 * Rebuilds PluginTouchEvt from a Parcel. createFromParcel calls the PluginTouchEvt(Parcel)
 * constructor, and newArray returns a null-filled array of the requested size.
 */
package com.valriza.watchdog.plugin;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginTouchEvtCreator implements Parcelable.Creator
{
	public PluginTouchEvt parseTouchEvt(Parcel parcel) {
	
		return new PluginTouchEvt(parcel);
	}

	public PluginTouchEvt[] createTouchEvtArray(int size) {

		return new PluginTouchEvt[size];
	}
	@Override
	public Object createFromParcel(Parcel source) {
		return parseTouchEvt(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createTouchEvtArray(size);
	}
}
