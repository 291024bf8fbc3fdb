/*
 * Shows a searchable list of ten doctor entries under a header chosen by the "Outlet" extra of the
 * launching Intent. Typing rebuilds leadList from the fixed array by case-insensitive prefix, with
 * a "No Match" row when all names miss. Tapping a real row opens Categories with the row's name as
 * the "LeadName" extra. The options menu switches between Today, Pending and Future Date by
 * starting a fresh Outlets with a new extra and finishing this one. Future Date first shows a date
 * picker seeded with today's date, and only picking a date performs the switch.
 */
package com.belvazo.pharma;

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

import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class Outlets extends ListActivity {
	OutletAdapter adapter;
	
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	private ListView listView; 
	private EditText editText;
	private TextView outlets_header;
	private int nonExistanceCount;
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
    public String header;
    
    /**
     * These date fields are filled from the calendar or the picker and are read only to seed the
     * date dialog.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Request code tying showDialog in FutureDate to the matching case in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 999;
    
    private String[] listview_array = 	{	"Doctor1",
											"Doctor2",
											"Doctor3",
											"Doctor4",
											"Doctor5",
											"Doctor6",
											"Doctor7",
											"Doctor8",
											"Doctor9",
											"Doctor10"
									 	};
	int textlength = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.manage_lead);
	    listView = (ListView) findViewById(android.R.id.list);
	    editText = (EditText) findViewById(R.id.EditText01);
	    outlets_header = (TextView)findViewById(R.id.textView1);
	    
	    /*--------geting header from previous intent data incoming---------------*/
	    header = getIntent().getStringExtra("Outlet");
        // The launching Intent must carry the "Outlet" extra, since a null header fails here; all
        // three restarts in this class set it. A value other than the three listed leaves the
        // layout's own header text.
        if(header.equalsIgnoreCase("Today")){
        	
	        outlets_header.setText("Today");
		 }
		else if(header.equalsIgnoreCase("Pending")){
		    
			outlets_header.setText("Pending");
		}
		else if(header.equalsIgnoreCase("Future Date")){
		    
			outlets_header.setText("Future Date");
		}
	    for (int i = 0; i < listview_array.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_ID, listview_array[i]);
			map.put(KEY_TITLE, "dept");				
			leadList.add(map);
		}
	    
		adapter = new OutletAdapter(this, leadList);
		listView.setAdapter(adapter);
		
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id ) {
		
		listView.getItemAtPosition(position);
		HashMap<String, String> returnMap = leadList.get(position);
		Toast.makeText(getApplicationContext(),"Selected value :" + returnMap.get(KEY_ID),Toast.LENGTH_SHORT).show();
		// nonExistanceCount comes from the last filter pass and equals the array length only while
		// the "No Match" row is shown, so tapping that row just toasts. Before any typing it is
		// zero and every tap navigates.
		if(nonExistanceCount == listview_array.length) {}
		else{
        	Intent mi = new Intent(getApplicationContext(),Categories.class);
        	mi.putExtra("LeadName",returnMap.get(KEY_ID));
        	startActivity(mi);
	        } 
		}
	});
	editText.addTextChangedListener(new TextWatcher() {
	   
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	//Rebuild the list with the entries starting with the typed text
	    		textlength = editText.getText().length();
		        leadList.clear();
		        nonExistanceCount = 0;
		        for (int i = 0; i < listview_array.length; i++) 
		        {
		            // Names shorter than the input are misses; subSequence cannot run past
		            // their end.
		            if (textlength <= listview_array[i].length()) 
		            {
		                if(editText.getText().toString().equalsIgnoreCase((String) listview_array[i].subSequence(0, textlength)))
		                {
		                   	HashMap<String, String> map = new HashMap<String, String>();
							map.put(KEY_ID, listview_array[i]);
							map.put(KEY_TITLE, "dept");
							leadList.add(map);
		                } 
		                else{	
		                	nonExistanceCount++;
		                }
		            }
		            else{
		                // Here names shorter than the input also count as misses, so an input
		                // longer than every name still reaches the "No Match" row.
		                nonExistanceCount++;
		            }
		        }
		        // "No Match" is shown when all ten names missed, e.g. "doctorx".
		        if(nonExistanceCount == listview_array.length) 
		        {
		        	leadList.clear();
		        	HashMap<String, String> map = new HashMap<String, String>();
					
					map.put(KEY_ID, "No Match");
					map.put(KEY_TITLE, "");
					leadList.add(map);
		        }
		        // Setting the same adapter again makes the ListView reload its rows from the
		        // rebuilt leadList.
		        listView.setAdapter(adapter);
	      }
	    public void beforeTextChanged(CharSequence s, int start, int count,int after) 
	    	   {
	    	   }
	    public void afterTextChanged(Editable s) 
	    	  {
	    	  }
	        });	
    }
		
	public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.outlets, menu);
			return true;
	}
		
	public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
		switch (item.getItemId()) {
    	
    		// Each menu choice ends by starting a new Outlets and finishing this one, so the
    		// header and list are rebuilt in onCreate from the new extra.
    		case R.id.pending:
    			Pending();
    			return true;
    		case R.id.future_date:
        		FutureDate();
        		return super.onOptionsItemSelected(item);
    		case R.id.today:
        		Today();
            return true;
    		default:
    			return super.onOptionsItemSelected(item);
		
		}    
	}

private void Pending()
{
	Intent lIntent = new Intent();
    lIntent.setClass(getApplicationContext(),Outlets.class);
    lIntent.putExtra("Outlet","Pending");
    startActivity(lIntent); 
    // Finishing stops the back stack from gaining another copy of this screen on each menu switch.
    finish();
}

private void Today()
{
	Intent lIntent = new Intent();
    lIntent.setClass(getApplicationContext(),Outlets.class);
    lIntent.putExtra("Outlet","Today");
    startActivity(lIntent); 
    finish();
}
	
	/*----------------------------Generic Code For Year,Month and Day--------------*/
	
	private DatePickerDialog.OnDateSetListener datePickerListener = 
			new DatePickerDialog.OnDateSetListener() {
		
		// when a date is set in the dialog, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			
			year = selectedYear;
			// Month is zero-based, as in Calendar, so March arrives as 2.
			month = selectedMonth ;
			day = selectedDay;

			// reopen the outlets screen with the future date header
			Intent lIntent = new Intent();
            lIntent.setClass(getApplicationContext(),Outlets.class);
            lIntent.putExtra("Outlet","Future Date");
            startActivity(lIntent); 
            finish();

		}
	};
	       
        	/**
        	 * Today's date is stored first so that onCreateDialog seeds the picker with it. A
        	 * managed dialog is built by onCreateDialog on the first showDialog for an id and
        	 * reused afterwards.
        	 */
        	private void FutureDate() {
	    		setCurrentDateOnView();
	    		showDialog(DATE_DIALOG_ID);
	    	}

	    protected Dialog onCreateDialog(int id) {
			switch (id) 
			{
			case DATE_DIALOG_ID:
				return new DatePickerDialog(this,datePickerListener, year, month,day);
			}
			// Unknown ids produce no dialog.
			return null;
	     
	    }

	 	public void setCurrentDateOnView() {				
		// Calendar.getInstance uses the default time zone and locale, so "today" is the device's
		// local date.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

    }
}
