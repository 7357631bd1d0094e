package com.valriza.watchdog.pip.golf;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

class FtpDisconnectRunnable implements Runnable{

	final FtpDbUpdater manager;

	FtpDisconnectRunnable(FtpDbUpdater ftpDbUpdater) {
		this.manager = ftpDbUpdater;
	}

	@Override
	public void run() {
		// logout() catches its own IOException, so disconnect is always reached; only an error from
		// disconnect itself is logged here.
		try {
			// A client that is not connected is left untouched, so repeated runs do nothing more.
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
