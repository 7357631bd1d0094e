/*
 * Carries four values (actInfo, actDetail, state, stateBuf) across a Parcel so they can ride in a
 * broadcast Intent. writeToParcel and readFromParcel must handle the fields in the same order, and
 * CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.valriza.watchdog.plugin;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginActGolfData implements Parcelable
{
	public PluginActGolfData()
	{
		
	}
	
	public PluginActGolfData(Parcel parcel)
	{
		readFromParcel(parcel);
	}
	
	public PluginActGolfData(String actInfo, String actDetail, byte state, String stateBuf)
	{
		this.actInfo    = actInfo;
		this.actDetail  = actDetail;
		this.state 		= state;
		this.stateBuf 	= stateBuf;
	}
	
	// Parcelable.
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order is string, string, byte, string, and it must match readFromParcel exactly or
		// the values are misread.
		parcel.writeString  (actInfo);
		parcel.writeString  (actDetail);
		parcel.writeByte    (state);	
		parcel.writeString  (stateBuf);
	}
		
	private void readFromParcel(Parcel parcel)
	{	
		actInfo 	= parcel.readString();
		actDetail 	= parcel.readString();
		state 		= parcel.readByte();
		stateBuf 	= parcel.readString();
	}
	
	public static final Parcelable.Creator CREATOR = new PluginActGolfDataCreator();

	public String actInfo;
	public String actDetail;
	public byte state;
	public String stateBuf;
}
