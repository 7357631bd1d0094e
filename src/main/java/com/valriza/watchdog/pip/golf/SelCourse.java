/*
 * Lists the courses of one club, chosen by the club id and names passed in the launching intent.
 * Each resume rereads the database folder and country from preferences. It then reloads from the
 * hole database named by the country and the club's English name. Back returns to the club list
 * unless the intent set selCourseOnly.
 */
package com.valriza.watchdog.pip.golf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SelCourse extends Activity {

	private static String logTag = "CaddieSelCourse";

	private String dbFolder = null;
    String country = null;

	ArrayList courses; 
	long clubId;
	String clubName;
    String aEnglishName;
    /**
     * Set from the selCourseOnly extra. When true, Back finishes without reopening SelClub.
     */
    boolean courseOnly = false;
    
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
        setContentView(R.layout.listview);
        
        Intent intent = getIntent();
        // All four extras are read from getExtras(), so the launching intent must carry an extras
        // bundle.
        courseOnly = intent.getExtras().getBoolean("selCourseOnly");
        clubId = intent.getExtras().getLong("selClubID");
        clubName = intent.getExtras().getString("selClubNAME");
        aEnglishName = intent.getExtras().getString("selAENAME");
        
		Log.i( logTag, "onCreate CID : " + clubId + ", ANAME : " + aEnglishName );
        
        TextView title = (TextView)findViewById(R.id.textListTitle);
        title.setText("[" + clubName + "] " + getString(R.string.course_list_title));

        courses = new ArrayList();
	}

	@Override
    public void onResume() {
        super.onResume();

        AppPreferences prefs = new AppPreferences(this);
        dbFolder = prefs.getString("pref_access_db_folder");
        country = prefs.getString("pref_select_contry");
        
        loadCourses();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		switch (keyCode) { 
			case KeyEvent.KEYCODE_BACK : 
				if ( !courseOnly ) {
					Intent intent = new Intent( this, SelClub.class );
					startActivity(intent);
				}
		        finish();
		        break;
		} 
		// False is returned for every key, Back included, so the event is reported as not handled.
		return false; 
	} 

	public void loadCourses( ) {
		DatabaseHelper courseDb = new DatabaseHelper(dbFolder);
		courseDb.open(courseDb.holeInfoFileName(country, aEnglishName), false);
		// clubId is a long, so the filter is plain digits; for example, clubId 42 gives "ClubID =
		// 42".
		Cursor cursor = courseDb.queryWhere( "CourseTable", "ClubID = " + clubId );

		// Cleared before filling, so a club with no courses shows an empty list.
		courses.clear();
		if(cursor.getCount()>0) {
			long cID;
			String cLocalName, cEName;
			
			cursor.moveToFirst();
			for (int i=0; i<cursor.getCount(); i++) {
				cID = cursor.getLong(cursor.getColumnIndex("_id"));
				cLocalName = cursor.getString(cursor.getColumnIndex("LocalName"));
				cEName = cursor.getString(cursor.getColumnIndex("EnglishName"));
					
				courses.add( new Course(cID, cLocalName, cEName) );
				
				if ( !cursor.isLast() )
					cursor.moveToNext();
			}
		}
		cursor.close();
		courseDb.close();

		CourseListAdapter cAdapter = new CourseListAdapter(this, this, courses);
        ListView listView = (ListView)findViewById(R.id.list);
        listView.setAdapter(cAdapter);
        listView.setOnItemClickListener(new CourseItemClickListener(this, cAdapter));
	}

}
