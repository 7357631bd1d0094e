/*
 * Drives the start screen, CaddieActivity, through the AppRun helper, whose prefs, host, app and
 * launcher fields the tests read after each action. The static helpers dialog, click and idle act
 * on the latest dialog and run pending main-looper work, so each click is followed by idle before
 * results are checked. The tests cover the data prompt, the watch-connection check with its retry
 * dialog, the developer-code dialog, the settings menu, and the plugin data that reaches the host
 * once a club and a hole are detected. Preference reads use defaults opposite to the expected
 * value, so a missing key fails the assertion.
 */
package com.valriza.watchdog.pip.golf;

import static com.valriza.watchdog.pip.golf.AppRun.NO;
import static com.valriza.watchdog.pip.golf.AppRun.YES;
import static com.valriza.watchdog.pip.golf.AppRun.click;
import static com.valriza.watchdog.pip.golf.AppRun.dialog;
import static com.valriza.watchdog.pip.golf.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valriza.watchdog.plugin.PluginActGolfData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startScreenShowsStartButton() {
        // setup takes the activity through create, start and resume, so the layout exists when the
        // button is read.
        CaddieActivity activity = Robolectric.buildActivity(CaddieActivity.class).setup().get();
        Button start = (Button) activity.findViewById(R.id.btnStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("Start", start.getText().toString());
    }

    @Test
    public void startScreenAsksServerStoresCountryAndStartsLog() {
        AppRun run = new AppRun();
        // Clearing the log context first means the later assertSame proves that launch set it.
        CaddieLog.context = null;
        run.launch();
        assertSame(run.launcher, CaddieLog.context);
        // With no stored choice, US is written as the country.
        assertEquals("US", run.prefs.getString("pref_select_contry"));
        assertEquals("Watchdog Caddie", ((TextView) run.launcher.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Golf data", shadowOf(dialog()).getTitle().toString());
        click(NO);
        assertFalse(dialog().isShowing());

        // A stored country is kept, not overwritten, on the next launch.
        run.prefs.setString("pref_select_contry", "KR");
        run.launch();
        assertEquals("KR", run.prefs.getString("pref_select_contry"));
    }

    @Test
    public void startWithWatchConnectedStartsServiceAndMap() {
        AppRun run = new AppRun();
        run.launch().findViewById(R.id.btnStart).performClick();
        idle();
        // Golf state 2 is stored once the watch is found; the disconnected path below stores 1.
        assertEquals(2, run.prefs.getInt("pref_golf_state", 0));
        assertEquals(CaddieService.class.getName(),
                shadowOf(run.app).getNextStartedService().getComponent().getClassName());
        assertEquals(CaddieInfoActivity.class.getName(),
                shadowOf(run.launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(run.launcher.isFinishing());
    }

    @Test
    public void watchNotConnectedOffersRetryAndExit() {
        AppRun run = new AppRun();
        run.host.connected = false;
        // This first launcher is built directly so the test can check that answering NO finishes
        // it; it is destroyed before the second launcher starts.
        ActivityController<CaddieActivity> exited = Robolectric.buildActivity(CaddieActivity.class).setup();
        exited.get().findViewById(R.id.btnStart).performClick();
        idle();
        click(NO);
        assertTrue(exited.get().isFinishing());
        exited.destroy();

        run.launch().findViewById(R.id.btnStart).performClick();
        idle();
        assertEquals(1, run.prefs.getInt("pref_golf_state", 0));
        AlertDialog first = dialog();
        assertEquals("Watch", shadowOf(first).getTitle().toString());
        // YES while still disconnected retries and shows a fresh Watch dialog instead of leaving
        // the screen.
        click(YES);
        assertNotSame(first, dialog());
        assertTrue(dialog().isShowing());
        assertFalse(run.launcher.isFinishing());

        run.host.connected = true;
        click(YES);
        assertEquals(2, run.prefs.getInt("pref_golf_state", 0));
        assertEquals(CaddieInfoActivity.class.getName(),
                shadowOf(run.launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(run.launcher.isFinishing());
    }

    private static void enterCode(CaddieActivity launcher, String code) {
        // A long press on the title opens the code dialog.
        launcher.findViewById(R.id.txtTitle).performLongClick();
        ((EditText) dialog().findViewById(R.id.edtDevCode)).setText(code);
        click(YES);
    }

    @Test
    public void developerCodeFlipsDevTestMode() {
        AppRun run = new AppRun();
        CaddieActivity launcher = run.launch();
        enterCode(launcher, "19450815");
        assertEquals("Dev Test Mode On", ShadowToast.getTextOfLatestToast());
        assertTrue(run.prefs.getBoolean("pref_dev_test_mode", false));
        enterCode(launcher, "19450815");
        assertEquals("Dev Test Mode Off", ShadowToast.getTextOfLatestToast());
        assertFalse(run.prefs.getBoolean("pref_dev_test_mode", true));

        enterCode(launcher, "1234");
        assertEquals("Invalid Code", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // An empty code shows no toast at all, so the toast count stays the same and the mode
        // stays off.
        enterCode(launcher, "");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(run.prefs.getBoolean("pref_dev_test_mode", true));
    }

    @Test
    public void optionsMenuOpensSettings() {
        CaddieActivity launcher = new AppRun().launch();
        shadowOf(launcher).clickMenuItem(1);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CaddieSettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pluginDataReachesHost() {
        AppRun run = new AppRun();
        run.installData();
        run.start();
        assertEquals(DeviceState.DEV_STATE_CLUBDETECT, run.host.shown.state);

        // A fix 0.001 degrees north of club 1 is close enough for the club to be found; YES
        // confirms it.
        run.gpsUntil(GolfData.CLUB1_LAT + 0.001, GolfData.CLUB1_LNG, 1);
        click(YES);
        PluginActGolfData shown = run.host.shown;
        assertEquals(DeviceState.DEV_STATE_HOLEDETECT, shown.state);
        assertEquals("한강 CC", shown.stateBuf);

        // The tee of hole 5 on CLUB1_LNG matches only course 11, because course 12 has three holes
        // and lies further east, so the detail is that course's name.
        run.gpsUntil(GolfData.tee(5), GolfData.CLUB1_LNG, 3);
        // Autoplay is reached asynchronously, so the test waits for it instead of idling once.
        AppRun.waitFor(() -> run.host.shown.state == DeviceState.DEV_STATE_AUTOPLAY);
        shown = run.host.shown;
        assertEquals(run.service.mInfoBuffer.toString(), shown.actInfo);
        assertEquals("054", shown.actInfo.substring(5));
        assertEquals("동 코스", shown.actDetail);
        assertEquals("", shown.stateBuf);
    }
}
