/*
 * Drives a follow-up screen with a six-stage spinner, a date field and a list of three fixed
 * remark strings. year, month and day are shared state: setCurrentDateOnView seeds them with
 * today's date, onCreateDialog reads them as the picker's starting date, and datePickerListener
 * overwrites them with the chosen date. Focusing the date field calls showDialog, which leads to
 * onCreateDialog and, once a date is set, to the listener that rewrites the field text. The save,
 * back, home and logout menu items each start one screen and finish this one.
 */
package com.belvazo.insurance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galterex.genericapp.GridViewActivity;
import com.galterex.genericapp.Login;
import com.galterex.genericapp.R;

import java.util.ArrayList;
import java.util.Calendar;

public class Followup extends Activity
{

	EditText datepicker;
	 /**
	  * month is zero-based as in Calendar and DatePicker, so January is 0; only the displayed text
	  * adds 1.
	  */
	 private int year;
	 private int month;
	 private int day;

	 /**
	  * This links showDialog to the matching case in onCreateDialog, so both must use the same
	  * value.
	  */
	 static final int DATE_DIALOG_ID = 999;
	 private ArrayList<String> stage_array;
	 private ArrayAdapter<String> stage_adapter;
	 private ListView lv;
	 private String[] listview_array = {"remarks1", "remarks2", "remarks3"};
	 @Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.followup);
			
			//Stage spinner
			stage_array = new ArrayList<String>();
			// Insertion order fixes the spinner positions: LEAD is position 0 and CUSTOMER is
			// position 5.
			stage_array.add("LEAD");
			stage_array.add("MQL");
			stage_array.add("SQL-COLD");
			stage_array.add("SQL-WARM");
			stage_array.add("SQL-HOT");
			stage_array.add("CUSTOMER");
			Spinner stage_spinners = (Spinner) findViewById(R.id.stage_spinner);
			stage_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stage_array);
			stage_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stage_spinners.setAdapter(stage_adapter);


			 datepicker = (EditText) findViewById(R.id.date_picker);
			 // This must run before any dialog is shown, because onCreateDialog builds the picker
			 // from these fields.
			 setCurrentDateOnView();
		     datepicker.setOnFocusChangeListener(new View.OnFocusChangeListener()
		     {
		         @Override
		         public void onFocusChange(View v, boolean hasFocus)
		         {
		        	 if (hasFocus)
		        	 {
		        		 // The Activity caches managed dialogs by id, so onCreateDialog runs on
		        		 // the first call and later calls reopen that same dialog instance.
		        		 showDialog(DATE_DIALOG_ID);
		        		 // Dropping focus lets the next tap give focus back and open the dialog
		        		 // again; without it, a second tap on the already-focused field would not
		        		 // fire.
		        		 datepicker.clearFocus();
		        	 }
		         }
		     });


		  // Setting the adapter
		      lv = (ListView) findViewById(android.R.id.list);
		      // The layout must give its ListView the android.R.id.list id, or findViewById
		      // returns null and setAdapter throws.
		      lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listview_array));
		}

	 /**
	  * This stores the picked date, then rebuilds the field text; for example, month 11 and day 9
	  * give "12-9-" followed by the year and a trailing space.
	  */
	 private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {


		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			datepicker.setText(new StringBuilder().append(month + 1)
					.append("-").append(day).append("-").append(year)
					.append(" "));

		}
	};

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.followup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean lReturnValue = true;
        switch (item.getItemId())
        {
            case R.id.save:
                Save();
                break;

            case R.id.logout:
                Logout();
                break;

            case R.id.back:
                Back();
                break;

            case R.id.home:
                home();
                break;

            default:
                lReturnValue = super.onOptionsItemSelected(item);
                break;
        }
        return lReturnValue;
    }

    //home
    private void home()
    {
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), GridViewActivity.class);
        startActivity(lIntent);
        finish();
    }

    private void Save()
    {
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), ManageLead.class);
        startActivity(lIntent);
        finish();
    }

    private void Back()
    {
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), LeadView.class);
        startActivity(lIntent);
        finish();
    }

    private void Logout()
    {
        Intent lIntent = new Intent();
        lIntent.setClass(getApplicationContext(), Login.class);
        startActivity(lIntent);
        finish();
    }

	 // display current date
	 public void setCurrentDateOnView()
	 {
		 // get current date time with Calendar()
		 Calendar c = Calendar.getInstance();
		 year = c.get(Calendar.YEAR);
		 month = c.get(Calendar.MONTH);
		 day = c.get(Calendar.DAY_OF_MONTH);

		 // set current date into textview
		 datepicker.setText(new StringBuilder()
							// Month is 0 based
		 					.append(month + 1).append("-").append(day)
		 					.append("-").append(year).append(" "));

	 }

	 /**
	  * Any id other than DATE_DIALOG_ID yields null, meaning no dialog is created.
	  */
	 @Override
	 protected Dialog onCreateDialog(int id)
	 {
		 switch (id)
		 {
		 	case DATE_DIALOG_ID:
		 		// set date picker as current date
		 		 return new DatePickerDialog(this, datePickerListener, year, month,day);
		 }
		 return null;
	 }
}
