/*
 * Builds the SQLite files that the tests load as golf data: a version table that names the club
 * file and each area's hole file with its version, a club table with two clubs, and a course table
 * and hole table for each area. create writes a table whose first column is the _id key, and
 * insert fills it by position, so every value list must match the column count and order. server
 * writes the full set into one directory, while versions, clubs and holes can also be called alone
 * to build partial sets. Hole positions come from tee and green, so tests can compute where a
 * marker or the player should be.
 */
package com.valriza.watchdog.pip.golf;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Golf data for the tests, made with SQL from DatabaseHelper's column lists and file names.
 * Club 1 (Seoul) has courses 11 (holes 1-5, hole 2 with two greens) and 12 (holes 1-3); club 2
 * (Busan) has course 21 (holes 1-2). Hole k of a course has its tee at BASE + 0.004 (k - 1)
 * degrees north and its left green 0.0018 degrees (about 200 m) north of the tee.
 */
final class GolfData {
    static final double CLUB1_LAT = 37.5, CLUB1_LNG = 127.0, CLUB2_LAT = 35.16, CLUB2_LNG = 129.16;
    static final int[] PARS = {4, 3, 5, 4, 4};

    /**
     * Tees step 0.004 degrees north per hole, so hole 5 gives 37.5 + 0.016 = 37.516.
     */
    static double tee(int hole) {
        return CLUB1_LAT + 0.004 * (hole - 1);
    }

    static double green(int hole) {
        return tee(hole) + 0.0018;
    }

    /**
     * The parent directory is made first because openOrCreateDatabase does not create it.
     * columns[0] is skipped and replaced by the _id INTEGER PRIMARY KEY, and the other columns get
     * no type, which SQLite accepts.
     */
    private static SQLiteDatabase create(File file, String table, String[] columns) {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY");
        for (int i = 1; i < columns.length; i++) {
            sql.append(", ").append(columns[i]);
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    /**
     * The caller passes the column count including _id and must give exactly that many values; a
     * null first value lets SQLite assign the row id.
     */
    private static void insert(SQLiteDatabase db, String table, int columns, Object... values) {
        StringBuilder sql = new StringBuilder("INSERT INTO " + table + " VALUES (?");
        for (int i = 1; i < columns; i++) {
            sql.append(", ?");
        }
        db.execSQL(sql.append(")").toString(), values);
    }

    /** Version rows: the club file and each area with a version above 0. */
    static void versions(File file, String country, int clubVer, int seoulVer, int busanVer) {
        SQLiteDatabase db = create(file, "VersionTable", DatabaseHelper.versionColumns);
        DatabaseHelper names = new DatabaseHelper(null);
        insert(db, "VersionTable", 5, null, names.clubInfoFileName(country), clubVer, "", "");
        if (seoulVer > 0) {
            insert(db, "VersionTable", 5, null, names.holeInfoFileName(country, "Seoul"), seoulVer, "서울", "Seoul");
        }
        if (busanVer > 0) {
            insert(db, "VersionTable", 5, null, names.holeInfoFileName(country, "Busan"), busanVer, "부산", "Busan");
        }
        db.close();
    }

    static void clubs(File dir, String country) {
        SQLiteDatabase db = create(new File(dir, new DatabaseHelper(null).clubInfoFileName(country)), "ClubTable",
                DatabaseHelper.courseColumns);
        // These rows carry the explicit ids 1 and 2, which the hole rows and the tests use as club
        // ids.
        insert(db, "ClubTable", 7, 1, "한강 CC", "Hangang CC", CLUB1_LAT, CLUB1_LNG, "서울", "Seoul");
        insert(db, "ClubTable", 7, 2, "해운대 GC", "Haeundae GC", CLUB2_LAT, CLUB2_LNG, "부산", "Busan");
        db.close();
    }

    static void holes(File dir, String country, String area) {
        SQLiteDatabase db = create(new File(dir, new DatabaseHelper(null).holeInfoFileName(country, area)),
                "CourseTable", DatabaseHelper.clubColumns);
        db.execSQL("CREATE TABLE HoleTable (_id INTEGER PRIMARY KEY, ClubID, CourseID, HoleNo, HolePar, HoleHDCP,"
                + " LG_Lat, LG_Long, RG_Lat, RG_Long, T1_Lat, T1_Long, T2_Lat, T2_Long, T3_Lat, T3_Long,"
                + " T4_Lat, T4_Long, T5_Lat, T5_Long)");
        // Any area other than Seoul gets the single club 2 course.
        if (area.equals("Seoul")) {
            insert(db, "CourseTable", 4, 11, 1, "동 코스", "East");
            insert(db, "CourseTable", 4, 12, 1, "서 코스", "West");
            course(db, 1, 11, 5, CLUB1_LNG);
            // Course 12 lies 0.01 degrees east of course 11, so a fix on CLUB1_LNG falls on course
            // 11's holes.
            course(db, 1, 12, 3, CLUB1_LNG + 0.01);
        } else {
            insert(db, "CourseTable", 4, 21, 2, "메인", "Main");
            course(db, 2, 21, 2, CLUB2_LNG);
        }
        db.close();
    }

    private static void course(SQLiteDatabase db, int club, int course, int holes, double lng) {
        // Club 2's holes are moved south by the latitude gap between the clubs so that they lie
        // near club 2; the longitude comes from the caller.
        double shift = club == 1 ? 0 : CLUB2_LAT - CLUB1_LAT;
        for (int hole = 1; hole <= holes; hole++) {
            // Only hole 2 of course 11 gets a right green, 0.0004 degrees east of the left one;
            // every other hole stores 0, 0 for it.
            double right = course == 11 && hole == 2 ? lng + 0.0004 : 0;
            // HDCP is 2 * hole - 1, so hole 5 gives 9. The second tee sits 0.0005 degrees south of
            // the first, and tees 3 to 5 are zero. PARS has five entries, so a course with more
            // holes would throw.
            insert(db, "HoleTable", 20, null, club, course, hole, PARS[hole - 1], 2 * hole - 1,
                    green(hole) + shift, lng, right == 0 ? 0 : green(hole), right, tee(hole) + shift, lng,
                    tee(hole) + shift - 0.0005, lng, 0, 0, 0, 0, 0, 0);
        }
    }

    /** The server's set: version file, club file and the hole files of the areas with a version. */
    static void server(File dir, String country, int clubVer, int seoulVer, int busanVer) {
        // The version file is named SrvVer_ plus the country code and sits next to the club and
        // hole files.
        versions(new File(dir, "SrvVer_" + country + ".db"), country, clubVer, seoulVer, busanVer);
        clubs(dir, country);
        if (seoulVer > 0) {
            holes(dir, country, "Seoul");
        }
        if (busanVer > 0) {
            holes(dir, country, "Busan");
        }
    }
}
