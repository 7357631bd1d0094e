/*
 * Records latitude and longitude points with a timestamp in an SQLite file under a WCaddie folder
 * on external storage. createDatabase makes a new timestamp-named file holding TrackingTable, or
 * openDatabase reopens an existing one. One of them must succeed before queryTable or
 * insertTrackingData use the open handle. close releases the last query cursor and the database,
 * and may be called more than once.
 */
package com.valriza.watchdog.pip.golf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrackingDatabase
{
    /**
     * Order matches the table: index 0 orders queries, and indexes 1 to 3 name the inserted
     * values.
     */
    public static final String[] COLUMN_NAMES = {
        "_id", "Lat", "Long", "Time"
    };

    private SQLiteDatabase database = null;
    private Cursor cursor = null;
    
    private final String dataFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "WCaddie";
    
    public boolean createDatabase()
    {
        new File(dataFolder).mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(dataFolder + File.separator + createFileName(),
                null);
        database.execSQL("CREATE TABLE TrackingTable" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Lat REAL, Long REAL, Time INTEGER)");
        
        return database != null;
    }
    
    public boolean openDatabase(String filename)
    {        
        Log.i("Caddie_DB_Adpt", filename + " open");
        boolean bRet = false;

        File f = new File(dataFolder + File.separator + filename);
        // A missing file returns false and leaves any earlier handle in place.
        if (f.exists()) {
            database = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            bRet = database != null;
        }        
        
        return bRet;
    }
    
    public void close()
    {
        Log.i("Caddie_DB_Adpt", "close");
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }  
    }

    public Cursor queryTable(String table)
    {
        Log.i( "Caddie_DB_Adpt", table + " Read" );
        
        cursor = database.query( table, null, null, null, null, null, COLUMN_NAMES[0] );

        return cursor;        
    }
  
    public long insertTrackingData(double lat, double lon)
    {
        Log.i("Caddie_DB_Adpt", "TrackingTable : insertData");
        
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_NAMES[1], lat);
        initialValues.put(COLUMN_NAMES[2], lon);
        // Time receives the twelve-digit yyMMddHHmmss text, and the column's INTEGER affinity
        // makes SQLite store it as a number.
        initialValues.put(COLUMN_NAMES[3], currentTimestamp());
        return database.insert("TrackingTable", null, initialValues);
    }
    
    public String createFileName()
    {
        return "Tracking_" + currentTimestamp() + ".db";
    }

    private String currentTimestamp()
    {
        // Resolution is one second, in the device's default time zone. Two calls in the same
        // second give the same text, and so the same file name.
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyMMddHHmmss");
        return sdfNow.format(new Date(System.currentTimeMillis()));
    }
}
