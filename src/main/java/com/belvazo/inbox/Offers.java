/*
 * Shows five fixed offer labels in a list and shows a toast with the label at the tapped position.
 * The layout must contain a ListView with id android.R.id.list, which ListActivity requires and
 * onCreate looks up directly.
 */
package com.belvazo.inbox;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Offers extends ListActivity {
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	private ListView listView;
	private String listview_array[] = new String[] { "Offers1", "Offers2",
			"Offers3", "Offers4", "Offers5" };
	int textlength = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offers);

		listView = (ListView) findViewById(android.R.id.list);

		// simple_list_item_1 expects a TextView root, and each row shows the string from
		// listview_array.
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, listview_array);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int arg2, long arg3) {
				// getItemAtPosition returns the adapter's element, which is a String from
				// listview_array, so the cast holds.
				String selectedFromList = (String) (listView
						.getItemAtPosition(arg2));

				Toast.makeText(getApplicationContext(),
						"Selected value :" + selectedFromList, Toast.LENGTH_SHORT)
						.show();

			}

		});
	}
}
