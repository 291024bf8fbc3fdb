/*
 * Shows one lead, loaded by the name in the "LeadName" extra, and routes menu choices to other
 * screens, passing the lead's local "_id" along as extras. A delete is first recorded in the local
 * database by offline(). Then, if a network is up, a background thread runs AsynClass's offline_
 * methods, posts this lead's delete to the server, and removes the local row only on a "success"
 * reply. Both paths end on ManageLead. onCreate sets the fields lead, _id and Lead_id, and the
 * later actions read them; if no lead was found they keep their defaults.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.belvazo.database.LeadsDB;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadView extends Activity   {
	
	/**
	 * Filled from the lead map for display only; nothing in this class reads their text back.
	 */
	EditText lead_name_edit,address_edit,city_edit,state_edit,zip_edit,stage_edit,remarks_edit;
	String LeadName;
	LeadsDB db;
	ProgressDialog dialog;
	/**
	 * Row found for LeadName; it stays an empty map when none is found, so offline() then copies
	 * null values.
	 */
	HashMap<String,String> lead = new HashMap<String, String>();
	ArrayList<HashMap<String, String>> data;
	/**
	 * Same local "_id" value as Lead_id; Followup() passes both.
	 */
	String localdb_lead_id="";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lead_view);
		db=new LeadsDB(getApplicationContext());
		
		lead_name_edit=(EditText) findViewById(R.id.lead_name_edit);
		address_edit=(EditText) findViewById(R.id.address_edit);
		city_edit=(EditText) findViewById(R.id.city_edit);
		state_edit=(EditText) findViewById(R.id.state_edit);
		zip_edit=(EditText) findViewById(R.id.zip_edit);
		stage_edit=(EditText) findViewById(R.id.stage_edit);
		remarks_edit=(EditText) findViewById(R.id.remarks_edit);
		
		LeadName = getIntent().getStringExtra("LeadName");
		
		Log.d("LeadView",LeadName);
		
		// getLead may return several rows; only the first is used below.
		data = (ArrayList) db.getLead(LeadName);
	
		if(data.size()>0){
			lead = data.get(0);
			// The row's "_id" is kept both as a string and as an int; parseInt throws
			// NumberFormatException if the value is not numeric.
			localdb_lead_id=lead.get("_id");
			Lead_id=lead.get("_id");
			_id=Integer.parseInt(lead.get("_id"));
		lead_name_edit.setText((lead.get("lead_name")));
		address_edit.setText((lead.get("address")));
		city_edit.setText((lead.get("city")));
		state_edit.setText((lead.get("state")));
		zip_edit.setText((lead.get("zip")));
		stage_edit.setText((lead.get("sales_stages")));
		remarks_edit.setText((lead.get("remarks")));
		}
		else{
			// No row matched, so the fields stay empty, Lead_id stays null and _id stays 0.
			Toast.makeText(getApplicationContext(), "Deleted Lead",Toast.LENGTH_SHORT).show();
		}
	
		
		
	}
	
	/**
	 * Back returns to the lead list and finishes this screen instead of popping the back stack.
	 */
	public void onBackPressed() {
	 
		Leads();
		}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

	MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.lead_view_menu, menu);
	return true;
	}
	
	
	/**
	 * Every known item is handled and consumed; other ids go to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    
	        case R.id.leads:
	        	Leads();
	            return true;

	        case R.id.followup:
	        	Followup();
	            return true;
	        case R.id.contacts:
	        	Contacts();
	            return true;
	        case R.id.logout:
	        	Logout();
	            return true;
	        case R.id.home:
	        	home();
	            return true;
	        case R.id.delete:
	        	Delete();
	            return true;
	        case R.id.edit:
	        	Edit();
	            return true;    
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	
	
 private void home() {
		
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), GridViewActivity.class);
		startActivity(lIntent);
		finish();
	}
private void Leads() {
		
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), ManageLead.class);
		// Keeps the started list screen out of the recent-tasks list.
		lIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(lIntent);
		finish();
	}
 /**
  * Shared state: _id is the local row removed by online(), responseMessage is written by
  * deleteLead() and read by online(), and Lead_id is sent as "serverid".
  */
 int _id;
 private String responseMessage="";
 String Lead_id;
 
 /**
  * Runs on the worker thread right after deleteLead(). responseMessage stays "" if the request or
  * the JSON parse failed, so the local row is kept.
  */
 private void online(){	
 		if(responseMessage.equalsIgnoreCase("success")){
 			db.deleteLead(_id);		
 		}
 		else{
 			Log.d("Info",  "Error in deleting a Lead ");
 		}
}

	private void Delete(){
		 // Runs before the connectivity check, so the delete is recorded locally even with no
		 // network.
		 offline();
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    dialog.setMessage("Sending...");
	    dialog.show();
	   
	    if(isOnline()){
	   	 // The network work runs off the main thread; each step below runs in order on this one
	   	 // thread.
	   	 new Thread(new Runnable() {			
	            public void run() {
	            	
	            	try{
	            	AsynClass async= new AsynClass(LeadView.this,db);
		   	    	async.offline_add();
		   	    	async.offline_edit();
		   	    	async.offline_delete();
		   	    	async.offline_delete_local();
		   	    	deleteLead();
		   	    	
		   	    	online();
		   	    	
	            	}catch(Exception e){
	            		e.printStackTrace();
	            	}
	            		dialog.dismiss();
	                    
	    					Intent lIntent=new Intent();
	    					lIntent.setClass(getApplicationContext(), ManageLead.class);
	    					startActivity(lIntent);
	    					finish();		
	            }

			
	        }).start();
	   	 
	    }else{
	    	dialog.dismiss();
	    	
	    	Intent lIntent=new Intent();
			lIntent.setClass(getApplicationContext(), ManageLead.class);
			startActivity(lIntent);
			finish();
	    }
		
	}
	/**
	 * True only when an active network exists and its state is CONNECTED; no active network gives
	 * null and false.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
	        return true;
	    }
	    return false;
	 }
    private void Contacts() {
		
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), ManageContact.class);
		// The lead's local "_id" is passed as "Lead_id".
		lIntent.putExtra("Lead_id", Lead_id);
		lIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(lIntent);
		finish();
	}
 private void Followup() {
		
		Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), Followup.class);
		lIntent.putExtra("Lead_id", Lead_id);
		lIntent.putExtra("localdb_lead_id", localdb_lead_id);
		startActivity(lIntent);
		finish();
	}
 private void Edit(){
	 
	 Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), EditLead.class);
		lIntent.putExtra("LeadName", LeadName);		
		lIntent.putExtra("Lead_id", Lead_id);
		
		startActivity(lIntent);
		finish();
}
 private void Logout(){
	 
	 Intent lIntent=new Intent();
		lIntent.setClass(getApplicationContext(), Login.class);
		startActivity(lIntent);
		finish();
}
/**
 * Copies the seven displayed fields into a one-element list and hands it, with the lead's "_id"
 * and offline=true, to offline_deleteLead. The toast appears before any server reply.
 */
