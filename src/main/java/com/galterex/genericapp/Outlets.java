/*
 * Shows a filterable list of ten fixed names, each with the value "2000", under a heading taken
 * from the "Outlet" Intent extra. Typing in the EditText rebuilds leadList in place from
 * listview_array and re-attaches the adapter so the list shows the new rows. Tapping a row opens
 * Categories with the row's name, unless the list holds only the "No Match" row. The options menu
 * restarts this same activity with another heading: "Pending" and "Today" restart it directly, and
 * "Future Date" first goes through a date picker seeded with today's date.
 */
package com.galterex.genericapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Outlets extends ListActivity{
	static final String KEY_TITLE = "title";
	static final String KEY_ID = "id";
	/**
	 * Rows backing the list. Each map holds the display name under KEY_ID and a value under
	 * KEY_TITLE. The map is cleared and refilled on every keystroke.
	 */
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	private String listview_array[] = { "ONE","TWO","THREE","FOUR","FIVE","SIX","SEVEN","EIGHT","NINE","TEN" };
	int textlength=0;
	OutletAdapter adapter;
	private ListView listView;
	private EditText editText;
	/**
	 * Number of names that were long enough to compare against the typed text but did not start
	 * with it. The keystroke filter resets and sets it, and the row-click guard reads it.
	 */
	private int nonExistanceCount;
	private TextView outlets_header;
	public String header;

	static final int DATE_DIALOG_ID = 999;

	private int year;
	private int month;
	private int day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outlet);

		listView = (ListView) findViewById(android.R.id.list);
		editText = (EditText) findViewById(R.id.EditText01);

		outlets_header=(TextView)findViewById(R.id.outlets);

		header=getIntent().getStringExtra("Outlet");

		// Only these three labels change the heading. Any other extra value leaves the heading
		// text the layout already has.
		if (header.equalsIgnoreCase("Today")) {
			outlets_header.setText("Today");
		}else if (header.equalsIgnoreCase("Pending")) {
			outlets_header.setText("Pending");
		}else if (header.equalsIgnoreCase("Future Date")) {
			outlets_header.setText("Future Date");
		}

		/**** Defining the array list data ****/
		for (int i = 0; i < listview_array.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_ID, listview_array[i]);
			map.put(KEY_TITLE, "2000");
			/** Adding HashList to ArrayList */
			leadList.add(map);
		}

		// The adapter is built over leadList, so the filter can change rows by mutating that list
		// instead of building a new adapter.
		adapter = new OutletAdapter(this, leadList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				listView.getItemAtPosition(arg2);
				// arg2 is the tapped position, so it indexes the current, possibly filtered,
				// leadList. After typing "TH" it points into the single-row list holding THREE.
				HashMap<String, String> returnMap = leadList.get(arg2);

				Toast.makeText(getApplicationContext(), "Selected value :" + returnMap.get("id"), Toast.LENGTH_SHORT).show();
				// When every name failed the filter, the only row is "No Match", and tapping it
				// shows the toast but opens nothing. Before any typing the count is 0, so every
				// row opens Categories.
				if (nonExistanceCount != listview_array.length) {
					Intent mi=new Intent(getApplicationContext(), Categories.class);
					mi.putExtra("LeadName", returnMap.get("id"));
					startActivity(mi);
				}
			}
		});

		editText.addTextChangedListener(new TextWatcher() {
			HashMap<String, String> map;

			public void afterTextChanged(Editable editable) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// The filter reads the whole field again on every change, so pasting or deleting
				// gives the same result as typing one character at a time.
				textlength = editText.getText().length();
				leadList.clear();
				nonExistanceCount=0;
				for (int i = 0; i < listview_array.length; i++) {
					// Names shorter than the typed text are skipped and not counted. "No Match"
					// therefore appears only when every name was long enough to be compared.
					if (textlength <= listview_array[i].length()) {
						// This is a case-insensitive prefix test. For "th", THREE's first two
						// characters "TH" match, so it is kept, and the other nine names each add
						// 1, giving a count of 9.
						if(editText.getText()
								.toString()
								.equalsIgnoreCase( (String) listview_array[i].subSequence(0, textlength))) {
							map = new HashMap<String, String>();
							map.put(KEY_ID, listview_array[i]);
							map.put(KEY_TITLE, "2000");
							leadList.add(map);
						} 
						else {
							nonExistanceCount++;			
						}
					}
				}
				// If all ten names were compared and none matched, the list is replaced by one
				// placeholder row with an empty value. This row is what the click guard blocks.
				if (nonExistanceCount == listview_array.length) {
					leadList.clear();
					map = new HashMap<String, String>();
					map.put(KEY_ID, "No Match");
					map.put(KEY_TITLE,"");
					leadList.add(map);
				}
				// Setting the same adapter again makes the ListView read leadList afresh after it
				// was cleared and refilled.
				listView.setAdapter(adapter);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.outlets, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean temp;
		switch (item.getItemId()) {
		case R.id.pending:
			Pending();
			temp=true;
			break;

		case R.id.future_date:
			FutureDate();
			// The picker has only been shown at this point. The restart with "Future Date" happens
			// later in the date listener, and this branch returns the superclass's result instead
			// of true.
			temp = super.onOptionsItemSelected(item);
			break;

		case R.id.today:
			Today();
			temp=true;
			break;
			
		default:
			temp = super.onOptionsItemSelected(item);
			break;
		}

		return temp;

	}

	/**
	 * Pending and Today replace this screen with a new instance of itself carrying a new "Outlet"
	 * label. finish() removes the old one from the back stack.
	 */
	private void Pending() {
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), Outlets.class);
		lIntent.putExtra("Outlet", "Pending");
		startActivity(lIntent);
		finish();
	}

	private void Today() {
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), Outlets.class);
		lIntent.putExtra("Outlet", "Today");
		startActivity(lIntent);
		finish();
	}

	private void FutureDate() {
		// The date fields must be set before showDialog, because onCreateDialog reads year, month
		// and day to seed the picker.
		setCurrentDateOnView();
		showDialog(DATE_DIALOG_ID);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// 999 is only a key that ties showDialog to this case. Any other id gets null and no
		// dialog.
		case DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListener, year, month,day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// called when a date is picked in the dialog
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
			// Only the "Future Date" label goes in the Intent. The picked date is kept in this
			// instance's fields, and this instance then finishes.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			Intent lIntent=new Intent();
			lIntent.setClass(getApplicationContext(), Outlets.class);
			lIntent.putExtra("Outlet", "Future Date");
			startActivity(lIntent);
			finish();
		}
	};

	public void setCurrentDateOnView() {

		final Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, which is also the form DatePickerDialog expects. For
		// example, March is stored as 2.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

	}

}
