/*
 * Key listener for SelClub: on Enter it hides the soft keyboard for the search field and reports
 * the key as handled. All other keys are returned unhandled.
 */
package com.valriza.watchdog.pip.golf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EnterKeyListener implements View.OnKeyListener {
	final SelClub selClub;

	EnterKeyListener(SelClub selClub) {
		this.selClub = selClub;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean handled = false;

		// The key action is not checked, so both the down and up events of Enter reach this
		// branch.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {


			InputMethodManager imm = (InputMethodManager) selClub.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(selClub.searchEdit.getWindowToken(), 0);

			handled = true;
		}

		return handled;

	}
}
