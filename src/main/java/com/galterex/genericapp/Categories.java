/*
 * Shows a fixed list of three category names and lets the user move on from an outlet visit:
 * tapping any category opens ProductSkuNew, and the menu leads to PreviewOutlet or back to
 * Outlets.
 */
package com.galterex.genericapp;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class Categories extends ListActivity {

	private ListView listView;
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	private String[] listview_array  = {"Biscuit","Wafer","Chocolate"};
	int textlength = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);

		listView = (ListView) findViewById(android.R.id.list);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listview_array);
		listView.setAdapter(adapter);

		// The clicked position is ignored, so every category opens the same screen with no extra
		// data.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int arg2, long arg3) {
				Intent mi = new Intent(getApplicationContext(),
						ProductSkuNew.class);
				startActivity(mi);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.categories, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.preview:
			Preview();
			break;
		// No order and back both take the same path.
		case R.id.noorder:
			Back();
			break;
		case R.id.back:
			Back();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	/**
	 * Finishing here means pressing back from the preview does not return to this list.
	 */
	private void Preview() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(),PreviewOutlet.class);
		startActivity(lIntent);
		finish();		
	}
	/**
	 * Returns to Outlets with the Outlet extra set to Today and finishes this screen so it is not
	 * left on the back stack.
	 */
	private void Back() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(),Outlets.class);
		lIntent.putExtra("Outlet","Today");
		startActivity(lIntent);
		finish();		
	}

}
