/*
 * Home menu shown as an icon grid after login. onCreate reads a list preference but then fixes it
 * to "sfa", so prepareList always builds the two SFA labels plus seven common ones, matched with
 * nine icons. A grid tap opens ManageLead only for the "Manage Leads" label and shows a toast for
 * every other one. Back goes to the Login screen, and the logout button hands off to
 * LogoutManager.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

public class GridViewActivity extends Activity {

	private GridView gridView;
	private GridviewAdapter mAdapter;

	private ArrayList<Integer> listFlag;
	private ArrayList<String> listCountry;
	private Button logout;
	String listPreference;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);		
			setContentView(R.layout.gridview);
			
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			
			logout = (Button) findViewById(R.id.logout);
			logout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogoutManager.logout(GridViewActivity.this);
				}
			});
			
			listPreference = prefs.getString("listPref", "nr1");
			// The stored preference is replaced here, so the value read above never reaches
			// prepareList.
			listPreference = "sfa";
			prepareList();
			mAdapter = new GridviewAdapter(GridViewActivity.this, listCountry, listFlag);
			gridView = (GridView) findViewById(R.id.gridView1);
			gridView.setAdapter(mAdapter);

			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					
					// Labels are matched by their text, ignoring case, so renaming a label in
					// prepareList changes which tile opens ManageLead.
					if(mAdapter.getItem(position).equalsIgnoreCase("Manage Leads")){
						Toast.makeText(GridViewActivity.this,
								mAdapter.getItem(position), Toast.LENGTH_SHORT)
								.show();

						Intent lIntent = new Intent();
						lIntent.setClass(getApplicationContext(),
								ManageLead.class);
					    // ManageLead is started without finishing this screen, so backing out of
					    // it returns to the grid.
					    lIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						startActivity(lIntent);
					}
					else{
						Toast.makeText(GridViewActivity.this,
								"Pls wait for a paid version to access this.", Toast.LENGTH_SHORT).show();
					}						

				}

			});
		}

		/**
		 * Back goes to Login and finishes this screen rather than closing the app.
		 */
		@Override
		public void onBackPressed() {
			Intent lIntent = new Intent();
			lIntent.setClass(getApplicationContext(), Login.class);
			startActivity(lIntent);
			finish();
		}
		
		/**
		 * Each branch adds two labels before the seven common ones, so the label list always has
		 * nine entries, matching the nine icons added below in the same order.
		 */
		public void prepareList() {
	    	listCountry = new ArrayList<String>();
	    	
	    	// The match ignores case, so the fixed value "sfa" selects this branch.
	    	if(listPreference.equalsIgnoreCase("SFA")){
	    		listCountry.add("Manage Leads");
	    		listCountry.add("OB");
	    	}
	    	else if(listPreference.equalsIgnoreCase("PHARMA")){
	    		listCountry.add("Doctor Visits");
	    		listCountry.add("Pharmacy");
	    	}
	    	else if(listPreference.equalsIgnoreCase("INSURANCE")){
	    		listCountry.add("Manage Lead");
	    		listCountry.add("Illustration");
	    	}
	    	
	    	listCountry.add("Inbox");
	    	listCountry.add("Activity Done");
			listCountry.add("Expense Tracker");
			listCountry.add("Competitor Info");
			listCountry.add("To-Do");
			listCountry.add("Sync");
			listCountry.add("Search");
			
			listFlag = new ArrayList<Integer>();
			
			listFlag.add(R.drawable.manage_leads);
			listFlag.add(R.drawable.orderbook);
			listFlag.add(R.drawable.inbox);
			listFlag.add(R.drawable.activity_done);
			listFlag.add(R.drawable.exptracker);
			listFlag.add(R.drawable.competitor_analysis);
			listFlag.add(R.drawable.followup);
			listFlag.add(R.drawable.sync);
			listFlag.add(R.drawable.search);

		}
}
