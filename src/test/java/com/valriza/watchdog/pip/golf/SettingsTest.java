/*
 * Robolectric tests of the settings screen and the developer tools on the info screen. They cover
 * the settings list (two rows, six in developer test mode), the server, detect and boundary
 * dialogs, and whether saved values reach a service started afterwards. They also cover the debug
 * panel's watch-status polling, track replay from a database, recording of fixes and the log file.
 * Prefs are written first and the activity or service is built afterwards, and files under WCaddie
 * need external storage mounted by wcaddie first.
 */
package com.valriza.watchdog.pip.golf;

import static com.valriza.watchdog.pip.golf.AppRun.YES;
import static com.valriza.watchdog.pip.golf.AppRun.click;
import static com.valriza.watchdog.pip.golf.AppRun.dialog;
import static com.valriza.watchdog.pip.golf.AppRun.idle;
import static com.valriza.watchdog.pip.golf.AppRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.daum.mf.map.api.MapPOIItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Unlike ServiceTest, nothing is installed or started here until a test calls devStart or
     * run.start.
     */
    private final AppRun run = new AppRun();

    private CaddieSettingsActivity settings(boolean dev) {
        // The dev flag is stored before the activity is built, because that flag decides whether
        // the list has 2 or 6 rows.
        run.prefs.setBoolean("pref_dev_test_mode", dev);
        return Robolectric.buildActivity(CaddieSettingsActivity.class).setup().get();
    }

    private static ListView list(CaddieSettingsActivity settings) {
        ListView list = (ListView) settings.findViewById(R.id.list);
        // Rows exist as child views only once populated, so every lookup populates again to read
        // current rows.
        shadowOf(list).populateItems();
        return list;
    }

    private static boolean checked(CaddieSettingsActivity settings, int row) {
        return ((CheckBox) list(settings).getChildAt(row).findViewById(R.id.chkVal)).isChecked();
    }

    private static void tap(CaddieSettingsActivity settings, int row) {
        ListView list = list(settings);
        // The row's position is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /**
     * The dialog is the latest one shown; the field must first show the expected value, then the
     * typed text replaces it. Saving depends on a later Yes click.
     */
    private static EditText field(int id, String shown, String typed) {
        EditText field = (EditText) dialog().findViewById(id);
        assertEquals(shown, field.getText().toString());
        field.setText(typed);
        return field;
    }

    private static File wcaddie() {
        // Only mounts storage and names the folder; callers that need it create it themselves.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return new File(Environment.getExternalStorageDirectory(), "WCaddie");
    }

    private void devStart() {
        // Data first, dev mode stored next, then start, so the service and screen come up in dev
        // mode.
        run.installData();
        run.prefs.setBoolean("pref_dev_test_mode", true);
        run.start();
    }

    @Test
    public void rowsToggleAndSave() {
        CaddieSettingsActivity settings = settings(false);
        assertEquals(2, list(settings).getChildCount());
        // Row 0 is detect mode (on by default) and row 1 is units; each tap both toggles the box
        // and saves the pref.
        tap(settings, 0);
        assertFalse(checked(settings, 0));
        assertFalse(run.prefs.getBoolean("pref_set_detect_mode", true));
        tap(settings, 1);
        assertTrue(checked(settings, 1));
        assertTrue(run.prefs.getBoolean("pref_set_unit_mode", false));

        // A new activity in dev mode shows the values saved above, plus row 2 for simulation.
        settings = settings(true);
        assertEquals(6, list(settings).getChildCount());
        assertFalse(checked(settings, 0));
        assertTrue(checked(settings, 1));
        tap(settings, 2);
        assertTrue(checked(settings, 2));
        assertTrue(run.prefs.getBoolean("pref_simulate_test", false));
    }

    @Test
    public void ftpDialogSavesServerUsedByLauncher() {
        // Row 3 is the server dialog, first filled with the class defaults; reopening shows what
        // Yes saved.
        tap(settings(true), 3);
        field(R.id.edtFtpUrl, ServerConnectClickListener.DEFAULT_URL, "127.0.0.1");
        field(R.id.edtFtpId, ServerConnectClickListener.DEFAULT_ID, "golfer");
        field(R.id.edtFtpPw, ServerConnectClickListener.DEFAULT_PW, "secret");
        click(YES);
        tap(settings(true), 3);
        field(R.id.edtFtpUrl, "127.0.0.1", "127.0.0.1");
        field(R.id.edtFtpId, "golfer", "golfer");
        field(R.id.edtFtpPw, "secret", "secret");

        // The launcher then uses the saved server: after Yes it reaches a dialog titled "Server".
        run.launch();
        click(YES);
        waitFor(() -> "Server".equals(String.valueOf(shadowOf(dialog()).getTitle())));
    }

    @Test
    public void detectAndBoundaryValuesReachService() {
        CaddieSettingsActivity settings = settings(true);
        tap(settings, 4);
        // Saved floats come back formatted by Java, e.g. "10.0" and "5.0E-4".
        field(R.id.edtClubDetectMinDist, "10.0", "20");
        field(R.id.edtHoleDetectMinDist, "5.0", "5.0");
        field(R.id.edtPlayGameMinDist, "1.0", "2.5");
        field(R.id.edtDelayHoleDetect, "6", "3");
        field(R.id.edtForceLatitude, "0.0", "0.5");
        field(R.id.edtForceLongitude, "0.0", "0.0");
        ToggleButton sign = (ToggleButton) dialog().findViewById(R.id.tglForceSign);
        assertEquals("+", sign.getText().toString());
        // The sign toggle starts at "+" and is saved as false once set to "-".
        sign.performClick();
        assertEquals("-", sign.getText().toString());
        click(YES);

        tap(settings, 5);
        field(R.id.edtClubListDetectBoundary, "0.04", "0.04");
        field(R.id.edtClubDetectBoundary, "1600.0", "1600");
        field(R.id.edtClubOverBoundary, "600.0", "600");
        field(R.id.edtHoleListDetectBoundary, "5.0E-4", "0.0005");
        field(R.id.edtHoleDetectBoundary, "25.0", "30");
        field(R.id.edtHoleOverBoundary, "5.0", "7");
        field(R.id.edtHoleShortenBoundary, "10.0", "12");
        click(YES);

        tap(settings, 4);
        // This dialog has 1.5 in the delay field, and the next one has an empty shorten boundary;
        // reopening both still shows 20.0 and 0.04, so neither save is kept.
        field(R.id.edtClubDetectMinDist, "20.0", "30");
        field(R.id.edtDelayHoleDetect, "3", "1.5");
        assertEquals("-", ((ToggleButton) dialog().findViewById(R.id.tglForceSign)).getText().toString());
        click(YES);
        tap(settings, 5);
        field(R.id.edtClubListDetectBoundary, "0.04", "0.05");
        field(R.id.edtHoleShortenBoundary, "12.0", "");
        click(YES);
        // These reopened dialogs are left without Yes, so the values checked at start are the ones
        // saved earlier.
        tap(settings, 4);
        field(R.id.edtClubDetectMinDist, "20.0", "20");
        tap(settings, 5);
        field(R.id.edtClubListDetectBoundary, "0.04", "0.04");

        run.installData();
        run.start();
        CaddieService service = run.service;
        assertEquals(20f, service.fClubDetectMinDistance, 0);
        assertEquals(2.5f, service.fPlayGameMinDistance, 0);
        assertEquals(3, service.iHoleNumMoveDelay);
        assertEquals(0.5f, service.fForceLatitude, 0);
        assertFalse(service.bForceLocationSign);
        assertEquals(30f, service.fHoleDetectBoundary, 0);
        assertEquals(18f, service.fHoleShortenBoundary, 0);
    }

    @Test
    public void flagsButtonShowsTeeZonesAndGreens() {
        devStart();
        // 0.001° north of club 1 is close enough for detection; the flags button shows only in dev
        // mode.
        run.gpsUntil(GolfData.CLUB1_LAT + 0.001, GolfData.CLUB1_LNG, 1);
        click(YES);
        run.gpsUntil(GolfData.tee(5), GolfData.CLUB1_LNG, 3);
        CaddieInfoActivity info = run.info;
        View flags = info.findViewById(R.id.displayFlagsButton);
        assertEquals(View.VISIBLE, flags.getVisibility());

        // Turning flags on puts items tagged from 278 upward; their latitudes include tee 5, a
        // point 0.0005° south of it and green 5.
        flags.performClick();
        MapPOIItem[] items = info.mapView.getPOIItems();
        double[] lats = new double[items.length];
        for (int i = 0; i < items.length; i++) {
            assertEquals(278 + i, items[i].getTag());
            lats[i] = items[i].getMapPoint().getMapPointGeoCoord().latitude;
        }
        double tee = GolfData.tee(5);
        assertArrayEquals(new double[] {tee, tee - 0.0005, 0, 0, 0, GolfData.green(5), 0}, lats, 1e-9);

        // Turning them off leaves only the green flag, tag 276.
        flags.performClick();
        items = info.mapView.getPOIItems();
        assertEquals(1, items.length);
        assertEquals(276, items[0].getTag());
        assertEquals(GolfData.green(5), items[0].getMapPoint().getMapPointGeoCoord().latitude, 1e-9);
    }

    /**
     * Counts every GOLFCMD broadcast with cmd 1 sent so far in the run; the test uses this count
     * as the number of status polls.
     */
    private int statusPolls() {
        int polls = 0;
        for (Intent intent : shadowOf(run.app).getBroadcastIntents()) {
            if ("com.valriza.watchdog.GOLFCMD".equals(intent.getAction()) && intent.getIntExtra("cmd", 0) == 1) {
                polls++;
            }
        }
        return polls;
    }

    @Test
    public void debugPanelPollsWatchStatus() throws Exception {
        devStart();
        CaddieInfoActivity info = run.info;
        // Showing the panel starts polling; the first text arrives asynchronously, so the test
        // waits for it.
        info.findViewById(R.id.btnDebug).performClick();
        idle();
        assertEquals(View.VISIBLE, info.findViewById(R.id.linearLayoutDebug).getVisibility());
        waitFor(() -> info.debugText4.getText().length() > 0);
        assertEquals("WBS [Connected]", info.debugText3.getText().toString());
        assertTrue(info.debugText1.getText().toString().matches("WST \\[\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d]"));

        // Once the host reports a disconnect, only the connection line turns red, not the time
        // line.
        run.host.connected = false;
        waitFor(() -> info.debugText3.getText().toString().equals("WBS [Disconneced]"));
        assertEquals(Color.RED, info.debugText3.getCurrentTextColor());
        assertNotEquals(Color.RED, info.debugText1.getCurrentTextColor());

        info.findViewById(R.id.btnDebug).performClick();
        idle();
        assertEquals(View.INVISIBLE, info.findViewById(R.id.linearLayoutDebug).getVisibility());
        // After hiding the panel no new poll is sent, even 2.5 s later.
        int polls = statusPolls();
        Thread.sleep(2500);
        idle();
        assertEquals(polls, statusPolls());
    }

    @Test
    public void simulationReplaysTrackFromSetCount() {
        File dir = wcaddie();
        dir.mkdirs();
        // Five rows at latitudes 30 to 34 and longitude 120, inserted in that order.
        SQLiteDatabase track = SQLiteDatabase.openOrCreateDatabase(new File(dir, "Tracking_Simulation.db"), null);
        track.execSQL("CREATE TABLE TrackingTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, Lat REAL, Long REAL, Time INTEGER)");
        for (int i = 0; i < 5; i++) {
            track.execSQL("INSERT INTO TrackingTable (Lat, Long, Time) VALUES (?, 120, 0)", new Object[] {30 + i});
        }
        track.close();
        run.prefs.setBoolean("pref_simulate_test", true);
        devStart();
        // Replay starts at the first row, latitude 30.
        waitFor(() -> run.service.mLocCurrent != null);
        assertEquals(30, run.service.mLocCurrent.getLatitude(), 0);

        run.info.findViewById(R.id.btnSimCnt).performClick();
        assertEquals("Set Simul Count", String.valueOf(shadowOf(dialog()).getTitle()));
        ((EditText) dialog().findViewById(R.id.edtDevCode)).setText("");
        click(YES);
        run.info.findViewById(R.id.btnSimCnt).performClick();
        ((EditText) dialog().findViewById(R.id.edtDevCode)).setText("4");
        click(YES);
        waitFor(() -> run.service.mLocCurrent.getLatitude() > 31);
        assertEquals(34, run.service.mLocCurrent.getLatitude(), 0);
        assertTrue(run.prefs.getBoolean("pref_simulate_test", false));
        // Destroying the service stops the replay from running past the test.
        run.serviceController.destroy();
    }

    @Test
    public void missingTrackTurnsSimulationOff() {
        // Storage is mounted but no track file exists, so simulation switches itself off and live
        // fixes are used.
        wcaddie();
        run.prefs.setBoolean("pref_simulate_test", true);
        devStart();
        assertEquals("Simulate Off into Error", ShadowToast.getTextOfLatestToast());
        assertFalse(run.prefs.getBoolean("pref_simulate_test", true));
        assertEquals(View.GONE, run.info.findViewById(R.id.btnSimCnt).getVisibility());
        run.gps(40, 120);
        assertEquals(40, run.service.mLocCurrent.getLatitude(), 0);
    }

    private void trackingMenu() {
        run.info.findViewById(R.id.imgBtnMenu).performClick();
        // The menu is a dialog; item 4 turns tracking on and off.
        shadowOf(dialog()).clickOnItem(4);
        idle();
    }

    @Test
    public void trackingRecordsEachFix() {
        File dir = wcaddie();
        devStart();
        trackingMenu();
        assertEquals("Start Tracking", ShadowToast.getTextOfLatestToast());
        // Only the two fixes taken while tracking was on are stored; the fix after Stop is not.
        run.gps(40, 120);
        run.gps(40.001, 120);
        trackingMenu();
        assertEquals("Stop Tracking", ShadowToast.getTextOfLatestToast());
        run.gps(40.002, 120);

        // One file is written, named with a 12-digit number; the time column uses 12 characters as
        // well.
        File[] files = dir.listFiles((d, name) -> name.matches("Tracking_\\d{12}\\.db"));
        assertEquals(1, files.length);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(files[0].getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor rows = db.rawQuery("SELECT Lat, Long, Time FROM TrackingTable ORDER BY _id", null);
        assertEquals(2, rows.getCount());
        rows.moveToLast();
        assertEquals(40.001, rows.getDouble(0), 0);
        assertEquals(12, rows.getString(2).length());
        rows.close();
        db.close();
    }

    @Test
    public void devLogLinesLandInCaddieLog() throws Exception {
        wcaddie();
        devStart();
        // Each line starts with a bracketed timestamp; the same line must appear in the app's
        // files directory and in external storage.
        String line = "\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d] mActivityBR - actCode : 0";
        for (File log : new File[] {new File(run.app.getFilesDir(), "Caddie.Log"),
                new File(Environment.getExternalStorageDirectory(), "Caddie.Log")}) {
            assertTrue(Files.readAllLines(log.toPath(), StandardCharsets.UTF_8).stream().anyMatch(l -> l.matches(line)));
        }
    }
}
