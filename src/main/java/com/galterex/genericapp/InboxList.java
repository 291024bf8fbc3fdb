package com.galterex.genericapp;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belvazo.inbox.CounterSales;
import com.belvazo.inbox.Messages;
import com.belvazo.inbox.Offers;
import com.belvazo.inbox.Targets;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * List of six fixed inbox entries; a tap matches the entry's text and opens the matching screen.
 * Five entries start activities in this app. "Calendar" instead asks the system calendar to create
 * an event.
 */
public class InboxList extends ListActivity {
	
	private ListView listView;
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	/**
	 * The click handler matches these exact labels, ignoring case, so they must stay in step with
	 * its branches.
	 */
	private String[] listview_array = {"Targets", "Offers", "Messages", "View Stock", "Counter Sales", "Calendar"};
	int textlength = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inboxlist);
		
		listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listview_array));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int arg2, long arg3) {
				
				// The adapter holds plain strings, so the item at the tapped position casts
				// directly to String.
				String selectedFromList = (String) (listView
						.getItemAtPosition(arg2));
				Toast.makeText(getApplicationContext(), "Selected value :"+selectedFromList, Toast.LENGTH_SHORT)
		        .show(); 
				
				if(selectedFromList.equalsIgnoreCase("Offers")){
					Intent mi = new Intent(getApplicationContext(), Offers.class);
					startActivity(mi);
				}
				else if(selectedFromList.equalsIgnoreCase("Messages")){
					Intent mi = new Intent(getApplicationContext(), Messages.class);
					startActivity(mi);
				}					
				else if(selectedFromList.equalsIgnoreCase("View Stock")){
					Intent mi = new Intent(getApplicationContext(), com.belvazo.inbox.Categories.class);
					startActivity(mi);
				}	
				else if(selectedFromList.equalsIgnoreCase("Counter Sales")){
					Intent mi = new Intent(getApplicationContext(), CounterSales.class);
					startActivity(mi);
				}
				else if(selectedFromList.equalsIgnoreCase("Targets")){
					Intent mi = new Intent(getApplicationContext(), Targets.class);
					startActivity(mi);
				}
				
				else if(selectedFromList.equalsIgnoreCase("Calendar")){
					// Builds an edit intent for a calendar event with the event item MIME type. It
					// starts now, repeats daily and ends 60*60*1000 = 3,600,000 ms, one hour,
					// later.
					Calendar cal = Calendar.getInstance();
					Intent intent = new Intent(Intent.ACTION_EDIT);
					intent.setType("vnd.android.cursor.item/event");
					intent.putExtra("beginTime", cal.getTimeInMillis());
					intent.putExtra("allDay", false);
					intent.putExtra("rrule", "FREQ=DAILY");
					intent.putExtra("endTime", cal.getTimeInMillis() + 60*60*1000);
					intent.putExtra("title", "A Test Event from android app");
					// Starting this intent needs an installed app that handles calendar event
					// edits.
					startActivity(intent);
				}				
												
			}
		});
	}
}
