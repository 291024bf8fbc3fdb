/*
 * Lists five target categories, each paired with a title of "2000", and filters them as text is
 * typed into EditText01. leadList is the shared row data. onCreate fills it, the text watcher
 * clears and refills it on every change, and the click listener reads the clicked row from it.
 * When the date picker is used, it stores the chosen date and moves to Outlets.
 */
package com.belvazo.inbox;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galterex.genericapp.Outlets;
import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Targets extends ListActivity {
	static final int DATE_DIALOG_ID = 999;
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	private ListView listView;
	private String listview_array[] = new String[] { "Sales", "Collection",
			"Leads", "Prospects", "Customer" };
	int textlength = 0;
	private int year;
	private int month;
	private int day;
	private int nonExistanceCount;
	private EditText editText;
	TargetAdapter adapter;
	public String header = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.target);
		listView = (ListView) findViewById(android.R.id.list);
		editText = (EditText) findViewById(R.id.EditText01);
		// Builds one map per label, with KEY_ID set to the label and KEY_TITLE set to "2000". This
		// is the unfiltered starting list.
		for (int i = 0; i < listview_array.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_ID, listview_array[i]);
			map.put(KEY_TITLE, "2000");
			leadList.add(map);
		}
		adapter = new TargetAdapter(this, leadList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int arg2, long arg3) {
				listView.getItemAtPosition(arg2);

				// Reads leadList rather than the array, so the position indexes the current
				// filtered rows. While "No Match" is shown, tapping it shows a toast with "No
				// Match".
				HashMap<String, String> returnMap = leadList.get(arg2);
				Toast.makeText(getApplicationContext(),
						"Selected value :" + returnMap.get(KEY_ID),
						Toast.LENGTH_SHORT).show();

			}

		});
		editText.addTextChangedListener(new TextWatcher() {
			HashMap<String, String> map;

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters with a case-insensitive prefix test of the whole typed text against each
				// label, rebuilding the list from scratch on each change. Typing "co" keeps
				// Collection and Customer, counts three misses and shows two rows. Empty text
				// keeps all five, because an empty subsequence equals an empty string.
				textlength = editText.getText().length();
				leadList.clear();
				nonExistanceCount = 0;
				for (int i = 0; i < listview_array.length; i++) {
					// Entries shorter than the typed text cannot match and count as misses.
					if (textlength <= listview_array[i].length()) {

						if (editText
								.getText()
								.toString()
								.equalsIgnoreCase(
										(String) listview_array[i]
												.subSequence(0, textlength))) {
							map = new HashMap<String, String>();
							map.put(KEY_ID, listview_array[i]);
							map.put(KEY_TITLE, "2000");
							leadList.add(map);
						} else {
							nonExistanceCount++;

						}
					} else {
						nonExistanceCount++;
					}
				}
				// "No Match" replaces the list when no entry matched.
				if (nonExistanceCount == listview_array.length) {
					leadList.clear();
					map = new HashMap<String, String>();
					map.put(KEY_ID, "No Match");
					map.put(KEY_TITLE, "");
					leadList.add(map);
				}
				// Sets the same adapter again after leadList has been rebuilt, so the list view
				// asks for its rows anew.
				listView.setAdapter(adapter);
			}

		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// date picker starts at the stored date
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		// Any other id gets null, so only DATE_DIALOG_ID yields a dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// called when a date is picked in the dialog
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			Intent lIntent = new Intent();
			lIntent.setClass(getApplicationContext(), Outlets.class);
			// Outlets receives the extra "Outlet" with the value "Future Date". The picked date
			// itself is not put into the intent.
			lIntent.putExtra("Outlet", "Future Date");
			startActivity(lIntent);
			finish();
		}
	};

	/**
	 * Calendar.MONTH is 0-based, the same base DatePickerDialog takes, so the stored values can be
	 * passed to it unchanged.
	 */
	public void setCurrentDateOnView() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}

}
