/*
 * Static logger shared by the whole app, with no instance state. init must run first: it stores
 * the context, picks the file name and tag, sets logFlags and checks once whether external storage
 * is mounted. writeLog then appends one line to each output whose bit is set in logFlags. The
 * logError methods send tag "FILE_SAVE" to writeLog with a timestamp prefix and send every other
 * tag straight to logcat at error level.
 */
package com.valriza.watchdog.pip.golf;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaddieLog {

	/**
	 * Set only by init. Before init, logFlags is still 0, so writeLog writes nothing and never
	 * touches this null context.
	 */
	static Context context;
	
	/**
	 * Assigned only when storage is mounted. The external-file branch also checks sdCardMounted,
	 * so it does not build a path from a null directory.
	 */
	static String logDir;
	static String logFileName;
	static String logTag;
	
	// Bit 1: app-private file, bit 2: external storage file, bit 4: logcat
	static int logFlags;
	
	static boolean sdCardMounted;

	public static void init(Context ctx) {
	
		context = ctx;
		
		logFileName = "Caddie.Log";
		logTag = "textlog";
		
		// App-private file and external storage, no logcat
		logFlags = 3;
		
		// Mount state is read once here. Later mounts or unmounts are not seen until init runs
		// again.
		sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		if ( sdCardMounted ) {
		
			logDir = Environment.getExternalStorageDirectory().getAbsolutePath();		
		}
	}
	
	public static void writeLog(String caller, String log) {
	
		FileOutputStream fos = null;

		if (log != null) {

			if ((logFlags & 1) != 0 ) {

				try {

					// MODE_APPEND adds to the existing file in the app's private files directory
					// instead of truncating it, so entries build up across calls.
					fos = context.openFileOutput(logFileName, Context.MODE_APPEND);

					if (fos != null) {

						fos.write(log.getBytes());
						// The trailing newline keeps one entry per line. getBytes uses the
						// platform default charset.
						fos.write("\n".getBytes());
					}

				} catch (Exception e1) {

					// Don't do anything
				} finally {

					if (fos != null) {

						try {	fos.close();	} catch (Exception e) {	}
					}
				}
			}

			// With the flags set in init (3 = bits 1 and 2), both files get the line, and bit 4 is
			// clear so logcat does not.
			if ((logFlags & 2) != 0 && sdCardMounted ) {

				File file = new File(logDir + "/" + logFileName);

				try {

					// The second argument true opens the file for appending. A missing file is
					// created.
					fos = new FileOutputStream(file, true);

					if (fos != null) {

						fos.write(log.getBytes());
						fos.write("\n".getBytes());
					}

				} catch (Exception e) {

					// Don't do anything
				} finally {

					if (fos != null) {

						try { fos.close();	} catch (Exception e) { }
					}
				}
			}

			if ((logFlags & 4) != 0) {

				Log.d(logTag, log);
			}
		}
	}
	
	public static void logError( String tag, String message ) {
		
		// A null tag throws here. For "FILE_SAVE", the message becomes "[" + timestamp + "] " +
		// message and goes to the files enabled in logFlags, not to logcat.
		if ( tag.equals("FILE_SAVE") ) {
	
			String preMsg = "[" + getTimestamp() + "] ";
			
			String totalMsg = preMsg + message;
			
			writeLog(tag, totalMsg);
			
		} else {
			
			Log.e(tag, message);
		}
	}
	
	public static void logErrorEntry( String tag, String message ) {
		
		if ( tag.equals("FILE_SAVE") ) {
	
			String preMsg = "[" + getTimestamp() + "] ";
			
			String totalMsg = preMsg + message;
			
			writeLog(tag, totalMsg);
			
		} else {
			
			Log.e(tag, message);
		}
	}
	
	public static void logErrorTag( String tag, String message ) {
		
		if ( tag.equals("FILE_SAVE") ) {
	
			String preMsg = "[" + getTimestamp() + "] ";
			
			String totalMsg = preMsg + message;
			
			writeLog(tag, totalMsg);
					
		} else {
			
			Log.e(tag, message);
		}
	}
	
	public static String getTimestamp() {
		
		Date date = new Date(System.currentTimeMillis());

		// A new formatter is made on each call and uses the default locale and time zone. It gives
		// year-month-day followed by 24-hour hours:minutes:seconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return dateFormat.format(date);
	}
	
}
