/*
 * An immutable settings row. CaddieSettingsActivity always builds type 1 rows with checked false,
 * so checked carries a stored value only for type 0 rows.
 */
package com.valriza.watchdog.pip.golf;

/**
 * A settings row: type 0 is a check row, type 1 a two-line row.
 */
class ListItem {
    final int type;
    final String title;
    final String summary;
    final boolean checked;

    ListItem(int type, String title, String summary, boolean checked) {
        this.type = type;
        this.title = title;
        this.summary = summary;
        this.checked = checked;
    }
}
