/*
 * Builds one PluginClientSender from the given context, and send forwards its four arguments
 * unchanged to sendActInfo.
 */
package com.valriza.watchdog.pip.golf;

import android.content.Context;

import com.valriza.watchdog.plugin.PluginClientSender;

public class PluginBridge {
    Context context;
    PluginClientSender sender;

    public PluginBridge(Context context) {
        this.context = context;

        sender = new PluginClientSender(this.context);
    }

    public void send(String actInfo, String actDetail, byte state, String stateBuf) {
        sender.sendActInfo(actInfo, actDetail, state, stateBuf);
    }

}
