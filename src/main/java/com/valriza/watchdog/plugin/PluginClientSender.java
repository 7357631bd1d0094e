/*
 * Broadcasts a golf activity update. It packs the four values into a PluginActGolfData and sends
 * it with the action "watchdog.plugin.toserver", cmd 0x1F (31) and the data under "val". A Context
 * is required for sendBroadcast.
 */
package com.valriza.watchdog.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PluginClientSender 
{
	private final String TAG = "PluginClientSender";	
	private Context context;
	
	public PluginClientSender(Context context)
	{
		this.context = context;
	}
	
	public void sendActInfo(String actInfo, String actDetail, byte state, String stateBuf)
	{		
		Log.d(TAG, "actInfo "+ actInfo + ",state " + state + ",stateBuf " + stateBuf);
		
		PluginActGolfData data = new PluginActGolfData(actInfo, actDetail, state, stateBuf);

		Intent sIntent = new Intent("watchdog.plugin.toserver");
		sIntent.putExtra("cmd", 0x1F);
		sIntent.putExtra("val", data);
			
		context.sendBroadcast(sIntent); 
	}
}
