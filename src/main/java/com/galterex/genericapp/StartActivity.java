/*
 * Splash screen that, when a network is connected, seeds the local LeadsDB from a server on a
 * background thread. It fetches sales stages, then leads, contacts and followups, each only when
 * the database reports zero rows for its key. Once the thread's work ends, or any step throws and
 * skips the rest, the grid screen is started for a result. When offline, a three-second timer
 * shows a toast and starts the same screen. When that screen returns, onActivityResult finishes
 * the splash, so the user never lands back on it.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.belvazo.database.LeadsDB;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StartActivity extends Activity {
	
	/**
	 * Keys passed to db.getRowCountStart. A download runs only when the count for its key is 0, so
	 * stored data is never refreshed here.
	 */
	private static final String MANAGE_LEAD = "leads";
	private static final String MANAGE_CONTACT = "contacts";
	private static final String FOLLOWUP = "followup";
	private static final String SALES_STAGES = "sales_stages";
	
	LeadsDB db;
	User user;
	
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.init);
        
        db = new LeadsDB(getApplicationContext());
        // The cast requires the app's Application object to be a User, or it throws
        // ClassCastException. The user id it holds is put into the lead, contact and followup
        // queries.
        user = (User)getApplication();
        
        Log.i("INFO","in oncreate:"+user.getUserId_2());
        
        
        
        if(isOnline()){
	        // The downloads run on a separate thread because Android rejects network I/O on the
	        // main thread.
	        final Thread lThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// All four calls share one try block. An exception in one, such as a failed
					// connection in leads(), skips every later call, but the grid screen is still
					// started below.
					try {
						sales_stages();
						leads();
						contacts();
						followups();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					startActivityForResult(new Intent(getApplicationContext(), com.galterex.genericapp.GridViewActivity.class), 0);
					
				}
			});
	        // The two timestamps only bracket thread.start(), so the logged total is the time to
	        // launch the thread, not the download time.
	        long start = System.currentTimeMillis();
	        lThread.start();
	        long end = System.currentTimeMillis();
	        Log.i("StartActivity", "total:"+(end-start));
        }
        else{
        	// Runs 3000 ms in 1000 ms ticks. onTick is empty, so the only effect is onFinish after
        	// three seconds.
        	CountDownTimer lTimer = new CountDownTimer(3000, 1000) {
    			
    			@Override
    			public void onTick(long arg0) {

    			}

    			@Override
    			public void onFinish() {
    				
    				Toast.makeText(getApplicationContext(), "NO INTERNET CONNECTION", Toast.LENGTH_SHORT).show();
    				startActivityForResult(new Intent(getApplicationContext(), com.galterex.genericapp.GridViewActivity.class), 0);
    			}
    		}.start();
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Finishes on any return from the grid screen, whatever the request or result code.
		finish();
	}
	
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    // ni is null when there is no default network. Only the CONNECTED state counts, so a
	    // network that is still connecting is treated as offline.
	    return ni != null && ni.getState() == NetworkInfo.State.CONNECTED;
	}
	
	public void sales_stages() throws Exception
	{
		ArrayList<HashMap<String, String>> add_sales_stages = new ArrayList<HashMap<String, String>>();
		
		int ch = db.getRowCountStart(SALES_STAGES);
		
		if(ch==0)
		{
			URL data_sales = new URL("https://leads-server.example/admin/getdataios?type=lead_stage");
			
			URLConnection url_sales = data_sales.openConnection();
	        BufferedReader in_sales = new BufferedReader(new InputStreamReader(url_sales.getInputStream()));
	        String line_sales;
	        // Each response line is parsed on its own as an object holding the array. A
	        // JSONException on a line is logged and reading goes on, so only lines that parse add
	        // rows.
	        while ((line_sales = in_sales.readLine()) != null) 
	        {
	        	JSONTokener token = new JSONTokener(line_sales);
	        	try 
	        	{
	        		JSONObject jsonData = ( JSONObject ) token.nextValue();
				    JSONArray jsonArray = jsonData.getJSONArray("lead_stage");
				    for(int i = 0; i < jsonArray.length(); i++)
				    {
				    	  JSONObject obj = (JSONObject)jsonArray.get(i);
				    	  HashMap<String,String> add_sales_stage_value = new HashMap<String,String>();
				    	  // getString throws JSONException when id or name is missing. That ends
				    	  // the loop for the current line, but entries added before it are kept.
				    	  add_sales_stage_value.put("server_id", obj.getString("id"));
				    	  add_sales_stage_value.put("sales_stage", obj.getString("name"));


				    	  Log.i("START", "server_id:"+obj.getString("id"));
				    	  Log.i("START", "sales_stage:"+obj.getString("name"));
				    	  
				    	  add_sales_stages.add(add_sales_stage_value);
				    }

				} catch (JSONException e) {
				   e.printStackTrace();
				}
	        	
	        }
	        
	        // Stored after the whole response is read. If no line parsed, an empty list is passed.
	        db.addSales_stages(add_sales_stages);
		}
	}

	public void leads() throws Exception
	{
		ArrayList<HashMap<String, String>> add_leads = new ArrayList<HashMap<String, String>>();
		
		int ch = db.getRowCountStart(MANAGE_LEAD);
		
		if(ch==0)
		{
			Log.i("INFO", "UserId"+user.getUserId_2().toString());
			
			// toString on a null user id throws NullPointerException. That escapes leads() and
			// skips the contact and followup downloads.
			URL dataUrl = new URL("https://leads-server.example/admin/getdataios?type=lead&userid="+user.getUserId_2().toString());
			
			URLConnection urlConn = dataUrl.openConnection();
	        BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
	        String line;
	        while ((line = in.readLine()) != null) 
	        {
	        	JSONTokener token = new JSONTokener(line);
	        	try 
	        	{
	        		JSONObject jsonData = ( JSONObject ) token.nextValue();
				    JSONArray jsonArray = jsonData.getJSONArray("lead");
				    for(int i = 0; i < jsonArray.length(); i++)
				    {
				    	  JSONObject obj = (JSONObject)jsonArray.get(i);
				    	  HashMap<String,String> add_lead_value = new HashMap<String,String>();
				    	  
				    	  // optString returns an empty string for a missing key, so incomplete
				    	  // leads are still stored, with blank fields.
				    	  add_lead_value.put("lead_name", obj.optString("name"));
				    	  add_lead_value.put("server_id", obj.optString("id"));
				    	  add_lead_value.put("address", obj.optString("address1"));
				    	  add_lead_value.put("city", obj.optString("city"));
				    	  add_lead_value.put("state", obj.optString("state"));
				    	  add_lead_value.put("zip", obj.optString("zip"));
				    	  add_lead_value.put("remarks", obj.optString("remarks"));
						  // Every downloaded lead gets the fixed stage "LEAD", whatever the server
						  // record holds.
						  add_lead_value.put("sales_stages", "LEAD");
						  
						  Log.i("START", "zip:"+obj.optString("zip"));
						  Log.i("START", "phone:"+obj.optString("phone"));

				    	  add_leads.add(add_lead_value);
				    }

				} catch (JSONException e) {
				   e.printStackTrace();
				}
	        }
	        db.addLead(add_leads);
		}
	}
	
	public void contacts() throws Exception
	{
		ArrayList<HashMap<String, String>> add_contacts = new ArrayList<HashMap<String, String>>();
		
		int ch = db.getRowCountStart(MANAGE_CONTACT);
		
		if(ch==0)
		{
					URL dataUrl1 = new URL("https://leads-server.example/admin/getdataios?type=leadcontact&userid="+user.getUserId_2().toString());
	        		URLConnection urlConn1 = dataUrl1.openConnection();
	        		BufferedReader in1 = new BufferedReader(new InputStreamReader(urlConn1.getInputStream()));
	        		String line1;
	        		while ((line1 = in1.readLine()) != null) 
					{
				    	JSONTokener token = new JSONTokener(line1);
				    	try 
				    	{
				    		JSONObject jsonData = ( JSONObject ) token.nextValue();
				    		JSONArray jsonArray = jsonData.getJSONArray("leadcontact");
				    		for(int i = 0; i < jsonArray.length(); i++)
				    		{
				    	  		JSONObject obj = (JSONObject)jsonArray.get(i);
				    	  		HashMap<String,String> add_contact_value = new HashMap<String,String>();
				    	  		
				    	  		// The local keys on the left are what the database call receives.
				    	  		// Several differ in spelling from the server keys, as in
				    	  		// decison_maker against decission_maker, so both sides must stay
				    	  		// as written.
				    	  		add_contact_value.put("contact_name", obj.optString("name"));
				    	  		add_contact_value.put("server_id", obj.optString("id"));
				    	  		add_contact_value.put("designation", obj.optString("designation"));
				    	  		add_contact_value.put("department", obj.optString("department"));
				    	  		add_contact_value.put("decison_maker", obj.optString("decission_maker"));
				    	  		add_contact_value.put("mobile1", obj.optString("primary_mobile"));
				    	  		add_contact_value.put("mobile2", obj.optString("alternate_mobile"));
				    	  		add_contact_value.put("landline1", obj.optString("alternate_mobile"));
				    	  		add_contact_value.put("landline2", obj.optString("alternate_mobile"));
						  		add_contact_value.put("email1", obj.optString("primary_email"));
						  		add_contact_value.put("email2", obj.optString("alternate_email"));
						  		add_contact_value.put("lead_id", obj.optString("lead_id"));
						  		
						  		Log.i("START", "contact_name:"+obj.optString("name"));
						  		Log.i("START", "lead_id:"+obj.optString("lead_id"));
				    	  		
				    	  		add_contacts.add(add_contact_value);
				    		}

				    	} catch (JSONException e) {
				    		e.printStackTrace();
				    	}
				    }
	        		// Stored in one call after all lines are read. An empty list is passed when
	        		// the response held no parsable lines.
	        		db.addContact(add_contacts);
		}
	}
	
	public void followups() throws Exception
	{
		ArrayList<HashMap<String, String>> add_followups = new ArrayList<HashMap<String, String>>();
		
		int ch = db.getRowCountStart(FOLLOWUP);
		
		if(ch==0)
		{
				URL dataUrl21 = new URL("https://leads-server.example/admin/getdataios?type=leadfollowup&userid="+user.getUserId_2().toString());
				URLConnection urlConn21 = dataUrl21.openConnection();
        		BufferedReader in21 = new BufferedReader(new InputStreamReader(urlConn21.getInputStream()));
        		String line11;
        		while ((line11 = in21.readLine()) != null) 
				{
	        		JSONTokener token = new JSONTokener(line11);
        			try 
        			{
        				JSONObject jsonData = ( JSONObject ) token.nextValue();
        		 	    JSONArray jsonArray = jsonData.getJSONArray("leadfollowup");
					    for(int i = 0; i < jsonArray.length(); i++)
	        		 	{
	        	  			JSONObject obj = (JSONObject)jsonArray.get(i);
		        	  		HashMap<String,String> add_followup_value = new HashMap<String,String>();
	        	  
		        	  		// Followups are keyed to leads only through the server's lead_id
		        	  		// string. No local row id is looked up here.
		        	  		add_followup_value.put("remarks", obj.optString("remarks"));
		        	  		add_followup_value.put("followup_date", obj.optString("followup_date"));
		        	  		add_followup_value.put("next_followup_date", obj.optString("next_followup_date"));
		        	  		add_followup_value.put("lead_id", obj.optString("lead_id"));

		        	  		Log.i("START", "contact_name:"+obj.optString("remarks"));
		        	  		Log.i("START", "lead_id:"+obj.optString("lead_id"));
	        	  
		        	  		add_followups.add(add_followup_value);
		        	  	}
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
        	}
			// As with the other tables, stored in one call after the whole response is read.
			db.addFollowup(add_followups);
		}
	}
}
