/*
 * Writes straight into SelClub's searchText field and calls loadClubs on every change. The only
 * work happens in onTextChanged; the other two callbacks are left empty.
 */
package com.valriza.watchdog.pip.golf;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps SelClub's search text in step with the search bar and reloads the club list on each
 * change.
 */
class SearchTextWatcher implements TextWatcher {
    final SelClub selClub;

    SearchTextWatcher(SelClub selClub) {
        this.selClub = selClub;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is lowercased with the default locale and stored before loadClubs runs, so the
        // reload reads the new value.
        selClub.searchText = s.toString().toLowerCase();
        selClub.loadClubs();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
