/*
 * Row holder kept in a row's tag, so recycled club rows reuse the label they already found.
 */
package com.valriza.watchdog.pip.golf;

import android.widget.TextView;

class ClubViewHolder {

	final ClubListAdapter adapter;

	ClubViewHolder(ClubListAdapter clubListAdapter) {
		this.adapter = clubListAdapter;
	}

	public TextView label = null;

}
