/*
 * Carries a watch touch across a Parcel. writeToParcel writes x and then y, the Parcel constructor
 * reads them back in that same order, and CREATOR, a PluginTouchEvtCreator, is the entry point
 * Parcelable requires.
 */
package com.valriza.watchdog.plugin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier for a touch on the watch screen: its x and y.
 */
public class PluginTouchEvt implements Parcelable
{
	public PluginTouchEvt(Parcel parcel)
	{
		x = parcel.readInt();
		y = parcel.readInt();
	}

	@Override
	public int describeContents() {
		// 0: the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Same order as the constructor reads: x, then y.
		parcel.writeInt(x);
		parcel.writeInt(y);
	}

	public static final Parcelable.Creator CREATOR = new PluginTouchEvtCreator();

	public int x;
	public int y;
}
