/*
 * Wraps the app's default SharedPreferences so callers read and write one typed value at a time by
 * key. Every access is logged under the "SettingPref" tag. Each setter opens its own editor and
 * commits before returning. Getters return the caller's default when the key is absent.
 */
package com.valriza.watchdog.pip.golf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class AppPreferences {

	/**
	 * The context goes into a static field shared by every instance, so the newest constructor
	 * call replaces it for all of them. The preferences object belongs to this instance.
	 */
	public AppPreferences(Context c) {
		context = c;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	private final SharedPreferences prefs;
	private static Context context = null;

	public void setString(String name, String value) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(name, value);
		// Only setString logs the value as well as the key.
		Log.d("SettingPref", "setAppPreferences " + name + " "
				+ value);
		// commit() writes synchronously on the calling thread, and its boolean result is ignored
		// here.
		ed.commit();
	}

	public void setBoolean(String name, boolean value) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(name, value);
		Log.d("SettingPref", "setAppPreferences " + name);
		ed.commit();
	}

	public void setInt(String name, int value) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(name, value);
		Log.d("SettingPref", "setAppPreferences " + name);
		ed.commit();
	}
	public void setLong(String name, long value) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putLong(name, value);
		Log.d("SettingPref", "setAppPreferences " + name);
		ed.commit();
	}
	public void setFloat(String name, float value) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putFloat(name, value);
		Log.d("SettingPref", "setAppPreferences " + name);
		ed.commit();
	}
	public String getString(String name) {
		// A missing key yields the empty string, never null; getStringOr takes a different
		// default.
		String n = prefs.getString(name, "");
		Log.d("SettingPref", "getAppPreferences " + name);
		return n;
	}
	public String getStringOr(String name, String defaultValue) {
		String n = prefs.getString(name, defaultValue);
		Log.d("SettingPref", "getAppPreferences " + name);
		return n;
	}
	public boolean getBoolean(String name, boolean defaultValue) {
		boolean n = prefs.getBoolean(name, defaultValue);
		Log.d("SettingPref", "getAppPreferences " + name);
		return n;
	}
	public int getInt(String name, int defaultValue) {
		// n starts at 0, so if the lookup throws (for example, the key holds another type), 0 is
		// returned rather than defaultValue.
		int n = 0;
			try {
				n = prefs.getInt(name, defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		Log.d("SettingPref", "getAppPreferences " + name);
		return n;
	}
	public long getLong(String name, long defaultValue) {
		// As in getInt, a failed lookup prints the stack trace and returns 0 rather than
		// defaultValue.
		long n = 0;
			try {
				n = prefs.getLong(name, defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		Log.d("SettingPref", "getAppPreferences " + name);
		return n;
	}
	public float getFloat(String name, float defaultValue) {
		float n = prefs.getFloat(name, defaultValue);
		Log.d("SettingPref", "getAppPreferences " + name);
		return n;
	}
}
