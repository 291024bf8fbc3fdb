/*
 * Binds five fixed strings to the layout's built-in list. On a tap it looks up that row's string
 * through the list and shows it in a short toast that starts with "Selected value :".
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

/**
 * Shows a fixed list of five messages and toasts the one tapped. It reuses the offers layout.
 */
public class Messages extends ListActivity {
	private ListView listView;
	private String listview_array[] = new String[] { "Message1", "Message2",
			"Message3", "Message4", "Message5" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offers);

		// setContentView must run first, and the layout must hold a ListView with the framework
		// list id, which ListActivity also looks up.
		listView = (ListView) findViewById(android.R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listview_array);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int arg2, long arg3) {
				// arg2 is the tapped position. The item comes back as the array's String, so the
				// cast holds; position 1 gives Message2 and the toast reads "Selected value
				// :Message2".
				String selectedFromList = (String) (listView
						.getItemAtPosition(arg2));

				Toast.makeText(getApplicationContext(),
						"Selected value :" + selectedFromList, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
}
