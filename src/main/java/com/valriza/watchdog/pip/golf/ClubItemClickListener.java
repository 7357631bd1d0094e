/*
 * When a club row is tapped, opens SelCourse for that club, passing its id, display name and AE
 * name as extras. It then finishes SelClub.
 */
package com.valriza.watchdog.pip.golf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

class ClubItemClickListener implements AdapterView.OnItemClickListener {

	final SelClub selClub;
	final ClubListAdapter adapter;


	ClubItemClickListener(SelClub selClub, ClubListAdapter adapter) {
		this.selClub = selClub;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView av, View v,
			int position, long id) {

		Club entry = adapter.getEntry(position);

		long clubId = entry.getId();
		String clubName;

		// The name is chosen by the same country test the list adapter uses, so the passed name
		// matches the text on the tapped row.
		if ((Locale.getDefault().getCountry()).equals(selClub.country))
			clubName = entry.getLocalName();
		else
			clubName = entry.getGlobalName();
		String clubAEname = entry.getAeName();
        Intent findIntent = new Intent(selClub, SelCourse.class);
        findIntent.putExtra("selCourseOnly", false);
        findIntent.putExtra("selClubID",clubId);
        findIntent.putExtra("selClubNAME",clubName);
        findIntent.putExtra("selAENAME",clubAEname );
		selClub.startActivity(findIntent);
		selClub.finish();
	}
}
