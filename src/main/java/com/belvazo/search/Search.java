/*
 * Shows a search form with a spinner of six lead stages, from LEAD to CUSTOMER. Choosing the
 * menu's search item opens ManageLead and finishes this screen.
 */
package com.belvazo.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.galterex.genericapp.ManageLead;
import com.galterex.genericapp.R;

import java.util.ArrayList;

public class Search extends Activity{

	
	private ArrayAdapter<String> stage_adapter;
	private ArrayList<String> stage_array;
	
	EditText datepicker;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		// The order of insertion is the order shown in the spinner, from LEAD through the three
		// SQL stages to CUSTOMER.
		stage_array = new ArrayList<String>();
		stage_array.add("LEAD");
		stage_array.add("MQL");
		stage_array.add("SQL-COLD");
		stage_array.add("SQL-WARM");
		stage_array.add("SQL-HOT");
		stage_array.add("CUSTOMER");
		
		Spinner stage_spinners = (Spinner) findViewById(R.id.spinner1);
		stage_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, stage_array);
		// The closed spinner uses the simple item layout, and the open list uses the dropdown
		// layout.
		stage_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stage_spinners.setAdapter(stage_adapter);
				
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.search:
			Save();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
	
	/**
	 * Opens ManageLead and finishes this screen, so going back from ManageLead does not return to
	 * the search form.
	 */
	private void Save() {

		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), ManageLead.class);
		startActivity(lIntent);
		finish();

	}

}
