/*
 * Tests the manual club and course pickers, SelClub and SelCourse, which are reached from the map
 * screen's menu dialog. Each test gets a fresh AppRun through the instance field. openClubList
 * installs the golf data and turns off auto detection before start, so menu item 0 opens the club
 * picker, then builds SelClub from the intent the map screen started. Lists are read and clicked
 * through the helpers. A pick on the course list hands the course to the service, which the tests
 * check through run.service and run.host.
 */
package com.valriza.watchdog.pip.golf;

import static com.valriza.watchdog.pip.golf.AppRun.dialog;
import static com.valriza.watchdog.pip.golf.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManualChoiceTest {

    private final AppRun run = new AppRun();

    /**
     * Returns the intent of the activity that the chosen menu item started, or null when none was
     * started.
     */
    private Intent fromMapMenu(int item) {
        run.info.findViewById(R.id.imgBtnMenu).performClick();
        shadowOf(dialog()).clickOnItem(item);
        idle();
        return shadowOf(run.info).getNextStartedActivity();
    }

    private SelClub openClubList() {
        run.installData();
        run.prefs.setBoolean("pref_set_detect_mode", false);
        run.start();
        Intent intent = fromMapMenu(0);
        assertEquals(SelClub.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SelClub.class, intent).setup().get();
    }

    private static ListView list(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Robolectric creates the row views only after populateItems, so getChildAt would find
        // nothing without it.
        shadowOf(list).populateItems();
        return list;
    }

    private static List<String> names(Activity activity) {
        ListView list = list(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtItem)).getText().toString());
        }
        return names;
    }

    private static void pick(Activity activity, int position) {
        ListView list = list(activity);
        // The row position is passed as the id as well.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private static void back(Activity activity) {
        // Only the key-down event is sent, and the screen must act on it alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void clubListNamesAndSortsByDeviceCountry() {
        SelClub club = openClubList();
        Locale device = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally to keep later tests
        // unaffected.
        try {
            assertEquals(Arrays.asList("한강 CC", "해운대 GC"), names(club));
            Locale.setDefault(Locale.KOREA);
            // Under the Korean locale the English names are listed, sorted alphabetically.
            assertEquals(Arrays.asList("Haeundae GC", "Hangang CC"),
                    names(Robolectric.buildActivity(SelClub.class).setup().get()));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void searchFiltersByInitialConsonants() {
        SelClub club = openClubList();
        // Initial consonants alone match: ㅎㄱ matches only 한강 CC and ㅎㅇ only 해운대 GC.
        club.searchEdit.setText("ㅎㄱ");
        assertEquals(Arrays.asList("한강 CC"), names(club));
        club.searchEdit.setText("ㅎㅇ");
        assertEquals(Arrays.asList("해운대 GC"), names(club));
        // Full syllables, initial consonants and Latin letters can be mixed, and the lowercase c
        // still matches CC.
        club.searchEdit.setText("한ㄱ c");
        assertEquals(Arrays.asList("한강 CC"), names(club));
        club.searchEdit.setText("해운대 G");
        assertEquals(Arrays.asList("해운대 GC"), names(club));
        club.searchEdit.setText("");
        assertEquals(2, names(club).size());

        InputMethodManager imm = club.getSystemService(InputMethodManager.class);
        imm.showSoftInput(club.searchEdit, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // The search field consumes Enter and hides the soft keyboard.
        assertTrue(club.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    private Intent pickFirstClub() {
        SelClub club = openClubList();
        pick(club, 0);
        // Picking a club closes the club list as it opens the course list.
        assertTrue(club.isFinishing());
        return shadowOf(club).getNextStartedActivity();
    }

    @Test
    public void pickedClubAndCourseArePlayed() {
        Intent intent = pickFirstClub();
        assertEquals(SelCourse.class.getName(), intent.getComponent().getClassName());
        assertEquals(1L, intent.getLongExtra("selClubID", 0));
        assertEquals("한강 CC", intent.getStringExtra("selClubNAME"));
        assertEquals("Seoul", intent.getStringExtra("selAENAME"));

        SelCourse course = Robolectric.buildActivity(SelCourse.class, intent).setup().get();
        assertEquals(Arrays.asList("동 코스", "서 코스"), names(course));
        // Position 1 is course 12, which manual play starts at hole 1 with detect status 3.
        pick(course, 1);
        assertTrue(course.isFinishing());
        AppRun.waitFor(() -> run.host.shown.state == DeviceState.DEV_STATE_MANUALPLAY);
        assertEquals(3, run.service.getDetectStatus());
        assertEquals(12L, run.service.lPlayedCourseCode);
        assertEquals(1, run.service.iPlayedHole);
        assertEquals("서 코스", run.host.shown.actDetail);
    }

    @Test
    public void backReturnsToClubsOrClosesCourseOnlyList() {
        Intent intent = pickFirstClub();
        SelCourse course = Robolectric.buildActivity(SelCourse.class, intent).setup().get();
        // Back from a course list that a club pick opened returns to the club list.
        back(course);
        assertTrue(course.isFinishing());
        assertEquals(SelClub.class.getName(),
                shadowOf(course).getNextStartedActivity().getComponent().getClassName());

        pick(Robolectric.buildActivity(SelCourse.class, intent).setup().get(), 0);
        // The map menu is used only after the chosen course shows on the map.
        AppRun.waitFor(() -> run.info.menuGroupVisible);
        Intent only = fromMapMenu(1);
        assertTrue(only.getBooleanExtra("selCourseOnly", false));
        assertEquals(1L, only.getLongExtra("selClubID", 0));
        course = Robolectric.buildActivity(SelCourse.class, only).setup().get();
        assertEquals(Arrays.asList("동 코스", "서 코스"), names(course));
        back(course);
        assertTrue(course.isFinishing());
        // Back simply closes a course-only list and starts no club list.
        assertNull(shadowOf(course).getNextStartedActivity());
    }
}
