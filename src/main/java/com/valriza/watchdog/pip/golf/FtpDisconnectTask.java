/*
 * Runnable that logs out and closes the updater's FTP connection only while it is connected. An
 * IOException is logged with its full stack trace under the "FtpClient" tag instead of being
 * thrown.
 */
package com.valriza.watchdog.pip.golf;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

class FtpDisconnectTask implements Runnable {

	final FtpDbUpdater manager;

	FtpDisconnectTask(FtpDbUpdater ftpDbUpdater) {
		this.manager = ftpDbUpdater;
	}

	@Override
	public void run() {
		try {
			// Because of this check, a run after the connection has closed does nothing.
			if (manager.ftpClient.isConnected()) {

				manager.logout();
				manager.ftpClient.disconnect();

			}
		} catch (IOException e) {
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors));
			Log.e("FtpClient", "Disconnect - " + errors.toString());
		}
	}
}
