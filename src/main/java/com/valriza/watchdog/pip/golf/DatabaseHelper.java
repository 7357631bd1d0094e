/*
 * Wraps one SQLite database file at a time, found under the directory given at construction. open
 * must succeed before any query or write, because those methods use the db field directly. Each
 * query stores its cursor in the shared cursor field, and close() closes that cursor and then the
 * database. The file-name helpers build per-country names, which callers pass to open.
 */
package com.valriza.watchdog.pip.golf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class DatabaseHelper {

	/**
	 * Index 0 is the row key. The version insert and update methods fill indexes 1 to 4 in this
	 * order.
	 */
	public static final String[] versionColumns = new String[] {"_id", "fName", "verNo", "ALocalName", "AEnglishName"};
	
	public static final String[] courseColumns = new String[] {"_id", "CLocalName", "CEnglishName", "CLat", "CLong", "ALocalName", "AEnglishName"};
	public static final String[] clubColumns = new String[] {"_id", "ClubID", "LocalName", "EnglishName"};
	public static final String[] holeColumns = new String[] {"_id", "ClubID", "CourseID", "HoleNo", "HolePar", "HoleHDCP", "LG_Lat", "LG_Long",     
			"RG_Lat", "RG_Long", "T1_Lat", "T1_Long", "T2_Lat", "T2_Long", "T3_Lat", "T3_Long", "T4_Lat", "T4_Long", "T5_Lat", "T5_Long"};
	
	private SQLiteDatabase db = null;
	/**
	 * Holds only the cursor from the most recent query, since each query method overwrites it.
	 * close() closes that one.
	 */
	private Cursor cursor = null;
	
	private final String dirPath;
	
	public DatabaseHelper(String dirP) {
		
		dirPath = dirP;
	}	
	
	/**
	 * Returns false without opening when the file does not exist. writable true opens read-write.
	 * Otherwise the file is read-only without localized collators, so the insert, update and
	 * delete calls need writable true.
	 */
	public boolean open(String fileName, boolean writable) {

		Log.i("Caddie_DB_Adpt", fileName + " open");

		boolean ret = false;

		// For example, directory "/data/x" and file "Ver_KR.db" give "/data/x/Ver_KR.db".
		String filePath = dirPath + File.separator + fileName;
		File file = new File(filePath);

		if (file.exists() == true) {

			if (writable) {
				
				db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
				
			} else {
				
				db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}

			// openDatabase reports failure by throwing SQLiteException, which propagates out of
			// open rather than returning false.
			if (db != null)
			{
				ret = true;
			}
		}			

		return ret;
	}
	
	public void close() {

		Log.i("Caddie_DB_Adpt", "close");

		// The cursor is closed before its database.
		if (cursor != null) {
			
			cursor.close();
			cursor = null;
		}

		if (db != null) {
			
			db.close();
			db = null;
		}
	}
	
	/**
	 * Returns every row and column ordered by _id. Calling this before a successful open throws
	 * NullPointerException, because db is still null.
	 */
	public Cursor queryTable(String tName) {
		
		Log.i("Caddie_DB_Adpt", tName + " Read");
		
		cursor = db.query(tName, null, null, null, null, null, "_id");
		
		return cursor;
	}
	
	public Cursor queryWhere(String tName, String whereStr) {
		
		// whereStr is inserted as raw SQL, so it must be a complete condition. Table
		// "VersionTable" with "verNo > 3" gives "SELECT * FROM VersionTable WHERE verNo > 3".
		String query = "SELECT * FROM " + tName + " WHERE " + whereStr;
		
		Log.i("Caddie_DB_Adpt", '"' + query + '"');
		
		cursor = db.rawQuery(query, null);
		
		return cursor;
	}
	
	public Cursor queryOrdered(String tName, String whereStr, String order) {
		
		Log.i("Caddie_DB_Adpt", tName + " getQueryDataWithOrder : " + whereStr + " Order : " + order);
		
		// A null whereStr selects all rows, and a null order leaves the row order to SQLite.
		cursor = db.query(tName, null, whereStr, null, null, null, order);
		
		return cursor;
	}
	
	public long insertVersion(String fName, int verNo, String ALocalName, String AEnglishName) {

		Log.i("Caddie_DB_Adpt", "VersionTable : insertData");

		ContentValues values = new ContentValues();
		values.put(versionColumns[1], fName);
		values.put(versionColumns[2], verNo);
		values.put(versionColumns[3], ALocalName);
		values.put(versionColumns[4], AEnglishName);

		// Returns the new row id, or -1 when the insert fails.
		return (db.insert("VersionTable", null, values));
	}

	public boolean updateVersion(long s_id, String fName, int verNo, String ALocalName, String AEnglishName) {

		Log.i("Caddie_DB_Adpt", "VersionTable Update Seq : " + s_id);

		ContentValues values = new ContentValues();
		values.put(versionColumns[1], fName);
		values.put(versionColumns[2], verNo);
		values.put(versionColumns[3], ALocalName);
		values.put(versionColumns[4], AEnglishName);

		// Builds a where clause such as "_id=5" from s_id. The result is true only when at least
		// one row was changed.
		return (db.update("VersionTable", values, versionColumns[0] + "=" + s_id, null) > 0);
	}

	public boolean deleteVersion(long s_id) {

		Log.i("Caddie_DB_Adpt", "VersionTable Delete _id : " + s_id);

		// True only when a row with that _id existed and was removed.
		return (db.delete("VersionTable", versionColumns[0] + "=" + s_id, null) > 0);
	}
	
	public String versionFileName(String countryCode) {
		
		// Country "KR" gives "Ver_KR.db".
		return "Ver_" + countryCode + ".db";
	}
	
	public String serverVersionFileName(String countryCode) {
		
		return "SrvVer_" + countryCode + ".db";
	}
	
	public String clubInfoFileName(String countryCode) {
		
		return "Club_Info_" + countryCode + ".db";
	}
	
	/**
	 * The country code comes first in the arguments but last in the name. Country "KR" with area
	 * "Seoul" gives "Hole_Info_Seoul_KR.db".
	 */
	public String holeInfoFileName(String countryCode, String areaName) {
		
		return "Hole_Info_" + areaName + "_" + countryCode + ".db";
	}
}
