/*
 * Robolectric tests drive the caddie service through one AppRun per test: they feed GPS fixes,
 * answer dialogs, tap buttons or menu items, then check the service's detect status, the info
 * screen's views and the last state sent to the watch host. Each fix is placed at a metre offset
 * from GolfData's club, tee and green coordinates, so the expected distances follow straight from
 * those offsets. Detection runs on ClubDetectThread and HoleDetectThread, so helpers wait for
 * those threads to end and then idle the loopers before any assertion reads a result. Every test
 * starts from data installed and the service started, with no fix given yet.
 */
package com.valriza.watchdog.pip.golf;

import static com.valriza.watchdog.pip.golf.GolfData.CLUB1_LAT;
import static com.valriza.watchdog.pip.golf.GolfData.CLUB1_LNG;
import static com.valriza.watchdog.pip.golf.GolfData.green;
import static com.valriza.watchdog.pip.golf.GolfData.tee;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import net.daum.mf.map.api.MapPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /** Degrees of latitude per metre at the clubs; degrees of longitude per metre at club 1. */
    private static final double M = 0.001 / 110.987, EAST = 0.001 / 88.425;

    /**
     * Harness for one test; the helpers read its service, info activity, watch host and prefs.
     */
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        // Installing comes before start, so the service is already running on the installed data
        // when a test begins.
        run.installData();
        run.start();
    }

    /**
     * The tests read 0 as detecting a club (also manual mode without a course), 2 as detecting a
     * hole after the club is confirmed, 3 as playing a hole and 4 as having moved off it.
     */
    private int state() {
        return run.service.getDetectStatus();
    }

    /**
     * The expectations show the format: green side (L, R or S), unit (M or Y), a three-character
     * distance, two-digit hole, then par; "LM200023" is left green, metres, 200, hole 02, par 3.
     */
    private String watch() {
        return run.host.shown.actInfo;
    }

    private String title() {
        return run.info.courseTitleView.getText().toString();
    }

    private String distance() {
        return run.info.greenDistanceButton.getText().toString();
    }

    /** Waits until no detect thread runs and what they posted is handled. */
    private static void settle() {
        // Every live thread is checked, so detect threads started by any earlier fix are awaited;
        // idle then runs what they posted to the main looper.
        AppRun.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof ClubDetectThread || t instanceof HoleDetectThread));
        AppRun.idle();
    }

    /**
     * One fix, then the wait, so the assertions that follow see the detection result for this fix.
     */
    private void fix(double lat, double lng) {
        run.gps(lat, lng);
        settle();
    }

    /** n fixes 2 m apart going north, the last at lat, lng. */
    private void walkTo(double lat, double lng, int n) {
        // Counting i down makes the first fix the furthest south; n = 6 gives fixes 10, 8, 6, 4, 2
        // and 0 m south of lat. The wait runs only once, after the last fix.
        for (int i = n - 1; i >= 0; i--) {
            run.gps(lat - 2 * i * M, lng);
        }
        settle();
    }

    private void toHole(int hole) {
        // Fixes at club 1's centre come first and the club is confirmed with Yes; then fixes at
        // the hole's tee on the same longitude.
        run.gpsUntil(CLUB1_LAT, CLUB1_LNG, 1);
        AppRun.click(AppRun.YES);
        run.gpsUntil(tee(hole), CLUB1_LNG, 3);
    }

    private void tap(int id) {
        run.info.findViewById(id).performClick();
        // Idling the main looper for a second also runs posts delayed up to that time, not only
        // ones due now.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void menu(int item) {
        // The tests use item 3 to switch between manual and automatic detection and item 4 to
        // switch between metres and yards.
        shadowOf(run.info).clickMenuItem(item);
        AppRun.idle();
    }

    private MapPoint.GeoCoordinate flag() {
        // Tag 276 is the single item left on the map once the flags view is off; these tests read
        // it as the green flag.
        return run.info.mapView.findPOIItemByTag(276).getMapPoint().getMapPointGeoCoord();
    }

    @Test
    public void fixNearClubAsksToConfirmItAndFarFixKeepsDetecting() {
        // This fix is far from club 1, so no club is found and the played club stays "EMPTY".
        fix(36.0, 128.0);
        assertEquals(0, state());
        assertEquals("EMPTY", run.service.m_strPlayedClub);
        // 300 m north of club 1 lies inside the club detection boundary, so club 1 is proposed and
        // the confirm dialog appears.
        run.gpsUntil(CLUB1_LAT + 300 * M, CLUB1_LNG, 1);
        assertEquals(1L, run.service.lPlayedClubCode);
        assertEquals("<한강 CC> Is this the club you are playing?", shadowOf(AppRun.dialog()).getMessage());
        assertEquals("한강 CC/Detecting course…", title());
    }

    @Test
    public void confirmDialogYesNoAndManual() {
        run.gpsUntil(CLUB1_LAT, CLUB1_LNG, 1);
        // Neutral rejects the proposal but leaves automatic detection on: status returns to 0 and
        // the watch shows club detection.
        AppRun.click(AppRun.NEUTRAL);
        assertEquals(0, state());
        assertEquals("Detecting club…", title());
        assertEquals(DeviceState.DEV_STATE_CLUBDETECT, run.host.shown.state);

        run.gpsUntil(CLUB1_LAT, CLUB1_LNG, 1);
        AppRun.click(AppRun.YES);
        assertEquals(2, state());
        assertEquals(DeviceState.DEV_STATE_HOLEDETECT, run.host.shown.state);
        assertEquals("한강 CC", run.host.shown.stateBuf);

        // Menu item 1 starts club detection over; answering No to the next prompt turns automatic
        // detection off and stores that choice in prefs.
        menu(1);
        run.gpsUntil(CLUB1_LAT, CLUB1_LNG, 1);
        AppRun.click(AppRun.NO);
        assertFalse(run.prefs.getBoolean("pref_set_detect_mode", true));
        assertFalse(run.service.bAutoDetectMode);
        assertEquals(0, state());
        assertEquals("Manual mode", title());
        assertEquals(DeviceState.DEV_STATE_MANUALSET, run.host.shown.state);
    }

    @Test
    public void fixAtTeeFindsHoleAndShowsItOnScreenAndWatch() {
        // Hole 2 has two greens; the left one is used first, and its flag sits 200 m north of the
        // tee on club 1's longitude.
        toHole(2);
        assertEquals("한강 CC / 동 코스 Course", title());
        assertEquals("2", run.info.holeNumberButton.getText().toString());
        assertEquals("3/0", run.info.parNumberButton.getText().toString());
        assertEquals("3", run.info.hdcpNumberLabel.getText().toString());
        assertEquals("Left green", run.info.greenLabel.getText().toString());
        assertEquals("200 m", distance());
        assertEquals(green(2), flag().latitude, 1e-9);
        assertEquals(CLUB1_LNG, flag().longitude, 1e-9);
        assertEquals("LM200023", watch());
        assertEquals("동 코스", run.host.shown.actDetail);
        assertEquals(DeviceState.DEV_STATE_AUTOPLAY, run.host.shown.state);
    }

    @Test
    public void distanceFollowsThePlayer() {
        // The watch string changes only in its distance field: 200, 120, then "***" when near the
        // green.
        toHole(5);
        assertEquals("SM200054", watch());
        fix(green(5) - 120 * M, CLUB1_LNG);
        assertEquals("120 m", distance());
        assertEquals("SM120054", watch());
        fix(green(5) - 10 * M, CLUB1_LNG);
        assertEquals("Near Green", distance());
        assertEquals("SM***054", watch());
        // 1500 m still shows on screen, but the watch has only three characters for it and sends
        // "---".
        fix(green(5) + 1500 * M, CLUB1_LNG);
        assertEquals("1500 m", distance());
        assertEquals("SM---054", watch());
    }

    @Test
    public void playMovesToNextHoleAndLeavesClub() {
        toHole(1);
        // Status goes from 3 at 10 m before green 1 to 4 at 40 m past it.
        fix(green(1) - 10 * M, CLUB1_LNG);
        assertEquals(3, state());
        fix(green(1) + 40 * M, CLUB1_LNG);
        assertEquals(4, state());
        // The last of these fixes is 20 m south of tee 2, which does not yet start hole 2; the
        // next fix, at 18 m, does.
        walkTo(tee(2) - 20 * M, CLUB1_LNG, 6);
        assertEquals(4, state());
        assertEquals(1, run.service.iPlayedHole);
        fix(tee(2) - 18 * M, CLUB1_LNG);
        assertEquals(3, state());
        assertEquals(2, run.service.iPlayedHole);
        assertEquals("2", run.info.holeNumberButton.getText().toString());

        // 900 m west of green 2 is past the hole but not yet away from the club, so status stays
        // 4. The next fix, 2 m north, leaves the club: status 0 and club "EMPTY".
        fix(green(2), CLUB1_LNG - 900 * EAST);
        assertEquals(4, state());
        walkTo(green(2), CLUB1_LNG - 900 * EAST, 6);
        assertEquals(4, state());
        fix(green(2) + 2 * M, CLUB1_LNG - 900 * EAST);
        assertEquals(0, state());
        assertEquals("EMPTY", run.service.m_strPlayedClub);
        // After leaving the club, detection starts again from the club search: fixes at club 1's
        // centre find club 1 again.
        run.gpsUntil(CLUB1_LAT, CLUB1_LNG, 1);
    }

    @Test
    public void holeChangesFromScreenAndWatchStayWithinTheCourse() {
        toHole(4);
        // From hole 4 the watch gets 644 m, the distance from the player, still at tee 4, to green
        // 5.
        tap(R.id.HoleNextButton);
        assertEquals("5", run.info.holeNumberButton.getText().toString());
        assertEquals("SM644054", watch());
        // Hole 5 is the course's last, so a second Next leaves the hole at 5.
        tap(R.id.HoleNextButton);
        assertEquals(5, run.service.iPlayedHole);
        tap(R.id.HolePreButton);
        assertEquals("4", run.info.holeNumberButton.getText().toString());
        // Four Previous presses from the watch starting at hole 4 stop at hole 1; distance to
        // green 1 from tee 4 shows "---".
        for (int i = 0; i < 4; i++) {
            run.host.previousHole();
            AppRun.idle();
        }
        assertEquals("1", run.info.holeNumberButton.getText().toString());
        assertEquals("SM---014", watch());
        run.host.nextHole();
        AppRun.idle();
        assertEquals("2", run.info.holeNumberButton.getText().toString());
        assertEquals("LM688023", watch());
    }

    @Test
    public void shotCountStaysWithinZeroAndTwicePar() {
        toHole(2);
        // On a par-3 hole the count stays at 0 when lowered from 0 and stops at 6, twice par,
        // after seven raises.
        tap(R.id.parMinusButton);
        assertEquals("3/0", run.info.parNumberButton.getText().toString());
        for (int i = 0; i < 7; i++) {
            tap(R.id.parPlusButton);
        }
        assertEquals("3/6", run.info.parNumberButton.getText().toString());
        tap(R.id.parMinusButton);
        assertEquals("3/5", run.info.parNumberButton.getText().toString());
        // Moving to hole 3 resets the count to 0 and shows that hole's par of 5.
        run.host.nextHole();
        AppRun.idle();
        assertEquals("5/0", run.info.parNumberButton.getText().toString());
    }

    @Test
    public void greenSwapsOnlyOnTwoGreenHoles() {
        toHole(2);
        assertTrue(run.info.greenDistanceButton.isClickable());
        // Swapping to the right green moves the flag 0.0004° east, and the distance from the tee
        // becomes 203 m.
        tap(R.id.btn_GreenDistance);
        assertEquals("Right green", run.info.greenLabel.getText().toString());
        assertEquals(CLUB1_LNG + 0.0004, flag().longitude, 1e-9);
        assertEquals("203 m", distance());
        assertEquals("RM203023", watch());
        // Neither of these touch points changes the green; the touch at (56, 73) swaps back to the
        // left one.
        run.host.touch(55, 80);
        run.host.touch(80, 72);
        AppRun.idle();
        assertEquals("RM203023", watch());
        run.host.touch(56, 73);
        AppRun.idle();
        assertEquals("LM200023", watch());
        assertEquals("Left green", run.info.greenLabel.getText().toString());

        // Hole 3 has one green: the button stops being clickable, and neither the button nor a
        // touch selects a right green.
        run.host.nextHole();
        AppRun.idle();
        assertFalse(run.info.greenDistanceButton.isClickable());
        tap(R.id.btn_GreenDistance);
        run.host.touch(80, 80);
        AppRun.idle();
        assertFalse(run.service.bRightGreen);
        assertEquals("Green", run.info.greenLabel.getText().toString());
        assertEquals('S', watch().charAt(0));
    }

    @Test
    public void rightGreenOfEarlierHoleIsNotMeasuredOnSingleGreenHole() {
        toHole(2);
        // Right green is chosen on hole 2; on single-green hole 3, a fix 10 m before its green
        // still makes status 3.
        tap(R.id.btn_GreenDistance);
        assertTrue(run.service.bRightGreen);
        run.host.nextHole();
        AppRun.idle();
        fix(green(3) - 10 * M, CLUB1_LNG);
        assertEquals(3, state());
    }

    @Test
    public void unitChangeIsShownAndSaved() {
        toHole(5);
        // Each unit change updates the saved preference, the screen and the watch at once, without
        // a new fix.
        menu(4);
        assertTrue(run.prefs.getBoolean("pref_set_unit_mode", false));
        assertEquals("218 yd", distance());
        assertEquals("SY218054", watch());
        menu(4);
        assertFalse(run.prefs.getBoolean("pref_set_unit_mode", true));
        assertEquals("200 m", distance());
        assertEquals("SM200054", watch());
    }

    @Test
    public void modeChangeSwitchesBetweenManualAndAutoDetection() {
        toHole(5);
        // In manual mode a fix at the club centre does not start club detection; status stays 0.
        menu(3);
        assertFalse(run.service.bAutoDetectMode);
        assertEquals(0, state());
        assertEquals(DeviceState.DEV_STATE_MANUALSET, run.host.shown.state);
        assertEquals("Manual mode", title());
        fix(CLUB1_LAT, CLUB1_LNG);
        assertEquals(0, state());
        // Switching back stores auto mode and restarts club detection, so later fixes at the club
        // find club 1.
        menu(3);
        assertTrue(run.prefs.getBoolean("pref_set_detect_mode", false));
        assertEquals(DeviceState.DEV_STATE_CLUBDETECT, run.host.shown.state);
        assertEquals("Detecting club…", title());
        run.gpsUntil(CLUB1_LAT, CLUB1_LNG, 1);
    }

    @Test
    public void watchRefreshResendsWhatItShows() {
        // Clearing shown first proves that refresh itself resends the state; before any club is
        // found it is club detection with "LM000000".
        run.host.shown = null;
        run.host.refresh();
        AppRun.idle();
        assertEquals(DeviceState.DEV_STATE_CLUBDETECT, run.host.shown.state);
        assertEquals("LM000000", watch());
        toHole(5);
        run.host.shown = null;
        run.host.refresh();
        AppRun.idle();
        assertEquals("SM200054", watch());
        assertEquals("동 코스", run.host.shown.actDetail);
        assertEquals(DeviceState.DEV_STATE_AUTOPLAY, run.host.shown.state);
        run.host.shown = null;
        // A PLUGIN_COMMAND broadcast to the service resends the same data as refresh does.
        run.service.sendBroadcast(new Intent("PLUGIN_COMMAND"));
        AppRun.idle();
        assertEquals("SM200054", watch());
    }

    @Test
    public void manualChoiceLoadsTheCourseAndUnknownClubShowsError() {
        // Manual mode first, so item 1 opens the club list instead of restarting detection.
        menu(3);
        menu(1);
        assertEquals(SelClub.class.getName(), shadowOf(run.info).getNextStartedActivity().getComponent().getClassName());
        Intent pick = new Intent(run.app, SelCourse.class).putExtra("selCourseOnly", false).putExtra("selClubID", 1L)
                .putExtra("selClubNAME", "한강 CC").putExtra("selAENAME", "Seoul");
        // The course list is built with the club extras, and item 1 is course 12 of club 1; the
        // service then plays it by hand with "???" as the distance until it measures one.
        SelCourse courses = Robolectric.buildActivity(SelCourse.class, pick).setup().get();
        ((ListView) courses.findViewById(R.id.list)).performItemClick(null, 1, 1);
        AppRun.waitFor(() -> run.host.shown.state == DeviceState.DEV_STATE_MANUALPLAY);
        assertEquals(3, state());
        assertEquals("SM???014", watch());
        assertEquals("서 코스", run.host.shown.actDetail);
        assertEquals("한강 CC / 서 코스 Course", title());
        assertEquals(12L, run.prefs.getLong("pref_manual_course_id", 0L));
        assertEquals(1L, run.prefs.getLong("pref_manual_club_id", 0L));
        assertEquals("Seoul", run.prefs.getString("pref_manual_aename"));

        // Act code 22 with club 9 and course 91, which are not in the data, shows the error
        // dialog, resets status to 0 and clears the saved club to 0.
        run.app.sendBroadcast(new Intent("MAP_ACTIVITY_REQUEST").putExtra("ServiceActCode", 22)
                .putExtra("selClubID", 9L).putExtra("selCourseID", 91L));
        AppRun.idle();
        assertEquals("Select the club and course from the menu.", shadowOf(AppRun.dialog()).getMessage());
        assertEquals(0, state());
        assertEquals(0L, run.prefs.getLong("pref_manual_club_id", 1L));
    }

    @Test
    public void restartedServiceResumesSavedPlay() {
        toHole(2);
        run.host.nextHole();
        AppRun.idle();
        // A new service started after play moved on to hole 3 restores club, course and hole from
        // saved prefs; with no fix yet its watch buffer carries "???".
        CaddieService again = Robolectric.buildService(CaddieService.class).create().startCommand(0, 2).get();
        assertEquals(3, again.getDetectStatus());
        assertEquals("한강 CC", again.m_strPlayedClub);
        assertEquals("동 코스", again.m_strSelectedCourse);
        assertEquals(3, again.iPlayedHole);
        assertEquals("SM???035", again.mInfoBuffer.toString());
    }

    @Test
    public void exitStopsTheService() {
        toHole(5);
        NotificationManager notifications = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is up while playing; destroying the service removes it.
        assertEquals(1, shadowOf(notifications).size());
        run.info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Stop the caddie and exit?", shadowOf(AppRun.dialog()).getMessage());
        AppRun.click(AppRun.YES);
        assertNotNull(shadowOf(run.app).getNextStoppedService());
        assertTrue(run.info.isFinishing());
        // Destroying resets the saved status and hole to 0 and sends the watch the no-location
        // state.
        run.serviceController.destroy();
        AppRun.idle();
        assertEquals(DeviceState.DEV_STATE_NOLOCATION, run.host.shown.state);
        assertEquals(0, run.prefs.getInt("pref_pre_detect_status", 3));
        assertEquals(0, run.prefs.getInt("pref_pre_detect_hole", 5));
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(CaddieService.running);
    }

    @Test
    public void detectionBoundaries() {
        // 1610 m south of club 1 is outside club detection and 1590 m is inside, so the boundary
        // lies between them.
        fix(CLUB1_LAT - 1610 * M, CLUB1_LNG);
        assertEquals(0, state());
        run.gpsUntil(CLUB1_LAT - 1590 * M, CLUB1_LNG, 1);
        AppRun.click(AppRun.YES);
        // 16 m north of tee 3 does not start the hole, while fixes 14 m south of it do.
        fix(tee(3) + 16 * M, CLUB1_LNG);
        assertEquals(2, state());
        run.gpsUntil(tee(3) - 14 * M, CLUB1_LNG, 3);
        assertEquals(3, run.service.iPlayedHole);
        // The hole is kept at 29 m south of the tee and left at 31 m.
        fix(tee(3) - 29 * M, CLUB1_LNG);
        assertEquals(3, state());
        fix(tee(3) - 31 * M, CLUB1_LNG);
        assertEquals(4, state());
        // Walking 590 m west keeps the club and 610 m loses it, matching the 600 m club-over
        // default shown in settings.
        walkTo(tee(3), CLUB1_LNG - 590 * EAST, 7);
        assertEquals(4, state());
        walkTo(tee(3), CLUB1_LNG - 610 * EAST, 7);
        assertEquals(0, state());
    }

    @Test
    public void holeChangesStopAtTheDetectedCoursesLastHole() {
        run.gpsUntil(CLUB1_LAT, CLUB1_LNG, 1);
        AppRun.click(AppRun.YES);
        // 0.01° east of club 1 puts the tee fix on the other course, course 12, whose last hole is
        // 3, so Next stays at 3.
        run.gpsUntil(tee(3), CLUB1_LNG + 0.01, 3);
        assertEquals("서 코스", run.service.m_strSelectedCourse);
        run.host.nextHole();
        AppRun.idle();
        assertEquals(3, run.service.iPlayedHole);
        assertEquals(12L, run.service.lPlayedCourseCode);
    }

    @Test
    public void distanceRoundingAndPadding() {
        toHole(5);
        // 20.3 m past green 5 still counts as near the green, while 20.7 m shows the rounded 21 m,
        // padded to "021" on the watch.
        fix(green(5) + 20.3 * M, CLUB1_LNG);
        assertEquals("Near Green", distance());
        assertEquals("SM***054", watch());
        fix(green(5) + 20.7 * M, CLUB1_LNG);
        assertEquals("21 m", distance());
        assertEquals("SM021054", watch());
        // 999.3 m rounds to 999 and fits three digits; 999.7 m rounds to 1000, so the watch gets
        // "---".
        fix(green(5) + 999.3 * M, CLUB1_LNG);
        assertEquals("SM999054", watch());
        fix(green(5) + 999.7 * M, CLUB1_LNG);
        assertEquals("1000 m", distance());
        assertEquals("SM---054", watch());
        menu(4);
        // In yards 19.4 m is still near the green and 19.8 m shows 22 yd.
        fix(green(5) + 19.4 * M, CLUB1_LNG);
        assertEquals("Near Green", distance());
        fix(green(5) + 19.8 * M, CLUB1_LNG);
        assertEquals("22 yd", distance());
        assertEquals("SY022054", watch());
    }

    @Test
    public void watchGetsPlayDataOnlyWhileConnected() {
        toHole(5);
        // With pref_golf_state set to 1 the screen follows the new fix, but the watch keeps its
        // last distance.
        run.prefs.setInt("pref_golf_state", 1);
        fix(green(5) - 100 * M, CLUB1_LNG);
        assertEquals("100 m", distance());
        assertEquals("SM200054", watch());
    }

    @Test
    public void restoreFallsBackWhenSavedPlayIsIncomplete() {
        // Saved status 2 with known club 1 resumes hole detection and reloads the area name.
        run.prefs.setInt("pref_pre_detect_status", 2);
        run.prefs.setLong("pref_pre_detect_club", 1L);
        CaddieService holeDetecting = Robolectric.buildService(CaddieService.class).create().startCommand(0, 2).get();
        assertEquals(2, holeDetecting.getDetectStatus());
        assertEquals("Seoul", holeDetecting.m_strDetectedAreaName);
        // Saved status 3 with club 7, which is not in the data, falls back to club detection with
        // "EMPTY".
        run.prefs.setInt("pref_pre_detect_status", 3);
        run.prefs.setLong("pref_pre_detect_club", 7L);
        CaddieService unknown = Robolectric.buildService(CaddieService.class).create().startCommand(0, 3).get();
        assertEquals(0, unknown.getDetectStatus());
        assertEquals("EMPTY", unknown.m_strPlayedClub);
    }
}
