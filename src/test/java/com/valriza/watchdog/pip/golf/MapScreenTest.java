/*
 * Exercises the map screen, CaddieInfoActivity, once the service runs on the GolfData set. It
 * covers markers and the aim line, map style, focus buttons, rotation toward the flag, the hole
 * and par rows, and the menu dialog and options menu in auto, manual and developer modes. start
 * stores the developer-mode choice before run.start so the screen reads it. play confirms club 1
 * and then puts the player on the tee of hole 5, where course 11 is played. Map objects are found
 * by tag: 275 is the player marker, 276 the flag and polyline 1000 the line between them, and most
 * asserts compare them with positions from GolfData.tee and green.
 */
package com.valriza.watchdog.pip.golf;

import static com.valriza.watchdog.pip.golf.GolfData.CLUB1_LAT;
import static com.valriza.watchdog.pip.golf.GolfData.CLUB1_LNG;
import static com.valriza.watchdog.pip.golf.GolfData.green;
import static com.valriza.watchdog.pip.golf.GolfData.tee;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupMenu;

import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;
import net.daum.mf.map.api.MapView.MapType;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    private static AppRun start(boolean devMode) {
        AppRun run = new AppRun();
        run.installData();
        run.prefs.setBoolean("pref_dev_test_mode", devMode);
        return run.start();
    }

    /** Club 1 confirmed, then a fix on the tee of hole 5. */
    private static AppRun play(AppRun run) {
        run.gpsUntil(CLUB1_LAT + 0.001, CLUB1_LNG, 1);
        AppRun.click(AppRun.YES);
        run.gpsUntil(tee(5), CLUB1_LNG, 3);
        return run;
    }

    private static void assertAt(MapPoint point, double lat, double lng) {
        // A tolerance of 1e-6 degrees is about 0.1 m, so positions must match the data almost
        // exactly.
        assertEquals(lat, point.getMapPointGeoCoord().latitude, 1e-6);
        assertEquals(lng, point.getMapPointGeoCoord().longitude, 1e-6);
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock as well as running its tasks, so delayed work such as a
        // long press fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is recycled after dispatch and the looper idled, so each touch is handled
        // before the next one.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        AppRun.idle();
    }

    private static CharSequence[] menuItems(CaddieInfoActivity info) {
        info.menuButton.performClick();
        return shadowOf(AppRun.dialog()).getItems();
    }

    private static void pickMenu(CaddieInfoActivity info, int item) {
        // The dialog is opened first because the item click goes to the newest dialog.
        menuItems(info);
        shadowOf(AppRun.dialog()).clickOnItem(item);
        AppRun.idle();
    }

    @Test
    public void markersShowPlayerFlagAndAimLine() {
        AppRun run = play(start(false));
        MapView map = run.info.mapView;
        // With hole 5 played, the player marker is on the tee and the flag on the left green.
        assertAt(map.findPOIItemByTag(275).getMapPoint(), tee(5), CLUB1_LNG);
        assertAt(map.findPOIItemByTag(276).getMapPoint(), green(5), CLUB1_LNG);
        MapPoint[] line = map.findPolylineByTag(1000).getMapPoints();
        assertEquals(2, line.length);
        assertAt(line[0], tee(5), CLUB1_LNG);
        assertAt(line[1], green(5), CLUB1_LNG);

        // Without a destination the flag and the line go away, and a new fix moves only the player
        // marker.
        run.info.clearDestination();
        assertNull(map.findPolylineByTag(1000));
        assertNull(map.findPOIItemByTag(276));
        run.gps(tee(5) + 0.0001, CLUB1_LNG);
        assertAt(map.findPOIItemByTag(275).getMapPoint(), tee(5) + 0.0001, CLUB1_LNG);
        assertNull(map.findPolylineByTag(1000));

        run.info.holeNumberButton.performClick();
        // Opening the hole row and stepping back to hole 4 sets a new destination, which restores
        // the flag and puts the line's end on green(4).
        run.info.holePreButton.performClick();
        AppRun.idle();
        assertAt(map.findPOIItemByTag(276).getMapPoint(), green(4), CLUB1_LNG);
        assertAt(map.findPolylineByTag(1000).getMapPoints()[1], green(4), CLUB1_LNG);

        // Pausing removes every marker and the line.
        new Instrumentation().callActivityOnPause(run.info);
        assertEquals(0, map.getPOIItems().length);
        assertNull(map.findPolylineByTag(1000));
    }

    @Test
    public void mapStyleButtonTogglesAndIsRestored() {
        AppRun run = start(false);
        run.info.mapStyleButton.performClick();
        assertEquals(MapType.Hybrid, run.info.mapView.getMapType());
        assertTrue(run.info.mapStyleButton.isSelected());
        assertTrue(run.prefs.getBoolean("pref_golf_map_type", false));

        // A new screen reads the saved map type and shows it at once.
        CaddieInfoActivity again = Robolectric.buildActivity(CaddieInfoActivity.class).setup().get();
        assertEquals(MapType.Hybrid, again.mapView.getMapType());
        assertTrue(again.mapStyleButton.isSelected());

        again.mapStyleButton.performClick();
        assertEquals(MapType.Standard, again.mapView.getMapType());
        assertFalse(again.mapStyleButton.isSelected());
        assertFalse(run.prefs.getBoolean("pref_golf_map_type", true));
    }

    /**
     * Modes 1 to 3 each light one focus button, and mode 0 lights none.
     */
    private static void assertFocus(CaddieInfoActivity info, int mode) {
        assertEquals(mode, info.mapFocusMode);
        assertEquals(mode == 1, info.myLocationButton.isSelected());
        assertEquals(mode == 2, info.dstLocationButton.isSelected());
        assertEquals(mode == 3, info.allViewButton.isSelected());
    }

    @Test
    public void focusButtonsMoveMapUntilDragged() {
        AppRun run = play(start(false));
        CaddieInfoActivity info = run.info;
        MapView map = info.mapView;
        info.dstLocationButton.performClick();
        assertFocus(info, 2);
        assertAt(map.getMapCenterPoint(), green(5), CLUB1_LNG);
        info.allViewButton.performClick();
        assertFocus(info, 3);
        // The whole view centres on the midpoint of tee and flag: (37.516 + 37.5178) / 2 =
        // 37.5169.
        assertAt(map.getMapCenterPoint(), (tee(5) + green(5)) / 2, CLUB1_LNG);
        info.myLocationButton.performClick();
        assertFocus(info, 1);
        assertAt(map.getMapCenterPoint(), tee(5), CLUB1_LNG);
        // In mode 1 the centre follows each new fix.
        run.gps(tee(5) + 0.0001, CLUB1_LNG);
        assertAt(map.getMapCenterPoint(), tee(5) + 0.0001, CLUB1_LNG);

        // Dragging 100 px down moves the view north and drops the focus mode to 0, after which
        // fixes no longer move the centre.
        touch(map, MotionEvent.ACTION_DOWN, 100, 100);
        touch(map, MotionEvent.ACTION_MOVE, 100, 200);
        touch(map, MotionEvent.ACTION_UP, 100, 200);
        assertFocus(info, 0);
        MapPoint dragged = map.getMapCenterPoint();
        assertTrue(dragged.getMapPointGeoCoord().latitude > tee(5) + 0.0001);
        run.gps(tee(5) + 0.0002, CLUB1_LNG);
        assertAt(map.getMapCenterPoint(), dragged.getMapPointGeoCoord().latitude, CLUB1_LNG);
    }

    @Test
    public void mapTurnsTowardFlag() {
        AppRun run = start(false);
        MapView map = run.info.mapView;
        // A fresh screen opens at zoom level 12, facing north.
        assertEquals(12, map.getZoomLevel());
        assertEquals(0f, map.getMapRotationAngle(), 0f);

        play(run);
        // A fix 0.0003 degrees east of the tee puts the flag about 7.5 degrees west of north:
        // 0.0018 degrees north against about 0.00024 west once scaled by the cosine of the
        // latitude.
        run.gps(tee(5), CLUB1_LNG + 0.0003);
        Location player = new Location("");
        player.setLatitude(tee(5));
        player.setLongitude(CLUB1_LNG + 0.0003);
        Location flag = new Location("");
        flag.setLatitude(green(5));
        flag.setLongitude(CLUB1_LNG);
        // bearingTo counts degrees east of north, so this north-west flag gives a negative
        // bearing, and toFlag > 1 checks that the map really turned.
        float toFlag = -player.bearingTo(flag);
        assertTrue(toFlag > 1);
        assertEquals(toFlag, map.getMapRotationAngle(), 0.01f);

        // After the rotation is reset, a long press held past the system timeout turns the map
        // back toward the flag.
        map.setMapRotationAngle(0, false);
        touch(map, MotionEvent.ACTION_DOWN, 50, 50);
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(toFlag, map.getMapRotationAngle(), 0.01f);
    }

    @Test
    public void holeAndParRowsAndParColours() {
        AppRun run = play(start(false));
        CaddieInfoActivity info = run.info;
        assertEquals("5", info.holeNumberButton.getText().toString());
        // The HDCP of hole 5 is 2 * 5 - 1 = 9, from GolfData.
        assertEquals("9", info.hdcpNumberLabel.getText().toString());
        info.holeNumberButton.performClick();
        assertEquals(View.VISIBLE, info.holeSetLayout.getVisibility());
        assertEquals(View.GONE, info.holeLabel.getVisibility());
        // Opening the par row closes the hole row, so only one row is open at a time.
        info.parNumberButton.performClick();
        assertEquals(View.INVISIBLE, info.holeSetLayout.getVisibility());
        assertEquals(View.VISIBLE, info.holeLabel.getVisibility());
        assertEquals(View.VISIBLE, info.parSetLayout.getVisibility());
        assertEquals(View.GONE, info.parLabel.getVisibility());

        // For par 4, the count is red for 1 to 3 strokes, yellow at par and green at 5.
        int[] colours = {Color.RED, Color.RED, Color.RED, Color.YELLOW, Color.GREEN};
        for (int strokes = 1; strokes <= 5; strokes++) {
            // Each round presses plus twice and expects the count to be one higher; the clock then
            // advances a second before the next round.
            info.parPlusButton.performClick();
            info.parPlusButton.performClick();
            AppRun.idle();
            assertEquals("4/" + strokes, info.parNumberButton.getText().toString());
            assertEquals(colours[strokes - 1], info.parNumberButton.getCurrentTextColor());
            idleFor(1000);
        }
        info.parNumberButton.performClick();
        assertEquals(View.INVISIBLE, info.parSetLayout.getVisibility());
        assertEquals(View.VISIBLE, info.parLabel.getVisibility());

        // A response broadcast with ActivityActCode 0 and Shot_Cnt 1 resets the par row to 0/1 in
        // white and clears the HDCP.
        Intent hole = new Intent("LOCATION_SERVICE_RESPONSE");
        hole.putExtra("ActivityActCode", 0);
        hole.putExtra("Shot_Cnt", 1);
        run.app.sendBroadcast(hole);
        AppRun.idle();
        assertEquals("0/1", info.parNumberButton.getText().toString());
        assertEquals(Color.WHITE, info.parNumberButton.getCurrentTextColor());
        assertEquals("-", info.hdcpNumberLabel.getText().toString());
    }

    @Test
    public void menuDialogWithoutClub() {
        AppRun run = start(false);
        CaddieInfoActivity info = run.info;
        assertArrayEquals(new CharSequence[] {"Detect club", "Detect hole", "Manual mode", "Change unit"},
                menuItems(info));
        // Without a detected club, Detect hole and Change unit only show toasts.
        shadowOf(AppRun.dialog()).clickOnItem(1);
        assertEquals("No club detected yet.", ShadowToast.getTextOfLatestToast());
        pickMenu(info, 3);
        assertEquals("No club selected yet.", ShadowToast.getTextOfLatestToast());

        // Manual mode is stored as auto detection off; it changes the title and the service state
        // and swaps the menu to the manual items.
        pickMenu(info, 2);
        assertFalse(run.prefs.getBoolean("pref_set_detect_mode", true));
        assertEquals("Manual mode", info.courseTitleView.getText().toString());
        assertFalse(run.service.bAutoDetectMode);
        assertEquals(DeviceState.DEV_STATE_MANUALSET, run.service.iDeviceState);
        assertArrayEquals(new CharSequence[] {"Select club", "Select course", "Auto mode", "Change unit"},
                menuItems(info));
        shadowOf(AppRun.dialog()).clickOnItem(1);
        assertEquals("No club selected yet.", ShadowToast.getTextOfLatestToast());
        pickMenu(info, 0);
        assertEquals(SelClub.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuDialogWithClub() {
        AppRun run = play(start(false));
        CaddieInfoActivity info = run.info;
        pickMenu(info, 3);
        // Change unit switches the service to yards, and the green distance then ends in yd.
        assertTrue(run.service.bYardUnit);
        assertTrue(info.greenDistanceButton.getText().toString().endsWith(" yd"));

        // Detect hole removes the flag and returns detection to status 2, and Detect club goes
        // back to status 0.
        pickMenu(info, 1);
        assertNull(info.mapView.findPOIItemByTag(276));
        assertEquals(2, run.service.getDetectStatus());
        assertEquals(DeviceState.DEV_STATE_HOLEDETECT, run.host.shown.state);

        pickMenu(info, 0);
        assertEquals(0, run.service.getDetectStatus());
        assertEquals(DeviceState.DEV_STATE_CLUBDETECT, run.host.shown.state);
    }

    @Test
    public void manualCourseMenuOpensSavedClub() {
        AppRun run = start(false);
        pickMenu(run.info, 2);
        Intent pick = new Intent("MAP_ACTIVITY_REQUEST");
        // The broadcast stores club 1 and course 11 as the manual choice. The clock is advanced so
        // it is handled, and Select course then opens SelCourse for that club only, in area Seoul.
        pick.putExtra("ServiceActCode", 22);
        pick.putExtra("selClubID", 1L);
        pick.putExtra("selCourseID", 11L);
        run.app.sendBroadcast(pick);
        idleFor(200);
        pickMenu(run.info, 1);
        Intent course = shadowOf(run.info).getNextStartedActivity();
        assertEquals(SelCourse.class.getName(), course.getComponent().getClassName());
        assertEquals(1L, course.getLongExtra("selClubID", 0));
        assertTrue(course.getBooleanExtra("selCourseOnly", false));
        assertEquals("Seoul", course.getStringExtra("selAENAME"));
    }

    @Test
    public void devMenuTogglesTracking() {
        // Developer mode adds a fifth item whose label names the next tracking action.
        AppRun run = start(true);
        CharSequence[] items = menuItems(run.info);
        assertEquals(5, items.length);
        assertEquals("Start Tracking", items[4]);
        shadowOf(AppRun.dialog()).clickOnItem(4);
        AppRun.idle();
        assertEquals("Start Tracking", ShadowToast.getTextOfLatestToast());
        assertTrue(run.service.bTracking);
        assertEquals("Stop Tracking", menuItems(run.info)[4]);
        shadowOf(AppRun.dialog()).clickOnItem(4);
        AppRun.idle();
        assertEquals("Stop Tracking", ShadowToast.getTextOfLatestToast());
        assertFalse(run.service.bTracking);
    }

    @Test
    public void trackingItemAppearsWhenTestModeIsTurnedOnLater() {
        AppRun run = start(false);
        CaddieInfoActivity info = run.info;
        // The options menu is built by hand on a popup menu so its items can be read.
        Menu menu = new PopupMenu(info, info.menuButton).getMenu();
        info.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(5));
        // Developer mode is turned on between pause and resume, and onPrepareOptionsMenu then adds
        // the tracking item without the menu being rebuilt.
        new Instrumentation().callActivityOnPause(info);
        run.prefs.setBoolean("pref_dev_test_mode", true);
        new Instrumentation().callActivityOnResume(info);
        info.onPrepareOptionsMenu(menu);
        assertEquals("Start Tracking", menu.findItem(5).getTitle().toString());
    }

    @Test
    public void optionsMenuFollowsModeAndClub() {
        AppRun run = start(true);
        CaddieInfoActivity info = run.info;
        Menu menu = new PopupMenu(info, info.menuButton).getMenu();
        info.onCreateOptionsMenu(menu);
        info.onPrepareOptionsMenu(menu);
        // The option ids follow the dialog order: 1 club, 2 hole, 3 mode, 4 unit and 5 tracking,
        // with item 2 hidden until a club is found.
        assertEquals("Detect club", menu.findItem(1).getTitle().toString());
        assertFalse(menu.findItem(2).isVisible());
        assertEquals("Start Tracking", menu.findItem(5).getTitle().toString());
        shadowOf(info).clickMenuItem(4);
        assertEquals("No club selected yet.", ShadowToast.getTextOfLatestToast());
        shadowOf(info).clickMenuItem(5);
        AppRun.idle();
        assertTrue(run.service.bTracking);
        info.onPrepareOptionsMenu(menu);
        assertEquals("Stop Tracking", menu.findItem(5).getTitle().toString());

        // Once club 1 is played, the hole item shows and the unit item switches to yards.
        play(run);
        info.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(2).isVisible());
        shadowOf(info).clickMenuItem(4);
        AppRun.idle();
        assertTrue(run.service.bYardUnit);
        shadowOf(info).clickMenuItem(2);
        AppRun.idle();
        assertEquals(2, run.service.getDetectStatus());
        shadowOf(info).clickMenuItem(1);
        AppRun.idle();
        assertEquals(0, run.service.getDetectStatus());

        // Item 3 switches to manual mode, after which item 1 becomes Select club and opens the
        // club picker.
        shadowOf(info).clickMenuItem(3);
        AppRun.idle();
        assertEquals(DeviceState.DEV_STATE_MANUALSET, run.service.iDeviceState);
        info.onPrepareOptionsMenu(menu);
        assertEquals("Select club", menu.findItem(1).getTitle().toString());
        assertFalse(menu.findItem(2).isVisible());
        shadowOf(info).clickMenuItem(1);
        assertEquals(SelClub.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
