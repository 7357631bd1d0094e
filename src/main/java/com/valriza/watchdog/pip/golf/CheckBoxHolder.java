/*
 * Row holder stored in a row view's tag, so a recycled row reuses the CheckBox it already found.
 */
package com.valriza.watchdog.pip.golf;

import android.widget.CheckBox;

class CheckBoxHolder {
	final CheckBoxListAdapter adapter;

	CheckBoxHolder(CheckBoxListAdapter checkBoxListAdapter) {
		this.adapter = checkBoxListAdapter;
	}

	public CheckBox checkBox = null;

}
