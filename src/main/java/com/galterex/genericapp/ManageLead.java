/*
 * Lists every lead from LeadsDB and narrows the list by a case-insensitive name prefix as text is
 * typed. onCreate reads the leads twice. data keeps the full rows and feeds vector with names in
 * the same order, while leads is the list the ManageLeadAdapter reads. Each keystroke rebuilds
 * leads from vector and data and sets the adapter again. A row click opens LeadView by lead name.
 * The add action opens AddLead only while the stored lead count is at most 25. Back, home and the
 * back key all return to GridViewActivity.
 */
package com.galterex.genericapp;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.belvazo.database.LeadsDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ManageLead extends ListActivity {
	private static final String TAG = "ManageLead";
	ArrayList<HashMap<String, String>> leadList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> leads = new ArrayList<HashMap<String, String>>();
	/**
	 * data keeps the unfiltered rows; index i in data and in vector refer to the same lead.
	 */
	ArrayList<HashMap<String, String>> data;
	Vector<String> vector = new Vector<String>();
	LeadsDB db;
	ManageLeadAdapter adapter;
	private int nonExistanceCount;
    int textlength=0;
    private ListView listView;
	private EditText editText;
	private static String[] listview_array1;
	/**
	 * Held so the dialog builder in Add gets the activity itself; an AlertDialog needs an activity
	 * context, not the application context.
	 */
	final Context context = this;

	static final String KEY_TITLE = "title";
	static final String KEY_ID = "id";
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_lead);
		
		listView = (ListView) findViewById(android.R.id.list);
		editText = (EditText) findViewById(R.id.EditText01);
		
		db = new LeadsDB(getApplicationContext());
		data =(ArrayList<HashMap<String, String>>)db.getleads();
		int totalElements=data.size();
		Log.d(TAG,"totalElements"+totalElements);
		for(int totalElementCnt=0; totalElementCnt<totalElements; totalElementCnt++)
		{	
			HashMap<String, String> map = data.get(totalElementCnt);
			vector.add(map.get("lead_name"));
			Log.d(TAG,"Name: "+map.get("lead_name"));
		}
		// leads is shared with the adapter, so clearing and refilling it changes what the list
		// shows.
		leads = (ArrayList<HashMap<String, String>>)db.getleads();

        adapter = new ManageLeadAdapter(this, leads);
		
	
		listView.setAdapter(adapter);

	
		/**
		 * Click listener to handle list row click. If a leadList contains a valid 
		 * leadList name then only launch the next screen. 
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int arg2,
					long arg3) {
				// arg2 indexes leads, the filtered list currently shown.
				HashMap<String, String> returnMap = leads.get(arg2);
				
				// The "No Match" placeholder is not a lead, so clicks on it do nothing.
				if(!returnMap.get("lead_name").equalsIgnoreCase("No Match") 
						&& !returnMap.get("lead_name").equalsIgnoreCase("No Leads")){
					Intent mi = new Intent(getApplicationContext(), LeadView.class);
					// LeadView receives only the lead name, not an id.
					mi.putExtra("LeadName", returnMap.get("lead_name"));
					Log.d(TAG,returnMap.get("lead_name"));
					mi.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(mi);
					// A short toast echoes the clicked lead name after LeadView is started.
					Toast.makeText(getApplicationContext(), returnMap.get("lead_name"), Toast.LENGTH_SHORT).show();
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable s) {
		    }
		    public void beforeTextChanged(CharSequence s, int start, int count,
		            int after) {
		    }
		    public void onTextChanged(CharSequence s, int start, int before,
		    		int count) {
		    	// Example: with names "Acme", "Apex" and "Bolt" and typed "ap", "Apex" is kept,
		    	// while "Acme" and "Bolt" count as misses, leaving one row.
		    	textlength = editText.getText().length();
		        leads.clear();
		        HashMap<String, String> map;

		        nonExistanceCount = 0;
		    	listview_array1 =vector.toArray(new String[vector.size()]);
		        for (int i = 0; i < listview_array1.length; i++)
		        {
		            // Names shorter than the typed text are skipped without being counted, so "No
		            // Match" appears only when every name is long enough to compare and none
		            // matches.
		            if (textlength <= listview_array1[i].length())
		            {
		                if(editText.getText().toString().equalsIgnoreCase(
		                        (String)listview_array1[i].subSequence(0, textlength)))
		                {  HashMap<String, String> map1;
		                	map = new HashMap<String, String>();
		                	map.put("lead_name",listview_array1[i]);
		                	// A filtered row carries only the name and the remarks copied from
		                	// data at the same index.
		                	map1=data.get(i);
		                	map.put("remarks", map1.get("remarks"));
		                    leads.add(map);
		                } else
		                     nonExistanceCount++;
		            }
		        }
		        // An empty box matches every name. With no leads stored both counts are zero, so
		        // the "No Match" row is shown.
		        if(nonExistanceCount == listview_array1.length)
		        {leads.clear();
		        	map = new HashMap<String, String>();
		        	map.put("lead_name","No Match");
		        	map.put("remarks", "");
		        	leads.add(map);
		        	
		        	
		        }
       		
		        // Setting the same adapter again makes the ListView rebuild its rows from the
		        // changed leads list.
		        listView.setAdapter(adapter);
		    }
		});
	}

    @Override
    public void onBackPressed() {
    	// The back key goes to GridViewActivity, the same as the home and back menu items.
    	home();
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.manage_lead_menu, menu);
		return true;
	}
	
		/**
		 * Handler for the  ActionBar items.
		 * 
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean lReturnValue;

			switch (item.getItemId()) {
	  		case R.id.logout: 
	  			Logout();
	  			lReturnValue = true;
		  	break;
	  		case R.id.add:
	  			Add();
	  			lReturnValue = true;
		  	break;
	  		case R.id.back: 
	  			home();
	  			lReturnValue = true;
		  	break;
	  		case R.id.home: 
	  			home();
	  			lReturnValue = true;
		  	break;

		  	default:
		  		lReturnValue = super.onOptionsItemSelected(item);
	  		break;
	  	}
	  		return lReturnValue;
		}
		private void home() {
			Intent lIntent = new Intent();
			lIntent.setClass(getApplicationContext(), GridViewActivity.class);
			// REORDER_TO_FRONT brings an existing GridViewActivity forward, and finish then
			// removes this screen.
			lIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(lIntent);
		    finish();
		}

		/**
		 * Adding a new Lead to the leadName list. 
		 */
	  	
	
		private void Add(){//Limit number of entries in Free app.
			 
			// The check allows adding while the count is 25 or less. With 25 leads stored, AddLead
			// still opens; the dialog appears only from 26 upward.
			int test=db.getRowCountLead();
			String sRowCount = Integer.toString(test);
			//Check if rowcount is more than 25. If so, an alert dialog is shown.
			if (test<=25){
				Intent lIntent = new Intent();
				lIntent.setClass(getApplicationContext(), AddLead.class);
				startActivity(lIntent);
				finish();
			}else{
				
				//Alert dialog for 25 leads.
	
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	 
					// set title
					alertDialogBuilder.setTitle("Information");
	 
					// set dialog message
					alertDialogBuilder
						.setMessage("This free app is restircted to add 25 leads only.")
						.setCancelable(false)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							// The dialog is not cancelable, so this OK button is the only way to
							// close it.
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
								
							}
						});
		 
						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
		 
						// show it
						alertDialog.show();
			}
		}
		/**
		 * Opens Login and closes this screen.
		 */
		private void Logout(){
			Intent lIntent = new Intent();
			lIntent.setClass(getApplicationContext(), Login.class);
			startActivity(lIntent);
			finish();
	  		
	  	}
}
