/*
 * When a course row is tapped, broadcasts a MAP_ACTIVITY_REQUEST intent carrying the club id held
 * by SelCourse and the tapped course's id. It then finishes SelCourse.
 */
package com.valriza.watchdog.pip.golf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CourseItemClickListener implements AdapterView.OnItemClickListener {

	final SelCourse selCourse;
	final CourseListAdapter adapter;

	CourseItemClickListener(SelCourse selCourse, CourseListAdapter adapter) {
		this.selCourse = selCourse;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView av, View v, int position, long id) {

		Course entry = adapter.getEntry(position);

		long courseId = entry.getId();

		Intent intent = new Intent("MAP_ACTIVITY_REQUEST");
        // 22: course selected
        intent.putExtra("ServiceActCode", 22);
        intent.putExtra("selClubID", selCourse.clubId);
        intent.putExtra("selCourseID", courseId);
	    // Sent as a broadcast, so any receiver registered for this action handles it, not a named
	    // activity.
	    selCourse.sendBroadcast(intent);
		selCourse.finish();
	}
}
