/*
 * Turns message codes from the listeners, timer tasks and download code into dialog, window and
 * connection actions on FtpDbUpdater, on the thread that owns this handler's Looper. Codes 101,
 * 102, 109, 111 and 112 only show their alert, and 106 and 107 open a progress dialog that 108
 * advances. Codes 104, 105 and 110 first tear down progress, the connection and the timer, then
 * show their alert. Codes 113 and 114 toggle keep-screen-on, and 119 falls back to a local version
 * database. Unknown codes are ignored.
 */
package com.valriza.watchdog.pip.golf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;

class DownloadHandler extends Handler {
	final FtpDbUpdater manager;

	DownloadHandler(FtpDbUpdater ftpDbUpdater) {
		this.manager = ftpDbUpdater;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 101:
		case 102:
		case 109:
		case 111:
		case 112:
		{
			Log.i("FtpClient", "msg.what : " + msg.what);
			manager.showAlert(msg.what);
		}
			break;

		case 106: {
			// 118: horizontal progress dialog
			manager.showProgress(118);
			Log.i("FtpClient", "HANDLER_MSG_CREATE_DLG_HORIZON");
		}
			break;

		case 107:
		{
			// 117: spinner progress dialog
			manager.showProgress(117);
			Log.i("FtpClient", "HANDLER_MSG_CREATE_DLG_SPINNER");
		}
			break;

		case 110: {
			Log.i("FtpClient", "HANDLER_MSG_DOWN_FAIL_VER_OR_CLUB");
			// Thread.interrupted() clears the interrupt flag of the handler's own thread; it does
			// not stop any download thread.
			Thread.interrupted();
			manager.dismissProgress();
			manager.disconnect();

			// The timer is nulled after cancel because a cancelled Timer cannot schedule again,
			// and later null checks then see no timer.
			if (manager.timer != null) {
				manager.timer.cancel();
				manager.timer = null;
			}

			manager.showAlert(110);
		}
			break;

		case 108: {
			Log.i("FtpClient", "HANDLER_MSG_DOWN_PROG");
			// Needs the progress dialog opened by 106; each 108 message adds one unit.
			manager.progressDialog.incrementProgressBy(1);
		}
			break;

		case 103: {
			Log.i("FtpClient", "HANDLER_MSG_DONT_DOWN");
			manager.dismissProgress();
			manager.disconnect();
		}
			break;

		case 113: {
			// The cast requires the updater's context to be a CaddieActivity.
			Log.i("FtpClient", "HANDLER_MSG_SCREEN_KEEP_ON");
			((CaddieActivity) manager.context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
			break;

		case 114: {
			Log.i("FtpClient", "HANDLER_MSG_CLEAR_FLAG");
			((CaddieActivity) manager.context).getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
			break;

		case 119: {
			Log.i("FtpClient",
					"HANDLER_MSG_FTP_ACCESS_FAIL_EXIST_DB");
			manager.dismissProgress();

			String versionFile = null;
			// The folder path and helper are built only on first use, from the stored country; an
			// existing helper is reused unchanged. The version file name always comes from the
			// stored country.
			AppPreferences pref = new AppPreferences(manager.context);
			String tmpCountry = pref
					.getString("pref_select_contry");
			// For example, with a stored country "KR" the folder becomes files dir +
			// "/WCaddie/KR".
			if (manager.localVerDb == null) {
				manager.dbFolderPath = manager.context.getFilesDir()
						.getAbsolutePath()
						+ File.separator
						+ "WCaddie" + File.separator + tmpCountry;

				manager.localVerDb = new DatabaseHelper(manager.dbFolderPath);
			}
			versionFile = manager.localVerDb.versionFileName(tmpCountry);

			boolean dbExist = manager.localVerDb.open(versionFile, true);
			// The open result decides what disconnectWithNotice reports.
			manager.disconnectWithNotice(dbExist);

		}
			break;

		case 104: {
			Log.i("FtpClient", "MSG_DOWN_SUCCESS");

			manager.dismissProgress();
			manager.disconnect();

			if (manager.timer != null) {
				manager.timer.cancel();
				manager.timer = null;
			}

			manager.showAlert(104);

			Log.i("FtpClient", "DL Success");
		}
			break;
		case 105: {
			Log.i("FtpClient", "MSG_DOWN_FAIL");
			Thread.interrupted();
			manager.dismissProgress();
			manager.disconnect();

			if (manager.timer != null) {
				manager.timer.cancel();
				manager.timer = null;
			}

			manager.showAlert(105);
		}
			break;
		default:
			break;
		}
	}
}
