/*
 * Offers three fixed order choices in a list. "Pending" and "Today" open Outlets at once, with the
 * chosen label as the "Outlet" extra. "Future Date" first sets the year, month and day fields to
 * today. It then shows a date picker through the activity's managed dialog and opens Outlets once
 * a date is set. The menu has home, which goes to GridViewActivity, and logout, which only closes
 * this screen.
 */
package com.galterex.genericapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class OrderBooking  extends ListActivity{
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
    private ListView listView;
    /**
     * The click handler matches these labels case-insensitively, so renaming one here needs the
     * same change there.
     */
    private String[] listview_array = new String[]{ "Pending","Today","Future Date" };
	int textlength=0;
	private int year;
	private int month;
	private int day;
	static final int DATE_DIALOG_ID = 999;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_booking);
		
		listView = (ListView) findViewById(android.R.id.list);
		
	    ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, listview_array);
	    
	    listView.setAdapter(adapter);
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int arg2,
					long arg3) {
				// The item is the label string itself, since the ArrayAdapter is backed by
				// listview_array.
				String selectedFromList =(String) (listView.getItemAtPosition(arg2));
				
					// A toast shows the chosen label before any screen opens, "Future Date"
					// included.
					Toast.makeText(getApplicationContext(), selectedFromList, Toast.LENGTH_SHORT).show();
					if(selectedFromList.equalsIgnoreCase("Pending")){
					Intent mi = new Intent(getApplicationContext(), Outlets.class);
					mi.putExtra("Outlet", selectedFromList);
					startActivity(mi);
			}else 
				if(selectedFromList.equalsIgnoreCase("Today")){
				Intent mi = new Intent(getApplicationContext(), Outlets.class);
				mi.putExtra("Outlet", selectedFromList);
				startActivity(mi);
			}else{
				if(selectedFromList.equalsIgnoreCase("Future Date")){
					// The fields must be set before showDialog, because onCreateDialog reads them
					// when it builds the picker.
					setCurrentDateOnView();
					// onCreateDialog runs only on the first showDialog for this id; later calls
					// show that same dialog instance again.
					showDialog(DATE_DIALOG_ID);
				}
			}
			}
		});
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListener, year, month,day);
		}
		// Any other id yields no dialog.
		return null;
	}
	private DatePickerDialog.OnDateSetListener datePickerListener 
	= new DatePickerDialog.OnDateSetListener() {

// called when a date is set in the dialog.
@Override
public void onDateSet(DatePicker view, int selectedYear,
	int selectedMonth, int selectedDay) {
	// The chosen date stays in the fields, and Outlets gets "Future Date" as its "Outlet" extra.
	year = selectedYear;
	month = selectedMonth;
	day = selectedDay;
	Intent mi = new Intent(getApplicationContext(), Outlets.class);
	mi.putExtra("Outlet", "Future Date");
	startActivity(mi);

}
};
public void setCurrentDateOnView() {
	final Calendar c = Calendar.getInstance();
	year = c.get(Calendar.YEAR);
	// Calendar.MONTH is zero-based, like the month DatePickerDialog expects, so January is 0 in
	// both.
	month = c.get(Calendar.MONTH);
	day = c.get(Calendar.DAY_OF_MONTH);
}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.outlets, menu);
		return true;
	}

	/**
	 * Handler for the  ActionBar items.
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean lReturnValue = false;

		// Case order does not matter in a Java switch; default still catches only the ids not
		// listed.
		switch (item.getItemId()) {
			case R.id.logout: 
				Logout();
				lReturnValue = true;
				break;
				
			default:
				lReturnValue = super.onOptionsItemSelected(item);
				break;
			
			case R.id.home: 
				home();
				lReturnValue = true;
				break;
			
		}
		return lReturnValue;
	}
	private void home() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), GridViewActivity.class);
		startActivity(lIntent);
		finish();
	} 

	private void Logout(){
		// Closes this screen without starting any other.
		finish();}

}
