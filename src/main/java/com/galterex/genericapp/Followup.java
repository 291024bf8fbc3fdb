/*
 * Screen for recording a follow-up remark and the next follow-up date for one lead. onCreate fills
 * the sales-stage spinner from LeadsDB, reads the lead ids from the launching Intent, shows
 * today's date and lists the lead's existing follow-ups. The Save menu item checks the remarks,
 * then Save writes the follow-up locally through offline(), which also returns to ManageLead. A
 * background thread then posts it with sendFollowup, and online() calls saveTodb only when the
 * server answers "success". UI callbacks set the fields remarks, sales_stage and selected_date,
 * and the save path and the background thread read them.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.belvazo.database.LeadsDB;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Followup extends Activity {
	EditText remarks_edit, datepicker;
	String remarks;
	/**
	 * Rows returned by db.getFollowup(Lead_id) in onCreate; this list is handed to the
	 * FollowupAdapter that backs the list view.
	 */
	ArrayList<HashMap<String, String>> followup_remarks = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> lead_followup_remarks = new ArrayList<HashMap<String, String>>();
	/**
	 * Lead_id selects existing follow-ups, goes into every saved row and the server request, and
	 * is passed back to ManageLead; localdb_lead_id is used only for the local lookup in Save.
	 */
	String Lead_id="";
	String localdb_lead_id="";
	/**
	 * Both dates are year-month-day strings without zero padding; selected_date stays empty until
	 * a picked date passes the check in onDateSet.
	 */
	String selected_date="";
	String current_date;
	
	/**
	 * Set by sendFollowup on the background thread and read by online() on that same thread
	 * afterwards.
	 */
	String response_followup ="";
	String sales_stage = "";
	String sales_stage_id="";
	String FollowupId="";
	
	private ArrayAdapter<String> stage_adapter;
	Spinner stage_spinners;
	private ArrayList<String> stage_array;
	LeadsDB db;
	
	private JSONObject responseObj;
	private String responseMessage;
	
	FollowupAdapter adapter;
	ProgressDialog dialog;
	
	private ListView listView;	
	
	// Variable for storing current date and time
	  private int year;
	  private int month;
	  private int day;

	  static final int DATE_DIALOG_ID = 999;

	  
	/**
	 * Set per Save press, false when the remarks box is empty.
	 */
	boolean performOperation;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followup);	
		db = new LeadsDB(getApplicationContext());
		stage_array = new ArrayList<String>();
		ArrayList<HashMap<String, String>> stage_list = db.getsales_stages();
		 
		 // Spinner entries follow the order of the rows getsales_stages returns.
		 for(int i=0;i<stage_list.size();i++)
		 {
			 HashMap<String, String> stages_value=stage_list.get(i); 
			stage_array.add(stages_value.get("sales_stage"));
			
		 }
		
		// Lead ids passed in by the calling screen
		Lead_id = getIntent().getStringExtra("Lead_id");
		localdb_lead_id = getIntent().getStringExtra("localdb_lead_id");
				
		
		stage_spinners = (Spinner) findViewById(R.id.stage_spinner);
		stage_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stage_array);
		stage_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stage_spinners.setAdapter(stage_adapter);
		stage_spinners.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				// Each selection stores the chosen stage name; Save later maps that name to the id
				// sent to the server.
				Toast.makeText(getBaseContext(), stage_spinners.getSelectedItem().toString(), Toast.LENGTH_LONG)
						.show();
				sales_stage =stage_spinners.getSelectedItem().toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				sales_stage = "LEAD";
			}

		});
		// No selection event has fired yet at this point, so the empty initial value becomes
		// "LEAD" until the spinner reports its first selection.
		if (sales_stage == null || sales_stage.trim().equals("")) {
			sales_stage = "LEAD";
		}
		
		datepicker = (EditText) findViewById(R.id.date_picker);
		remarks_edit = (EditText) findViewById(R.id.remarks_edit);
		 
		 setCurrentDateOnView();
		 
		 datepicker.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		        @SuppressWarnings("deprecation")
		        @Override
				public void onFocusChange(View v, boolean hasFocus) 
		        {
		            // The field acts as a button: gaining focus opens the picker, and clearing
		            // focus lets the next tap trigger it again.
		            if (hasFocus) 
		            {
		                showDialog(DATE_DIALOG_ID);
		                datepicker.clearFocus();
		            }
		        }
			});

		 
		 
		listView = (ListView) findViewById(android.R.id.list);
		followup_remarks = (ArrayList) db.getFollowup(Lead_id);
		adapter = new FollowupAdapter(this,followup_remarks);
		listView.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		Back();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.followup_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.save:

			remarks = remarks_edit.getText().toString();					

			performOperation = true;
			// An empty box marks the field with an error and skips Save; text that is only spaces
			// passes here and is caught by the trim check in Save.
			if (remarks == null || remarks.equals("") ) {
				performOperation = false;
				remarks_edit.setError("Enter some remarks");
			}
			if (performOperation) {
				Save();
			}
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
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;

	}

	private void home() {
		Intent lIntent = new Intent();
		lIntent.setClass(
				getApplicationContext(),
				GridViewActivity.class);
		startActivity(lIntent);
		finish();
	}

	private void Save() {
		remarks = remarks_edit.getText().toString();
		 // An empty value means no date was accepted, so the next follow-up date defaults to
		 // today.
		 if (selected_date.equals("") || selected_date == null ) {
			 selected_date=current_date;
		} 
		String alert = "";
		if (remarks !=null && !remarks.trim().equals("")) 
		{
			// The local lookup's result is passed straight back to updateFollowupLead along with
			// the same local id.
			lead_followup_remarks = (ArrayList) db.getFollowupLead(localdb_lead_id,remarks);
			db.updateFollowupLead(lead_followup_remarks,localdb_lead_id);
			
		}
		else
		{
			alert ="remarks Is Empty ";
		}	
		Log.d("FOLLOWUP", remarks);
		
		if (alert.length() > 0) {
			Toast.makeText(getBaseContext(), alert, Toast.LENGTH_LONG)
					.show();
		} else {
			// Looks up the id for the chosen stage name; this id, not the name, goes into the
			// request.
			sales_stage_id=db.getSales_stages(sales_stage);			
			followup_remarks.size();
			// offline() stores the row and finishes this screen before the thread starts, so the
			// network work runs after the user has left.
			offline();			
			// The network call runs off the main thread; online() follows sendFollowup on the same
			// thread so it sees the responseMessage just set.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						sendFollowup();
						online();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();			
			
		}
		
	}
	
	private void offline() {
		Toast.makeText(getBaseContext(), "FOLLOWUP ADDED", Toast.LENGTH_LONG).show();	
		// Builds a one-row list keyed by the column names offline_addFollowup reads.
		ArrayList<HashMap<String, String>> add_followups = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> add_followup = new HashMap<String, String>();	
		add_followup.put("remarks", remarks);
		add_followup.put("followup_date", current_date);
		add_followup.put("next_followup_date", selected_date);
		add_followup.put("lead_id", Lead_id);
		add_followup.put("lead_id", Lead_id);
	    add_followups.add(add_followup);
		db.offline_addFollowup(add_followups);			
		lead_followup_remarks.size();
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), ManageLead.class);
		startActivity(lIntent);
		finish();
		
	}
		
		
	private void online() {
		// Only a "success" message, in any letter case, saves the row; a null message, from a
		// failed request, an unparsable body or no "message" key, only logs.
		if ((responseMessage !=null) && (responseMessage.equalsIgnoreCase("success"))) {
			saveTodb();  
			}
			else
				Log.d("Info", "NO INTERNET CONNECTION");
		}
		
		private void saveTodb() {
			// The current follow-up count, as a string, becomes the id passed to updateFollowup
			// together with the same four fields offline() stored.
			int id=db.getFollowupCount();
			FollowupId = new Integer(id).toString();
			ArrayList<HashMap<String, String>> add_followups = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> add_followup = new HashMap<String, String>();	
			add_followup.put("remarks", remarks);
			add_followup.put("followup_date", current_date);
			add_followup.put("next_followup_date", selected_date);
			add_followup.put("lead_id", Lead_id);
			
		    add_followups.add(add_followup);
			db.updateFollowup(add_followups, FollowupId, false);			
			
		}

		
		private void sendFollowup() {

				// The four follow-up fields travel as one JSON string in the "jsonobj" form field;
				// the other pairs tag the request and carry the stage id and user id.
				JSONObject j=new JSONObject();
				try 
				{
					j.put("followup_date", current_date);	
					j.put("lead_id", Lead_id);
					j.put("next_followup_date", selected_date);
					j.put("remarks", remarks);
					
				} catch (Exception e) {
					e.printStackTrace();
				}		
		
				HttpClient client = new DefaultHttpClient();  
		     	HttpPost post = new HttpPost("https://app.example/admin/savedata");
		     	User user = ((User) getApplication());
		     	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		     	
		     	pairs.add(new BasicNameValuePair("type", "leadfollowup"));
		     	pairs.add(new BasicNameValuePair("reqtype", "new"));
				pairs.add(new BasicNameValuePair("reqfrom", "droid"));
				pairs.add(new BasicNameValuePair("sales_stage", sales_stage_id));
				pairs.add(new BasicNameValuePair("userid", user.getUserId_2().toString()));
				Log.i("INFO","formed json obj:"+j.toString());
				
	    		pairs.add(new BasicNameValuePair("jsonobj", j.toString()));

	    		try {
					// Form-encodes the pairs as UTF-8; if encoding fails the post is still sent
					// with no body.
					post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
				try {
					HttpResponse response = client.execute(post);
					// The body must be JSON with a "message" string; any other body leaves
					// responseMessage unchanged.
					response_followup = EntityUtils.toString(response.getEntity(), "UTF-8");
					try 
					{
						responseObj = new JSONObject(response_followup);
						responseMessage=responseObj.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.d("SoapTest", "response message:" + responseMessage);
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		


	/**
	 * Returns to ManageLead with the lead id so that screen can reopen the same lead, and keeps it
	 * out of the recents list.
	 */
	private void Back() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), ManageLead.class);
		lIntent.putExtra("Lead_id", Lead_id);
        lIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(lIntent);
		finish();
	}

	private void Logout() {
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), Login.class);
		startActivity(lIntent);
		finish();

	}
	/**
	 * Shows today as month-day-year and stores current_date as year-month-day: month index 2 and
	 * day 5 display "3-5-" plus the year and store the year plus "-3-5".
	 */
	@SuppressWarnings("deprecation")
	 public void setCurrentDateOnView() {
   		 
		  final Calendar c = Calendar.getInstance();
		  year = c.get(Calendar.YEAR);
		  month = c.get(Calendar.MONTH);
		  day = c.get(Calendar.DAY_OF_MONTH);
		    
		  // set current date into textview
		  datepicker.setText(new StringBuilder()
		    // Month is 0 based, just add 1
		    .append(month + 1).append("-").append(day).append("-")
		    .append(year).append(" "));
    
		  current_date = new StringBuilder()
		    // Month is 0 based, just add 1
		    .append(year).append("-").append(month + 1).append("-").append(day).toString();
		 }
	
	 @SuppressWarnings("deprecation")
	@Override
	 protected Dialog onCreateDialog(int id) {
		  switch (id) {
		  case DATE_DIALOG_ID:
		   // set date picker as current date
			 
		   return new DatePickerDialog(this, datePickerListener, 
		   year, month,day);
		  }
		  return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener 
		  = new DatePickerDialog.OnDateSetListener() {

		  @Override
		  public void onDateSet(DatePicker view, int selectedYear,
		    int selectedMonth, int selectedDay) {
			  year = selectedYear;
			  month = selectedMonth;
			  day = selectedDay;
		   
			// The picked day is parsed at midnight, then given the present hour and minute and one
			// second more, so that only the calendar day decides the comparison.
			Date date1 = null;
			try {
				date1 = new SimpleDateFormat("yyyy/MM/dd").parse(selectedYear+"/"+(selectedMonth+1)+"/"+selectedDay);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date date2 = new Date();
			
			date1.setHours(date2.getHours());
			date1.setMinutes(date2.getMinutes());
			date1.setSeconds(date2.getSeconds()+1);
			
			Log.i("Followup","date val:"+date1.compareTo(date2));
			Log.i("Followup", "selected date:"+date1.toString());
			Log.i("Followup", "current date:"+date2.toString());
			
			// Picking today puts date1 one second after date2, giving 1 and acceptance; any
			// earlier day gives -1 and the "Invalid Date." toast, leaving selected_date unchanged.
			if(date1.compareTo(date2) >= 0){
			    datepicker.setText(new StringBuilder()
				       .append(month + 1).append("-").append(day)
				       .append("-").append(year).append(" "));
			    selected_date = new StringBuilder()
				       .append(year).append("-").append(month + 1).append("-").append(day).toString();
			}
			else{
				Toast.makeText(getApplicationContext(), "Invalid Date.", Toast.LENGTH_SHORT).show();
			}
		  }
		 };
		 		
}
