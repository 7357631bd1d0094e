/*
 * A test harness that drives the app under Robolectric. installData places a generated golf data
 * set and points prefs at it, launch builds the launcher, and start clicks Start, then builds the
 * service and CaddieInfoActivity from the intents the app started. The main looper only advances
 * when idle or waitFor runs it, so every step that posts work is followed by one of them. start
 * must run before gps or gpsUntil, because those read service. The dialog helpers always act on
 * the newest alert dialog.
 */
package com.valriza.watchdog.pip.golf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.valriza.watchdog.host.WatchHost;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app as it runs on a phone: the watch host stand-in, the launcher, Start, and the
 * service and map screen that the connected answer starts. Golf data from GolfData.
 */
final class AppRun {
    /**
     * Used in the data folder path and in every data file name, as in "Ver_US.db".
     */
    static final String COUNTRY = "US";

    final Application app = RuntimeEnvironment.getApplication();
    final AppPreferences prefs = new AppPreferences(app);
    final WatchHost host = new WatchHost(app);
    CaddieActivity launcher;
    ServiceController<CaddieService> serviceController;
    CaddieService service;
    CaddieInfoActivity info;

    /** Places the golf data where a download leaves it. */
    File installData() {
        // The folder is WCaddie/US under the app's files directory, the same path FtpDownloadTest
        // checks after a download.
        File dir = new File(app.getFilesDir(), "WCaddie/" + COUNTRY);
        // All three data files are at version 1; the numbers are the club, first area and second
        // area versions.
        GolfData.server(dir, COUNTRY, 1, 1, 1);
        prefs.setString("pref_access_db_folder", dir.getAbsolutePath());
        prefs.setString("pref_select_contry", COUNTRY);
        return dir;
    }

    CaddieActivity launch() {
        // setup() runs create through resume, so the server check dialog is already showing.
        launcher = Robolectric.buildActivity(CaddieActivity.class).setup().get();
        return launcher;
    }

    /** Launcher, Start, the connected answer, then the service and map screen it starts. */
    AppRun start() {
        launch();
        // The click sends the GOLFCMD broadcast, and the idle lets WatchHost's CONNCMD answer
        // arrive and be handled.
        launcher.findViewById(R.id.btnStart).performClick();
        idle();
        // Robolectric records started services but does not run them, so the intent is taken here
        // and the service is built by hand; startCommand(0, 1) passes flags 0 and start id 1.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        serviceController = Robolectric.buildService(CaddieService.class, serviceIntent).create().startCommand(0, 1);
        service = serviceController.get();
        // Built from the intent the launcher started, so it receives the extras the app put there.
        info = Robolectric.buildActivity(CaddieInfoActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        idle();
        return this;
    }

    static void idle() {
        // Runs main looper tasks that fall due within 20 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds: detect threads and FTP threads post to it. */
    static void waitFor(BooleanSupplier condition) {
        // Up to 1000 rounds of a 10 ms real sleep plus an idle, which is about 10 s, giving
        // background threads time to post. After that the assert fails with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A GPS fix from the device. */
    void gps(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The shadow hands the fix to registered location listeners, and the idle runs what they
        // post.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** A fix, then the wait for the detect state it leads to. */
    void gpsUntil(double lat, double lng, int state) {
        gps(lat, lng);
        // Reads service, so start must have run first.
        waitFor(() -> service.getDetectStatus() == state);
        idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(int button) {
        // Clicks a button on the newest dialog, then idles so that its listener's posted work
        // runs.
        dialog().getButton(button).performClick();
        idle();
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE,
            NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
}
