/*
 * Shows the contacts of one lead, named by the "Lead_id" extra, in a list that narrows as text is
 * typed into the search box. onCreate loads the contacts twice from LeadsDB. One copy stays in
 * data and feeds vector with names in the same order; the other becomes contacts, the list the
 * adapter reads. Each keystroke rebuilds contacts from vector and data, then sets the adapter
 * again. Row clicks open ContactView, and the menu and back actions go to other screens, with Back
 * and Add passing Lead_id along.
 */
package com.galterex.genericapp;

import android.app.ListActivity;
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

import com.belvazo.database.LeadsDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ManageContact extends ListActivity {
	private static final String TAG = "ManageContact";
	ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();
	/**
	 * data keeps the unfiltered rows, and index i in data and in vector refer to the same contact,
	 * so the filter can find the full row by position.
	 */
	ArrayList<HashMap<String, String>> data;
	Vector<String> vector = new Vector<String>();
	LeadsDB db;
	ManageContactAdapter adapter;
	private int nonExistanceCount;
    /**
     * Starts as the incoming extra and is overwritten with the clicked contact's lead id; Back and
     * Add pass on whatever it holds last.
     */
    String Lead_id="";
    int textlength=0;
    private ListView listView;
	private EditText editText;
	private static String[] listview_array1;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_contact);
        
        listView = (ListView) findViewById(android.R.id.list);
		editText = (EditText) findViewById(R.id.EditText01);

		db = new LeadsDB(getApplicationContext());
		Intent  lIntent=getIntent();
        Lead_id=lIntent.getStringExtra("Lead_id");
		data =(ArrayList<HashMap<String, String>>)db.getContacts(Lead_id);
		int totalElements=data.size();
		Log.d(TAG,"totalElements"+totalElements);
		for(int totalElementCnt=0; totalElementCnt<totalElements; totalElementCnt++)
		{	
			HashMap<String, String> map = data.get(totalElementCnt);
			vector.add(map.get("contact_name"));
			Log.d(TAG,"Name: "+map.get("contact_name"));
		}

		
		// contacts is the same list object the adapter holds, so later clear and add calls change
		// what the list shows without a new adapter.
		contacts = (ArrayList<HashMap<String, String>>)db.getContacts(Lead_id);

        adapter = new ManageContactAdapter(this, contacts);
		
	
		listView.setAdapter(adapter);
	
		/**
		 * Click listener to handle list row click. If a contact contains a valid 
		 * contact name then only launch the next screen. 
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int arg2,
					long arg3) {
				// arg2 indexes contacts, which is the filtered list currently shown, so a position
				// maps to the row the user sees.
				HashMap<String, String> returnMap = contacts.get(arg2);
				
				// The "No Match" placeholder carries only a name and no ids, so clicks on it are
				// ignored.
				if(!returnMap.get("contact_name").equalsIgnoreCase("No Match") 
						&& !returnMap.get("contact_name").equalsIgnoreCase("No Contacts")){
					Intent mi = new Intent(getApplicationContext(), ContactView.class);
					mi.putExtra("contact_id", returnMap.get("id"));
					mi.putExtra("lead_id", returnMap.get("lead_id"));
					Lead_id=returnMap.get("lead_id");
					Log.d(TAG,returnMap.get("contact_name"));
					// REORDER_TO_FRONT brings an existing ContactView in the task forward instead
					// of stacking a new one.
					mi.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(mi);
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
		    	// The filter is a case-insensitive prefix match. Example: with names "Anna", "Bob"
		    	// and "Al" and typed "an", "Anna" starts with "An" and is kept, while "Bob" and
		    	// "Al" count as misses, so one row remains.
		    	textlength = editText.getText().length();
		        contacts.clear();
		        HashMap<String, String> map;

		        nonExistanceCount = 0;
		        listview_array1 =vector.toArray(new String[vector.size()]);
		        for (int i = 0; i < listview_array1.length; i++)
		        {
		            // Names shorter than the typed text are skipped without counting as misses, so
		            // "No Match" appears only when every name is long enough to compare and none
		            // matches.
		            if (textlength <= listview_array1[i].length())
		            {
		                if(editText.getText().toString().equalsIgnoreCase(
		                        (String)listview_array1[i].subSequence(0, textlength)))
		                {    HashMap<String, String> map1;
		                	map = new HashMap<String, String>();
		                	map.put("contact_name",listview_array1[i]);
		                	// The new row copies designation and both ids from data at the same
		                	// index, so clicking a filtered row still opens the right contact.
		                	map1=data.get(i);
		                	map.put("designation", map1.get("designation"));
		                	map.put("lead_id", map1.get("lead_id"));
		                	map.put("id", map1.get("id"));
		                    contacts.add(map);
		                } else
		                     nonExistanceCount++;
		            }
		        }
		        // An empty search box matches every name through the empty prefix. With no
		        // contacts at all both counts are zero, so the "No Match" row is shown.
		        if(nonExistanceCount == listview_array1.length)
		        {contacts.clear();
		        	map = new HashMap<String, String>();
		        	map.put("contact_name","No Match");
		        	map.put("designation", "");
		        	contacts.add(map);
		        	
		        	
		        }
       		
		        // Setting the same adapter again makes the ListView rebuild its rows from the
		        // changed contacts list.
		        listView.setAdapter(adapter);		    }
		});
	}

    @Override
    public void onBackPressed() {
    	// The back key behaves like the back item in the menu.
    	Back();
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

			// Each handled item starts another screen and finishes this one; any other id goes to
			// the framework's default handling.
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
	  			Back();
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
			startActivity(lIntent);
			finish();
		}

		/**
		 * Adding a new contact to the current lead. 
		 */
	  	private void Add(){
	  		Intent lIntent = new Intent();
			lIntent.setClass(getApplicationContext(), AddContact.class);
			lIntent.putExtra("Lead_id", Lead_id);
			startActivity(lIntent);
			finish();
	  		
	  	}
	  	private void Logout(){
	  		Intent lIntent = new Intent();
			lIntent.setClass(getApplicationContext(), Login.class);
			startActivity(lIntent);
			finish();
	  		
	  	}
	  	/**
	  	 * Returns to ManageLead with the current Lead_id, reusing an existing ManageLead if one is
	  	 * in the task, and then closes this screen.
	  	 */
	  	private void Back(){
	  		Intent lIntent = new Intent();
			lIntent.setClass(getApplicationContext(), ManageLead.class);
			lIntent.putExtra("Lead_id", Lead_id);
			lIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(lIntent);
			finish();
	  		
	  	}

	}
