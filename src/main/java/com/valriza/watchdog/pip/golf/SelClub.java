/*
 * Lists clubs from the selected country's club database, filtered by a search text. Each resume
 * rereads the database folder and country from preferences and reloads, so changes made elsewhere
 * show on return. Names come from the local column when the device locale's country equals the
 * selected country, and from the English column otherwise.
 */
package com.valriza.watchdog.pip.golf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class SelClub extends Activity {

	private static String logTag = "CaddieSelClub";

    private String dbFolder = null;
    String country = null;

	/**
	 * Rebuilt in place by loadClubs; the same list object is handed to each new adapter.
	 */
	ArrayList clubs;
    EditText searchEdit;
    /**
     * Null or blank means no filter. It is read on each loadClubs pass.
     */
    String searchText;
    
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview);
        
        TextView title = (TextView)findViewById(R.id.textListTitle);
        title.setText(R.string.club_list_title);
        
        LinearLayout searchView = (LinearLayout)findViewById(R.id.srhBar);
        searchView.setVisibility(View.VISIBLE);
        searchEdit = (EditText)findViewById(R.id.editSrh);
        
        clubs = new ArrayList();
        
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnKeyListener(new EnterKeyListener(this));
    }
    
    @Override
    public void onResume() {
        super.onResume();

        AppPreferences prefs = new AppPreferences(this);
        dbFolder = prefs.getString("pref_access_db_folder");
        country = prefs.getString("pref_select_contry");
        
        loadClubs();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

	public void loadClubs( ) {
		DatabaseHelper clubDb = new DatabaseHelper(dbFolder);
		clubDb.open(clubDb.clubInfoFileName(country), false);
		// The same locale test as the names below chooses whether CLocalName or CEnglishName is
		// passed as the third argument.
		Cursor cClub = clubDb.queryOrdered("ClubTable", null, 
				Locale.getDefault().getCountry().equals(country) ? "CLocalName": "CEnglishName");
		
		// The list is rebuilt on every load, so a query with no rows leaves it empty.
		clubs.clear();
		if(cClub.getCount()>0) {
			long cID;
			String cName, cLocalName, cEName, aEName;
			
			cClub.moveToFirst();
			for (int i=0; i<cClub.getCount(); i++) {
				cID = cClub.getLong(cClub.getColumnIndex("_id"));
				cLocalName = cClub.getString(cClub.getColumnIndex("CLocalName"));
				cEName = cClub.getString(cClub.getColumnIndex("CEnglishName"));
				aEName = cClub.getString(cClub.getColumnIndex("AEnglishName"));
				cName = Locale.getDefault().getCountry().equals(country) ? cLocalName: cEName; 
					
				if ( matchesSearch(cClub, cName.toLowerCase()) ) {
					clubs.add( new Club(cID, cLocalName, cEName, aEName) );
				}
				// moveToNext is skipped on the last row, so the loop count, not the cursor
				// position, ends the walk.
				if ( !cClub.isLast() )
					cClub.moveToNext();
			}
		}
		
		cClub.close();
		clubDb.close();
		
		// Each load installs a new adapter and item listener, replacing the previous ones.
		ClubListAdapter cAdapter = new ClubListAdapter(this, this, clubs);
		ListView listView = (ListView)findViewById(R.id.list);
        listView.setAdapter(cAdapter);
        listView.setOnItemClickListener(new ClubItemClickListener(this, cAdapter));
	}
	
	public boolean matchesSearch(Cursor cursor, String strClubName) {
		boolean bRet = false;
		
		HangulJamoUtil hangulUtil = new HangulJamoUtil();
		if ( searchText == null || "".equals(searchText.trim()) )
			bRet = true;
		else {
			// A null result from convertWithFlags excludes the club. Otherwise the club matches
			// when searchText occurs anywhere in the result.
			String word = hangulUtil.convertWithFlags( strClubName, searchText );
			if ( word == null ) 
				bRet = false;
			else
				bRet = word.indexOf(searchText) >= 0;
		}
		
		return bRet;
	}

}
