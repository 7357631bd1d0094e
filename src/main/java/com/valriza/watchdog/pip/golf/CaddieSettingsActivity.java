/*
 * Builds the settings list from stored preferences and opens one edit dialog for each dev row.
 * onCreate adds the two check rows and, in dev mode, the simulate row and three dialog rows;
 * SettingsItemClickListener reacts to taps by position. Each dialog fills its fields from prefs,
 * falling back to fixed defaults, and hands the fields to a save listener that runs on OK, while
 * Cancel only dismisses. prefs must be set in onCreate before any dialog opens, because every
 * field helper reads it.
 */
package com.valriza.watchdog.pip.golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * Settings list. Rows 0 and 1 are for everyone; the simulate, FTP, detect-value and boundary rows
 * are added in dev test mode, in the order SettingsItemClickListener expects.
 */
public class CaddieSettingsActivity extends Activity {

    /**
     * Set in onCreate; both field helpers and all three dialogs read it.
     */
    AppPreferences prefs;
    /**
     * Read once, so rows added or left out stay fixed for this screen's life.
     */
    boolean devMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview);
        ((TextView) findViewById(R.id.textListTitle)).setText(R.string.settings_title);

        prefs = new AppPreferences(this);
        devMode = prefs.getBoolean("pref_dev_test_mode", false);

        // The order of adds is the row order, and the click listener picks the action by position,
        // so inserting a row shifts every row after it.
        ArrayList items = new ArrayList();
        items.add(new ListItem(0, getString(R.string.set_auto_detect), getString(R.string.set_auto_detect_sum),
                prefs.getBoolean("pref_set_detect_mode", true)));
        items.add(new ListItem(0, getString(R.string.set_yard_unit), getString(R.string.set_yard_unit_sum),
                prefs.getBoolean("pref_set_unit_mode", false)));
        if (devMode) {
            items.add(new ListItem(0, getString(R.string.set_simulate), getString(R.string.set_simulate_sum),
                    prefs.getBoolean("pref_simulate_test", false)));
            // Type 1 rows only open dialogs and hold no state, so checked is always false for
            // them.
            items.add(new ListItem(1, getString(R.string.set_ftp), getString(R.string.set_ftp_sum), false));
            items.add(new ListItem(1, getString(R.string.set_detect_values), getString(R.string.set_detect_values_sum), false));
            items.add(new ListItem(1, getString(R.string.set_boundary), getString(R.string.set_boundary_sum), false));
        }

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ItemListAdapter(this, items));
        listView.setOnItemClickListener(new SettingsItemClickListener(this));
    }

    /**
     * Sets the text and returns the same field, so the call can be passed straight into a save
     * listener's constructor.
     */
    private EditText field(View view, int id, String value) {
        EditText editText = (EditText) view.findViewById(id);
        editText.setText(value);
        return editText;
    }

    /** A float setting's field, showing the stored value or the given default. */
    private EditText field(View view, int id, String key, float defaultValue) {
        // The value goes through String.valueOf, so 10.0F shows as "10.0" and 0.0005F as "5.0E-4".
        return field(view, id, String.valueOf(prefs.getFloat(key, defaultValue)));
    }

    /**
     * The negative button has no listener and only dismisses the dialog; nothing is saved unless
     * the positive listener runs.
     */
    private void showDialog(int title, View view, android.content.DialogInterface.OnClickListener save) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.alert_dialog_ok, save)
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .show();
    }

    void showFtpDialog() {
        View view = View.inflate(this, R.layout.settings_ftp, null);
        // getStringOr falls back to the defaults that ServerConnectClickListener holds, so an
        // empty store shows those values.
        showDialog(R.string.set_ftp, view, new FtpSaveListener(this,
                field(view, R.id.edtFtpUrl, prefs.getStringOr("pref_ftp_server_url", ServerConnectClickListener.DEFAULT_URL)),
                field(view, R.id.edtFtpId, prefs.getStringOr("pref_ftp_server_id", ServerConnectClickListener.DEFAULT_ID)),
                field(view, R.id.edtFtpPw, prefs.getStringOr("pref_ftp_server_pw", ServerConnectClickListener.DEFAULT_PW))));
    }

    /**
     * Shows CaddieService's defaults where nothing is stored.
     */
    void showDetectDialog() {
        View view = View.inflate(this, R.layout.settings_detect, null);
        ToggleButton sign = (ToggleButton) view.findViewById(R.id.tglForceSign);
        // The text is set by hand from the stored flag, which defaults to true: true shows "+",
        // false shows "-". ToggleTextListener gets the button for later clicks.
        sign.setChecked(prefs.getBoolean("pref_force_location_sign", true));
        sign.setText(sign.isChecked() ? "+" : "-");
        sign.setOnClickListener(new ToggleTextListener(this, sign));

        // The hole detect delay is an int, so it uses the string overload with its own default of
        // 6. Forced latitude and longitude default to 0.0.
        showDialog(R.string.set_detect_values, view, new DetectSaveListener(this,
                field(view, R.id.edtClubDetectMinDist, "pref_club_detect_min_dist", 10.0F),
                field(view, R.id.edtHoleDetectMinDist, "pref_hole_detect_min_dist", 5.0F),
                field(view, R.id.edtPlayGameMinDist, "pref_play_game_min_dist", 1.0F),
                field(view, R.id.edtDelayHoleDetect, String.valueOf(prefs.getInt("pref_delay_hole_detect", 6))),
                field(view, R.id.edtForceLatitude, "pref_force_latitude", 0.0F),
                field(view, R.id.edtForceLongitude, "pref_force_longitude", 0.0F),
                sign));
    }

    void showBoundaryDialog() {
        View view = View.inflate(this, R.layout.settings_boundary, null);
        // Seven fields in the order BoundarySaveListener takes them. The defaults differ widely in
        // scale, from 0.0005 to 1600.0, so a swapped argument gives a badly wrong boundary.
        showDialog(R.string.set_boundary, view, new BoundarySaveListener(this,
                field(view, R.id.edtClubListDetectBoundary, "pref_club_list_detect_boundary", 0.04F),
                field(view, R.id.edtClubDetectBoundary, "pref_club_detect_boundary", 1600.0F),
                field(view, R.id.edtClubOverBoundary, "pref_club_over_boundary", 600.0F),
                field(view, R.id.edtHoleListDetectBoundary, "pref_hole_list_detect_boundary", 0.0005F),
                field(view, R.id.edtHoleDetectBoundary, "pref_hole_detect_boundary", 25.0F),
                field(view, R.id.edtHoleOverBoundary, "pref_hole_over_boundary", 5.0F),
                field(view, R.id.edtHoleShortenBoundary, "pref_hole_shorten_boundary", 10.0F)));
    }
}
