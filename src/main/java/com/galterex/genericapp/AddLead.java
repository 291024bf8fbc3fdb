/*
 * Screen for entering a new lead. onCreate fills the stage spinner from the local LeadsDB, and the
 * save menu item runs Save. Save checks the form, stores the lead locally and, when a network is
 * connected, starts a background thread that first pushes pending local changes through AsynClass
 * and may then post this lead to the server. A successful post returns a server id, which
 * online_saveTodb writes back onto the local row found by lead name. The form values, sales_stage,
 * sales_stage_id and the reply fields are instance state shared by these steps, so Save must read
 * the form before sendLead or either save method runs.
 */
package com.galterex.genericapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.belvazo.database.LeadsDB;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLead extends Activity {
	private EditText lead_name_edit, address_edit, city_edit, state_edit,
			zip_edit, remarks_edit;
	/**
	 * Copy of the form taken by Save. sales_stage comes from the spinner listener instead, and
	 * stays null until a selection or onNothingSelected event sets it.
	 */
	private String lead_name, address, city, state, zip, remarks,sales_stage;
	private ArrayList<String> stage_array;
	private ArrayAdapter<String> stage_adapter;
	private Spinner stage_spinners;
	LeadsDB db;
	
	/**
	 * Filled from the server reply by sendLead, and online() branches on them. They start empty,
	 * so a post that fails or returns unreadable JSON leaves responseMessage "" and sends online()
	 * to its final branch.
	 */
	private String responseMessage = "";
	private JSONObject responseObj;
	
	String response_lead = "";
	String response_serverId = "";
	String sales_stage_id = "";
	
	/**
	 * Local row id of the saved lead, looked up by name in getLeadId and used as the key for
	 * updateLead.
	 */
	String LeadId="";
	/**
	 * Never set to true in this class; passed through to updateLead as its third argument.
	 */
	boolean offline = false;
	
	ProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_lead);

		db = new LeadsDB(getApplicationContext());

		lead_name_edit = (EditText) findViewById(R.id.lead_name_edit);
		address_edit = (EditText) findViewById(R.id.address_edit);
		city_edit = (EditText) findViewById(R.id.city_edit);
		state_edit = (EditText) findViewById(R.id.state_edit);
		zip_edit = (EditText) findViewById(R.id.zip_edit);
		remarks_edit = (EditText) findViewById(R.id.remarks_edit);

		stage_array = new ArrayList<String>();
		// Each map carries the stage label under "sales_stage". Only the labels go into the
		// spinner, in the order the database returns them, and a label is later turned back into
		// an id with getSales_stages.
		ArrayList<HashMap<String, String>> add_sales_stages = db.getsales_stages();

		for (int i = 0; i < add_sales_stages.size(); i++) {

			HashMap<String, String> add_sales_stages_value = add_sales_stages
					.get(i);
			stage_array.add(add_sales_stages_value.get("sales_stage"));

		}
		stage_spinners = (Spinner) findViewById(R.id.stage_spinner);

		stage_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, stage_array);

		stage_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		stage_spinners.setAdapter(stage_adapter);

		stage_spinners.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				Toast.makeText(getBaseContext(),
						stage_spinners.getSelectedItem().toString(),
						Toast.LENGTH_LONG).show();

				// The chosen label is kept as the lead's stage; Save uses this field rather than
				// reading the spinner itself.
				sales_stage = stage_spinners.getSelectedItem().toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				// Fallback label used when the spinner reports no selection.
				sales_stage = "LEAD";
			}

		});
		
	}
	
	@Override
	public void onBackPressed() {
		// Back reopens ManageLead and finishes this screen instead of simply closing it.
		Back();
	}
	private void Save()
	{
		lead_name = lead_name_edit.getText().toString();
		address = address_edit.getText().toString();
		city = city_edit.getText().toString();
		state = state_edit.getText().toString();
		zip = zip_edit.getText().toString();
		remarks = remarks_edit.getText().toString();

		// Messages are joined, so with both fields blank the toast reads "Lead Name Is Empty City
		// Is Empty". Any non-empty alert stops the save.
		String alert = "";
		if (lead_name == null || lead_name.trim().equals("")) {

			alert = "Lead Name Is Empty ";
		} 

		if (city == null || city.trim().equals("")) {

			alert =  alert+"City Is Empty";
		}
		Log.d("AddLead",lead_name);
		// String.valueOf turns a stage that was never selected into the text "null" for the log.
		Log.d("AddLead",String.valueOf(sales_stage));
		if (alert.length() > 0) {

			Toast.makeText(getBaseContext(), alert, Toast.LENGTH_LONG).show();

		} else {

			 // Turns the stage label into its id before the thread starts, because sendLead sends
			 // sales_stage_id rather than the label.
			 sales_stage_id = db.getSales_stages(sales_stage);
			 
			 dialog = new ProgressDialog(AddLead.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Sending...");
			dialog.show();
			
			// The lead is written locally before any network check, so it is kept whether or not a
			// post happens. response_serverId is still "" here, so the row is stored without a
			// server id.
			offline();

			// Network work runs on a separate thread. isOnline only checks that an active network
			// reports CONNECTED.
			if(isOnline())
			{
			 Thread th = new Thread(new Runnable() {
		        
		            @Override
		            public void run() {
		             try {
	
		            	 // Pending local adds, edits and deletes are pushed first, in this order,
		            	 // on this same thread.
		            	 AsynClass  async = new AsynClass(AddLead.this,db);
		            	 int return_value=async.offline_add();
		      			async.offline_edit();
		      			
		      			async.offline_delete();
		      			async.offline_delete_local();
		      			
		            	 // offline_add returns how many pending add rows it found, not how many
		            	 // succeeded. Only when it found none does this thread post the new lead
		            	 // itself and write back its server id.
		            	 if(return_value<=0)
		            	 {
		            	 sendLead();
		            	 online();
		            	 }
		      			
		            	} catch (Exception e) {
		            		// Any failure in the sync or the post is logged, and the code still
		            		// goes on to dismiss the dialog and leave the screen.
		            		Log.d("info","runnable");
			      			e.printStackTrace();
			      		} 
		            	
		            	// Reached on success and failure alike.
		            	dialog.dismiss();
		            	Intent lIntent = new Intent();
						lIntent.setClass(
								AddLead.this.getApplicationContext(),
								ManageLead.class);
						startActivity(lIntent);
						
						finish();
		            }
		        });
			 th.start();
			}
			else
			{
				// Without a connection the lead stays only in the local database and the screen
				// closes at once.
				dialog.dismiss();
				Intent lIntent = new Intent();
				lIntent.setClass(
						AddLead.this.getApplicationContext(),
						ManageLead.class);
				startActivity(lIntent);
				
				finish();
				Toast.makeText(getApplicationContext(), "No InterNet Connection",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Local save step of Save; it always runs before the optional online step.
	 */
	private void offline() {
		offline_saveTodb();
		
	}

	private void online() {
		// Only a "success" message with a non-blank server id updates the local row. "Error" and
		// any other value, including the "" left by a failed request, are only logged.
		if (responseMessage.equalsIgnoreCase("success")) {

			if (response_serverId != null && !response_serverId.trim().equals("")) {
				online_saveTodb();
			} else {
				Log.d("Info", "SERVER ID IS EMPTY");
			}
		}
		else if(responseMessage.equalsIgnoreCase("Error") || responseMessage.equalsIgnoreCase(null))
		{
			Log.d("Info", "Error in Adding a Lead ");
		}
		else {
			Log.d("Info", "NO INTERNET CONNECTION, DATA ARE NOT SENT TO SERVER ");
		}
	}

	private void getLeadId()
	{
		Log.d("Info","getLeadId ");
		ArrayList<HashMap<String, String>> data;
		// Takes the first row LeadsDB returns for this name. If none match, LeadId keeps its
		// previous value, which starts as "".
		data = (ArrayList) db.getLead(lead_name);
		if (data.size() > 0) {
			HashMap<String, String> value = data.get(0);
			LeadId = value.get("_id");

		}	
		
	}
	private void offline_saveTodb()
	{
		// Save calls this before starting any thread, so the toast is shown from the UI thread.
		Toast.makeText(getBaseContext(), "LEAD SAVED", Toast.LENGTH_LONG).show();

			ArrayList<HashMap<String, String>> add_leads = new ArrayList<HashMap<String, String>>();

			HashMap<String, String> add_lead = new HashMap<String, String>();

			add_lead.put("lead_name", lead_name);
			add_lead.put("address", address);
			add_lead.put("city", city);
			add_lead.put("state", state);
			add_lead.put("zip", zip);
			// The stage label, not its id, is stored locally under "sales_stages".
			add_lead.put("sales_stages", sales_stage);
			add_lead.put("remarks", remarks);
			add_lead.put("server_id", response_serverId);

			add_leads.add(add_lead);

			db.addLead(add_leads);
		
	}
	private void online_saveTodb()
	{

			// Must run first so that LeadId names the local row to update.
			getLeadId();
			
			ArrayList<HashMap<String, String>> add_leads = new ArrayList<HashMap<String, String>>();

			HashMap<String, String> add_lead = new HashMap<String, String>();

			add_lead.put("lead_name", lead_name);
			add_lead.put("address", address);
			add_lead.put("city", city);
			add_lead.put("state", state);
			add_lead.put("zip", zip);
			add_lead.put("sales_stages", sales_stage);
			add_lead.put("remarks", remarks);
			// Same fields as the local insert, now carrying the id returned by the server.
			add_lead.put("server_id", response_serverId);

			add_leads.add(add_lead);
			Log.d("Info","updateLead "+LeadId);
			db.updateLead(add_leads,LeadId,offline);
			Log.d("Info","updateLead ");

	}
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		// A missing active network and any state other than CONNECTED, such as CONNECTING, both
		// count as offline.
		if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
			return true;
		else
			return false;
	}

	private void sendLead ()
	{
	
		// SERIALIZING JSON
		JSONObject j = new JSONObject();
		try {
			
			
			// Fixed values sent with every new lead; only the fields below come from the form.
			j.put("address2", "hyd2");
			j.put("category", "Pharma");
			j.put("company_id", "23");
			j.put("country", "India");
			
			j.put("name", lead_name);
			
			// The email field is filled with the lead name.
			j.put("email", lead_name);
			j.put("address1", address);
			j.put("city", city);
			j.put("state", state);
			j.put("zip", zip);
			
			// The stage id looked up in Save, not the label.
			j.put("sales_stage", sales_stage_id);
			j.put("remarks", remarks);
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// POST THE DATA TO SERVER IN CREATE LEAD
		
		HttpClient client = new DefaultHttpClient();
		 
		HttpPost post = new HttpPost("https://leads-server.example/admin/savedata");
	
		// The Application object is cast to User to read getUserId_2 for the userid parameter.
		User user = (User)getApplication();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// type and reqtype mark this as a new lead, and the JSON body travels as one URL-encoded
		// string under jsonobj.
		pairs.add(new BasicNameValuePair("type", "lead"));
		pairs.add(new BasicNameValuePair("reqtype", "new"));
		pairs.add(new BasicNameValuePair("reqfrom", "droid"));
		pairs.add(new BasicNameValuePair("userid", user.getUserId_2().toString()));
		Log.i("INFO", "formed json obj:"+j.toString());
		pairs.add(new BasicNameValuePair("jsonobj", j.toString()));
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.d("info", "UnsupportedEncodingException");
			e.printStackTrace();
		}
		
		try {
			// Blocks until the server answers, which is why sendLead is only called from the
			// background thread in Save.
			HttpResponse response = client.execute(post);
			response_lead = EntityUtils.toString(response.getEntity(), "UTF-8");
			
			
			//PARSE JSON OBJECT AND GET THE MESSAGE FROM THE RESPONSE
		    
			try {
				responseObj = new JSONObject (response_lead);
				// getString throws when a key is missing, so a reply with "message" but no "id"
				// sets responseMessage and leaves response_serverId unchanged.
				responseMessage = responseObj.getString("message");
				response_serverId = responseObj.getString("id");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("SoapTest","response entire message:"+response_lead);
			Log.d("SoapTest","response message:"+responseMessage);
			Log.d("SoapTest","response_serverId message:"+response_serverId);
		} catch (Exception e) {
			Log.d("info","response");
			e.printStackTrace();
		} 
	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lead_add_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Menu ids map to the save, logout, back and home actions; any other id goes to the
		// default handling.
		switch (item.getItemId()) {

		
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
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	/**
	 * Opens the grid screen and finishes this one without saving.
	 */
	private void home() {
		Intent lIntent = new Intent();
		lIntent.setClass(
				AddLead.this.getApplicationContext(),
				GridViewActivity.class);
		startActivity(lIntent);
		
		finish();
	}

	private void Back() {
		Intent lIntent = new Intent();
		lIntent.setClass(
				AddLead.this.getApplicationContext(),
				ManageLead.class);
		// Asks the system to keep the task started here out of the recent-apps list.
		lIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(lIntent);
		
		finish();
	}

	/**
	 * Opens Login and finishes this screen; no session state is cleared here.
	 */
	private void Logout() {
		Intent lIntent = new Intent();
		lIntent.setClass(
				AddLead.this.getApplicationContext(),
				Login.class);
		startActivity(lIntent);
		
		finish();
	}
	
}
