/*
 * Rebuilds PluginActGolfData from a Parcel. createFromParcel and newArray delegate to typed
 * helpers that call the Parcel constructor or allocate a null-filled array of the given size.
 */
package com.valriza.watchdog.plugin;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginActGolfDataCreator implements Parcelable.Creator
{
	public PluginActGolfData parseActGolfData(Parcel parcel) {
	
		return new PluginActGolfData(parcel);
	}

	public PluginActGolfData[] createActGolfDataArray(int size) {

		return new PluginActGolfData[size];
	}
	
	@Override
	public Object createFromParcel(Parcel source) {
		return parseActGolfData(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createActGolfDataArray(size);
	}
}