private void offline() {
	
	Toast.makeText( getBaseContext(), "Deleted "+LeadName,Toast.LENGTH_LONG ).show();
	
	
	ArrayList<HashMap<String, String>> update_leads= new ArrayList<HashMap<String, String>>();
	HashMap<String, String> update_lead = new HashMap<String, String>();	
	
	update_lead.put("lead_name", lead.get("lead_name"));
	update_lead.put("address", lead.get("address"));
	update_lead.put("city", lead.get("city"));
	update_lead.put("state", lead.get("state"));
	update_lead.put("zip", lead.get("zip"));
	update_lead.put("sales_stages", lead.get("sales_stages"));	
	update_lead.put("remarks", lead.get("remarks"));
	
	
	final boolean offline=true;
	
	update_leads.add(update_lead);
	
	db.offline_deleteLead(update_leads,lead.get("_id"),offline);
	
    
	}
 String response_lead="";
 String response_serverId="";
 private JSONObject responseObj;
 private void deleteLead(){
 	
// A fixed JSON payload, not built from the lead; it is sent as the "jsonobj" form field.
JSONObject j= new JSONObject();
try {

	 j.put("address2", "hyd2");
    j.put("category", "Pharma");
    j.put("company_id", "23");
    j.put("country", "India");
	
} catch (Exception e1) {
	e1.printStackTrace();
}

HttpClient client = new DefaultHttpClient();
HttpPost post = new HttpPost("https://leads-server.example/admin/savedata");

User user=(User) getApplication();

// Form fields for the delete request; userid comes from the User application object.
List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();				
nameValuePairs.add(new BasicNameValuePair("type", "lead"));
nameValuePairs.add(new BasicNameValuePair("reqtype", "delete"));
nameValuePairs.add(new BasicNameValuePair("serverid",Lead_id));
nameValuePairs.add(new BasicNameValuePair("reqfrom", "droid"));
nameValuePairs.add(new BasicNameValuePair("userid",user.getUserId_2().toString()));
Log.i("INFO","formed json obj:"+j.toString());
nameValuePairs.add(new BasicNameValuePair("jsonobj",j.toString()));

try {
	// URL-encodes the fields as UTF-8; on failure the post goes out with no body.
	post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
} catch (UnsupportedEncodingException e1) {
	e1.printStackTrace();
}

try {
	HttpResponse response = client.execute(post);
	
	// The whole body is read as UTF-8. Its "message" field becomes responseMessage; a parse
	// failure leaves the earlier value.
	response_lead=EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
	
	try {
		responseObj= new JSONObject(response_lead);
		responseMessage=responseObj.getString("message");
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	Log.d("SoapTest", "response message:"+responseMessage);
} catch (ClientProtocolException e) {
	e.printStackTrace();
} catch (IOException e) {
	e.printStackTrace();
}
 }
}
