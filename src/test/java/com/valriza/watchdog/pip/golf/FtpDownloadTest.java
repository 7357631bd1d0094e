package com.valriza.watchdog.pip.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpStatistics;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The golf data check at start against an FTP server on 127.0.0.1:21. */
@RunWith(RobolectricTestRunner.class)
public class FtpDownloadTest {
    /**
     * VER is the local version database and SRV the server's copy. CLUB and the two Hole_Info
     * files are the data files named in it.
     */
    static final String US = AppRun.COUNTRY, VER = "Ver_US.db", SRV = "SrvVer_US.db", CLUB = "Club_Info_US.db",
            SEOUL = "Hole_Info_Seoul_US.db", BUSAN = "Hole_Info_Busan_US.db";

    final AppRun run = new AppRun();
    /**
     * The local folder; it mirrors serverDir's path below the server home.
     */
    final File dir = new File(run.app.getFilesDir(), "WCaddie/" + US);
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    File home, serverDir;
    FtpServer server;
    /**
     * Login and open connection counts, used to know when a check has finished talking to the
     * server.
     */
    FtpStatistics stats;

    @Before
    public void startServer() throws Exception {
        home = tmp.getRoot();
        serverDir = new File(home, "WCaddie/" + US);
        run.prefs.setString("pref_ftp_server_url", "127.0.0.1");
        run.prefs.setString("pref_ftp_server_id", "golf");
        run.prefs.setString("pref_ftp_server_pw", "green");
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Only a host is stored in the URL pref, so the server listens on FTP's default port.
        listener.setPort(21);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("golf");
        user.setPassword("green");
        // Files under serverDir appear at WCaddie/US on the server.
        user.setHomeDirectory(home.getPath());
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
        // The cast reaches the statistics, which the FtpServer interface does not expose.
        stats = ((DefaultFtpServer) server).getServerContext().getFtpStatistics();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * YES on the check server dialog starts the FTP check.
     */
    private CaddieActivity connect() {
        CaddieActivity activity = run.launch();
        AppRun.click(AppRun.YES);
        return activity;
    }

    private boolean showing(int text) {
        AlertDialog dialog = AppRun.dialog();
        String s = run.app.getString(text);
        // Matches the message or the title, since the update list alert is known by its title.
        return dialog != null && dialog.isShowing() && (s.equals(String.valueOf(shadowOf(dialog).getMessage()))
                || s.equals(String.valueOf(shadowOf(dialog).getTitle())));
    }

    private void waitAlert(int text) {
        AppRun.waitFor(() -> showing(text));
    }

    private void waitClosed(int logins) {
        // Waits until at least that many logins have happened and every connection is closed; for
        // example, waitClosed(2) after a second connect.
        AppRun.waitFor(() -> stats.getTotalLoginNumber() >= logins && stats.getCurrentConnectionNumber() == 0);
    }

    /** The local set as a download leaves it, with these versions. */
    private void local(int clubVer, int seoulVer, int busanVer) {
        GolfData.server(dir, US, clubVer, seoulVer, busanVer);
        // GolfData.server writes SRV; renaming it to VER makes the set look like the result of a
        // finished download.
        assertTrue(new File(dir, SRV).renameTo(new File(dir, VER)));
    }

    /** Puts a dangling link in place of the server's file, so listing names it and fetching it fails. */
    private void breakOnServer(String name) throws Exception {
        // The real file moves up to the home directory, and a link to the missing "gone" takes its
        // place.
        assertTrue(new File(serverDir, name).renameTo(new File(home, name)));
        Files.createSymbolicLink(new File(serverDir, name).toPath(), new File(home, "gone").toPath());
    }

    private void mendOnServer(String name) {
        // Removes the link, then moves the real file back.
        assertTrue(new File(serverDir, name).delete() && new File(home, name).renameTo(new File(serverDir, name)));
    }

    private Set<String> files() {
        return new TreeSet<>(Arrays.asList(dir.list()));
    }

    private int ver(String name) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, VER).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
                Cursor c = db.rawQuery("SELECT verNo FROM VersionTable WHERE fName = ?", new String[] {name})) {
            // 0 when the name has no row.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static int start(CaddieActivity activity) {
        return activity.findViewById(R.id.btnStart).getVisibility();
    }

    @Test
    public void firstRunDownloadsEverything() {
        // Club 3, Seoul 2, Busan 5, and no local folder, so the all-download prompt appears.
        GolfData.server(serverDir, US, 3, 2, 5);
        connect();
        waitAlert(R.string.alert_dialog_all_down_msg);
        AppRun.click(AppRun.YES);
        waitAlert(R.string.alert_dialog_down_sucess_msg);

        Dialog bar = null;
        // The last ProgressDialog shown is the download bar; a progress of 3 means all three data
        // files arrived.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            bar = d instanceof ProgressDialog ? d : bar;
        }
        assertEquals(3, ((ProgressDialog) bar).getProgress());
        // No SRV or Tmp_ file is left behind: the server version file ends up as VER.
        assertEquals(new TreeSet<>(Arrays.asList(BUSAN, CLUB, SEOUL, VER)), files());
        assertEquals(3, ver(CLUB));
        assertEquals(2, ver(SEOUL));
        assertEquals(5, ver(BUSAN));
        assertEquals(dir.getPath(), run.prefs.getString("pref_access_db_folder"));
    }

    @Test
    public void updateDownloadsOnlyTheChosenAreas() {
        GolfData.server(serverDir, US, 2, 2, 3);
        // Server 2, 2, 3 against local 1, 1, 0: all three are newer. The list offers only the two
        // hole files, and the club file is updated without being listed. A stamp of 1000 shows
        // whether a file was rewritten.
        local(1, 1, 0);
        new File(dir, SEOUL).setLastModified(1000);
        new File(dir, CLUB).setLastModified(1000);
        connect();
        waitAlert(R.string.alert_dialog_update_msg);
        AppRun.click(AppRun.YES);
        waitAlert(R.string.alert_dialog_update_list_title);

        AlertDialog list = AppRun.dialog();
        ListView items = (ListView) list.findViewById(R.id.list);
        View download = list.findViewById(R.id.btnPositive);
        assertEquals(SEOUL, ((ListEntry) items.getAdapter().getItem(0)).getFileName());
        assertEquals(BUSAN, ((ListEntry) items.getAdapter().getItem(1)).getFileName());
        // Download stays disabled until at least one row is selected. Select all enables it,
        // deselect all disables it, and clicking row 1 toggles it.
        assertFalse(download.isEnabled());
        list.findViewById(R.id.radioAllSel).performClick();
        assertTrue(download.isEnabled());
        list.findViewById(R.id.radioAlldeSel).performClick();
        assertFalse(download.isEnabled());
        items.performItemClick(null, 1, 1);
        assertTrue(download.isEnabled());
        items.performItemClick(null, 1, 1);
        assertFalse(download.isEnabled());
        // The third click leaves only Busan selected, so Seoul keeps version 1 and its stamp.
        items.performItemClick(null, 1, 1);
        download.performClick();
        waitAlert(R.string.alert_dialog_down_sucess_msg);

        assertEquals(1000, new File(dir, SEOUL).lastModified());
        assertEquals(1, ver(SEOUL));
        assertEquals(3, ver(BUSAN));
        assertTrue(new File(dir, BUSAN).length() > 0);
        assertEquals(2, ver(CLUB));
        // The club file was fetched although the list never showed it.
        assertTrue(new File(dir, CLUB).lastModified() != 1000);
    }

    @Test
    public void nothingNewerClosesWithoutAsking() {
        // Equal versions: the check ends with no dialog, and the club stamp of 1000 shows nothing
        // was fetched.
        GolfData.server(serverDir, US, 1, 1, 1);
        local(1, 1, 1);
        new File(dir, CLUB).setLastModified(1000);
        CaddieActivity activity = connect();
        waitClosed(1);
        assertFalse(AppRun.dialog().isShowing());
        assertEquals(View.VISIBLE, start(activity));
        assertEquals(1000, new File(dir, CLUB).lastModified());

        // Only the server's version file changes, to club version 2. The club file is then fetched
        // with no prompt and Start stays visible.
        assertTrue(new File(serverDir, SRV).delete());
        GolfData.versions(new File(serverDir, SRV), US, 2, 1, 1);
        activity = connect();
        waitClosed(2);
        assertFalse(AppRun.dialog().isShowing());
        assertEquals(View.VISIBLE, start(activity));
        assertEquals(2, ver(CLUB));
        assertTrue(new File(dir, CLUB).lastModified() != 1000);
    }

    @Test
    public void unresolvableHostClosesCleanly() {
        // The .invalid top-level domain never resolves, so the network alert appears.
        run.prefs.setString("pref_ftp_server_url", "golf-data.invalid");
        CaddieActivity activity = connect();
        waitAlert(R.string.alert_dialog_network_msg);
        AppRun.click(AppRun.YES);
        assertFalse(AppRun.dialog().isShowing());
        assertEquals(View.VISIBLE, start(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noServerOrRefusedLoginFallsBackToLocalData() {
        // A refused login with no local data hides Start, and YES finishes the activity.
        run.prefs.setString("pref_ftp_server_pw", "wrong");
        CaddieActivity activity = connect();
        waitAlert(R.string.toast_not_receive_no_search_golf_data);
        assertEquals(View.INVISIBLE, start(activity));
        AppRun.click(AppRun.YES);
        assertTrue(activity.isFinishing());

        // A stopped server with a local set present gives the access fail alert, then a toast. The
        // app goes on with the local data, and Start stays visible.
        server.stop();
        local(1, 1, 1);
        activity = connect();
        waitAlert(R.string.alert_ftp_access_fail_msg);
        AppRun.click(AppRun.YES);
        AppRun.waitFor(() -> run.app.getString(R.string.toast_not_receive_golf_data)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, start(activity));
        assertFalse(AppRun.dialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedDownloadResumesFromTheFailedFile() throws Exception {
        GolfData.server(serverDir, US, 2, 4, 3);
        // Seoul can be listed but not fetched, so the full download stops at Seoul.
        breakOnServer(SEOUL);
        connect();
        waitAlert(R.string.alert_dialog_all_down_msg);
        AppRun.click(AppRun.YES);
        waitAlert(R.string.alert_dialog_down_fail_msg);
        waitClosed(1);
        assertFalse(new File(dir, SEOUL).exists());
        mendOnServer(SEOUL);
        // Busan was fetched before the failure; its stamp of 1000 staying after the retry proves
        // the retry does not fetch it again.
        new File(dir, BUSAN).setLastModified(1000);
        // The connection is already closed while the fail alert shows, so YES reconnects and
        // resumes.
        AppRun.click(AppRun.YES);
        waitAlert(R.string.alert_dialog_down_sucess_msg);

        assertEquals(1000, new File(dir, BUSAN).lastModified());
        assertTrue(new File(dir, SEOUL).length() > 0);
        assertEquals(4, ver(SEOUL));
        assertEquals(new TreeSet<>(Arrays.asList(BUSAN, CLUB, SEOUL, VER)), files());
    }

    @Test
    public void failedVersionLoadClosesOrReconnects() throws Exception {
        GolfData.server(serverDir, US, 1, 1, 1);
        // The server's version file cannot be fetched, so loading fails before any data file is
        // compared.
        breakOnServer(SRV);
        CaddieActivity activity = connect();
        waitAlert(R.string.alert_dialog_load_fail_msg);
        // NO ends the check and leaves the local folder empty.
        AppRun.click(AppRun.NO);
        waitClosed(1);
        assertFalse(AppRun.dialog().isShowing());
        assertEquals(View.VISIBLE, start(activity));
        assertEquals(0, dir.list().length);

        connect();
        waitAlert(R.string.alert_dialog_load_fail_msg);
        waitClosed(2);
        mendOnServer(SRV);
        AppRun.click(AppRun.YES);
        waitAlert(R.string.alert_dialog_all_down_msg);
        // Three logins: the first check, the second check, and the reconnect that YES starts.
        assertEquals(3, stats.getTotalLoginNumber());
    }

    @Test
    public void outOfStorageShowsItsAlert() throws Exception {
        GolfData.server(serverDir, US, 1, 1, 1);
        CaddieActivity activity = connect();
        waitAlert(R.string.alert_dialog_all_down_msg);
        File full = new File(dir, "Tmp_" + CLUB);
        // A character device takes the name the club file's temporary download uses. Writing there
        // fails, and the alert must be the out-of-storage one; afterwards the Tmp_ name is gone.
        assertEquals(0, new ProcessBuilder("mknod", full.getPath(), "c", "1", "7").start().waitFor());
        AppRun.click(AppRun.YES);
        waitAlert(R.string.alert_dialog_down_out_of_memory);
        AppRun.click(AppRun.YES);
        waitClosed(1);
        assertFalse(AppRun.dialog().isShowing());
        assertEquals(View.VISIBLE, start(activity));
        assertFalse(full.exists());
    }

    /** Version compare, files the server dropped, Tmp_ files and names outside the folder. */
    @Test
    public void syncRulesKeepTheFolderClean() throws Exception {
        // Server 1, 2, 1 with Seoul unfetchable, against local 2, 1, 1. The local club is newer
        // than the server's, so it is neither listed nor replaced.
        GolfData.server(serverDir, US, 1, 2, 1);
        breakOnServer(SEOUL);
        local(2, 1, 1);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, VER).getPath(), null, 0)) {
            // A row for an area the server lacks, and a row whose name leads out of the folder.
            db.execSQL("INSERT INTO VersionTable (fName, verNo) VALUES ('Hole_Info_Jeju_US.db', 1),"
                    + " ('../Hole_Info_Out_US.db', 1)");
        }
        File outside = new File(dir.getParentFile(), "Hole_Info_Out_US.db");
        for (File f : new File[] {new File(dir, "Hole_Info_Jeju_US.db"), new File(dir, "Tmp_" + BUSAN), outside}) {
            Files.write(f.toPath(), new byte[] {1});
        }
        new File(dir, SEOUL).setLastModified(1000);
        new File(dir, CLUB).setLastModified(1000);

        CaddieActivity activity = connect();
        waitAlert(R.string.alert_dialog_update_msg);
        AppRun.click(AppRun.YES);
        waitAlert(R.string.alert_dialog_update_list_title);
        ListView items = (ListView) AppRun.dialog().findViewById(R.id.list);
        assertEquals(1, items.getCount());
        assertEquals(SEOUL, ((ListEntry) items.getAdapter().getItem(0)).getFileName());
        // The select all and deselect all radio group is hidden when the list has a single entry.
        assertEquals(View.GONE, AppRun.dialog().findViewById(R.id.radioGroup1).getVisibility());
        items.performItemClick(null, 0, 0);
        AppRun.dialog().findViewById(R.id.btnPositive).performClick();
        waitAlert(R.string.alert_dialog_down_fail_msg);
        AppRun.click(AppRun.NO);
        waitClosed(1);

        assertFalse(AppRun.dialog().isShowing());
        assertEquals(View.VISIBLE, start(activity));
        // After a failed run SRV stays in the folder. The stray Jeju file and the Tmp_ file are
        // removed.
        assertEquals(new TreeSet<>(Arrays.asList(BUSAN, CLUB, SEOUL, SRV, VER)), files());
        assertEquals(1000, new File(dir, SEOUL).lastModified());
        assertEquals(1000, new File(dir, CLUB).lastModified());
        assertEquals(1, ver(SEOUL));
        assertEquals(2, ver(CLUB));
        assertEquals(0, ver("Hole_Info_Jeju_US.db"));
        assertEquals(0, ver("../Hole_Info_Out_US.db"));
        // Both extra rows are dropped from VersionTable, but the file outside the folder is left
        // in place.
        assertTrue(outside.exists());
    }
}
