/*
 * Shows a fixed two-entry menu and opens the matching screen on tap. The "Sample" row starts
 * ProductSkuNew and the "Gifts & Compliments" row starts Gifts. The row labels double as routing
 * keys, so the array and the click handler's string tests must agree.
 */
package com.belvazo.pharma;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Categories extends ListActivity {

	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	private ListView listView; 
	
	/**
	 * Each label here must equal one of the click handler's string tests, ignoring case, or
	 * tapping it does nothing.
	 */
	private String[] listview_array = 	{	"Sample",
											"Gifts & Compliments"
									 	};
	int textlength = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.categories);
		
	/*--------Initializing ListView ---------------*/
	listView = (ListView) findViewById(android.R.id.list);
		
	/*--------Setting adapter for listview---------------*/
	listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listview_array));
	
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id ) {
	
	// With an ArrayAdapter over a String array, the item at a position is the label itself, so the
	// cast to String holds.
	String selectedFromList =(String) (listView.getItemAtPosition(position));
	
	if(selectedFromList.equalsIgnoreCase("Sample")){
		Intent mi = new Intent(getApplicationContext(),ProductSkuNew.class);
		startActivity(mi);	
	}
	else if(selectedFromList.equalsIgnoreCase("Gifts & Compliments")){
		Intent mi = new Intent(getApplicationContext(),Gifts.class);
		startActivity(mi);	
	}
	}
});
}
}
