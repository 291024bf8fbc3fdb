/*
 * Shows three fixed category names in the layout's built-in list through a stock one-line adapter.
 * Any tap starts ViewStock, and the tapped position is not passed along, so every row leads to the
 * same screen.
 */
package com.belvazo.inbox;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galterex.genericapp.R;

/**
 * Stock categories; tapping one opens ViewStock.
 */
public class Categories extends ListActivity {

	private ListView listView;
	/**
	 * The adapter is built straight from this array, so its order is the row order: position 0 is
	 * Biscuit and 2 is Chocolate.
	 */
	private String[] listview_array = {"Biscuit","Wafer","Chocolate"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);

		listView = (ListView) findViewById(android.R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listview_array);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int arg2, long arg3) {
				// No extras are put on the intent, so nothing about the tapped row reaches
				// ViewStock.
				Intent mi = new Intent(getApplicationContext(), ViewStock.class);
				startActivity(mi);
			}
		});
	}
}
