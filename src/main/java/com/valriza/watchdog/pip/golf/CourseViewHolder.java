/*
 * Row holder kept in a row's tag, so recycled course rows reuse the label they already found.
 */
package com.valriza.watchdog.pip.golf;

import android.widget.TextView;

class CourseViewHolder {
	final CourseListAdapter adapter;

	CourseViewHolder(CourseListAdapter courseListAdapter) {
		this.adapter = courseListAdapter;
	}

	public TextView label = null;

}
