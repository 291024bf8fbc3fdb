/*
 * Lets the user edit one stored lead and save it locally and, when a network is up, to the server.
 * onCreate loads the lead row found by the "LeadName" extra into the form and fills the stage
 * spinner from the stored sales stages. Save checks the name and city, looks up the id of the
 * chosen stage, and writes the row locally flagged as offline. On a worker thread it then replays
 * queued offline changes, posts this edit, and rewrites the row unflagged on a "success" reply.
 * The string fields Save fills are what saveTodb and updateLead read.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EditLead extends Activity{

	/**
	 * Local row key from the loaded lead's "_id" column, used by saveTodb to choose the row.
	 */
	private String _id;
	
	EditText lead_name_edit;
	EditText address_edit;
	EditText city_edit;
	EditText state_edit;
	EditText zip_edit;
	EditText remarks_edit;
	EditText stage_edit;
	
	private String lead_name;
	private String address ;
	private String city ;
	private String state;
	private String zip ;
	private String remarks;
	/**
	 * LeadName selects the local row; LeadId and server_id both come from the "Lead_id" extra, and
	 * server_id is what the request sends.
	 */
	String LeadName;
	String LeadId;
	
	private ArrayList<String> stage_array;
	private Spinner stage_spinners;
	private ArrayAdapter<String> stage_adapter;
    /**
     * Text of the chosen stage, stored locally; sales_stage_id is its database id, which is what
     * the server receives.
     */
    private String sales_stage = "";
    /**
     * Starts empty so online() can compare it without a null check; it is set from the reply's
     * "message" field.
     */
    private String responseMessage="";
    
    String response_lead		="";
    String server_id			="";
    String sales_stage_id		="";
    
    boolean offline = false;
    String ServerId = "";
    private JSONObject responseObj;
	
	LeadsDB db;
	ProgressDialog dialog;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_lead);
		
		db = new LeadsDB(getApplicationContext());
		
		lead_name_edit = (EditText)findViewById(R.id.lead_name_edit);
		address_edit   = (EditText)findViewById(R.id.address_edit);
		city_edit      = (EditText)findViewById(R.id.city_edit);
		state_edit     = (EditText)findViewById(R.id.state_edit);
		zip_edit 	   = (EditText)findViewById(R.id.zip_edit);
		remarks_edit   = (EditText)findViewById(R.id.remarks_edit);
				
		LeadName = getIntent().getStringExtra("LeadName");
		LeadId   = getIntent().getStringExtra("Lead_id");
		server_id= getIntent().getStringExtra("Lead_id");
		
		// Expects at least one row for LeadName; only the first is used, and an empty result makes
		// get(0) throw.
		ArrayList<HashMap<String, String>> data = (ArrayList) db.getLead(LeadName);
		HashMap<String,String> lead = data.get(0);
		
		_id   = lead.get("_id");
		lead_name_edit.setText(lead.get("lead_name"));
		address_edit.setText(lead.get("address"));
		city_edit.setText(lead.get("city"));
		state_edit.setText(lead.get("state"));
		zip_edit.setText(lead.get("zip"));
		remarks_edit.setText(lead.get("remarks"));
		ServerId = lead.get("server_id");
		
		/*For stage Spinner*/
		
		stage_array = new ArrayList<String>();
		// The spinner lists the stages in the order the database returns them, using each row's
		// "sales_stage" text.
		ArrayList<HashMap<String, String>> add_sales_stages = db.getsales_stages();
		HashMap<String, String> add_sales_stages_value;
		
		for (int i=0;i<add_sales_stages.size();i++){
			add_sales_stages_value = add_sales_stages.get(i);
			stage_array.add(add_sales_stages_value.get("sales_stage"));
		}

		
		
		 stage_spinners = (Spinner)findViewById(R.id.stage_spinner);
		 stage_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stage_array);
		 stage_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 stage_spinners.setAdapter(stage_adapter);
		  
		 stage_spinners.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		 @Override
		 public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
			 Toast.makeText(EditLead.this.getBaseContext(), stage_spinners.getSelectedItem().toString(), Toast.LENGTH_LONG).show();
			 sales_stage = stage_spinners.getSelectedItem().toString();
		 }
		        
		 @Override
		 public void onNothingSelected(AdapterView<?> parentView) {
			 // Fallback matching the "LEAD" default used when the stored stage is blank.
			 sales_stage = "LEAD";
		 }
		        
		 });
		 
		 String sales_stages_value = lead.get("sales_stages");
		 
		 // A null or blank stored stage defaults to "LEAD"; getPosition then finds that text's
		 // index in stage_array for the initial selection.
		 if (sales_stages_value != null && !sales_stages_value.trim().equals("")) {
		 	sales_stages_value = lead.get("sales_stages");
		 } else {
		 	sales_stages_value = "LEAD" ;
		 }
		 int spinnerPosition = stage_adapter.getPosition(sales_stages_value);
		 
		 stage_spinners.setSelection(spinnerPosition);
	}
	
	/**
	 * The Back key takes the same route as the Back menu item.
	 */
	public void onBackPressed() {
		
		 Back();  
    }
	
	public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.lead_add_menu, menu);
        return true;
    }

    /**
     * Returns true for save, logout, back and home; other ids go to the Activity default.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean flag = true;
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
            flag = super.onOptionsItemSelected(item);
            break;
        }
            return flag;
    }
    
    private void home() {
    	Intent lIntent = new Intent();

		lIntent.setClass(getApplicationContext(), GridViewActivity.class);

		startActivity(lIntent);

		finish();
		
	}
    
	/**
	 * Only lead name and city are required. Each failing check adds its message to one alert, and
	 * only an empty alert lets the save go on.
	 */
	private void Save() {
		
		lead_name   	= lead_name_edit.getText().toString();
		address  		= address_edit.getText().toString();
		city 			= city_edit.getText().toString();
		state  			= state_edit.getText().toString();
		zip 			= zip_edit.getText().toString();
		remarks   		= remarks_edit.getText().toString();
		
		String alert = "";
		
		if (lead_name == null || lead_name.trim().equals("")) {
			alert = "Lead Name Is Empty ";
		}
		
		if (city == null || city.trim().equals("")) {
			alert = alert + "City Is Empty" ;
		}
		
		Log.d("EditLead", lead_name);
		Log.d("EditLead", sales_stage);
		
		if (alert.length() > 0) {

			Toast.makeText(this.getBaseContext(), alert, Toast.LENGTH_LONG)
				.show();

			} else {
				// Turns the stage text into its stored id before the worker thread needs it for
				// the request.
				sales_stage_id = db.getSales_stages(sales_stage);
				
				// The local write comes first so the edit survives a missing network or a failed
				// request.
				offline();
				dialog = new ProgressDialog(this);
		        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        dialog.setMessage("Sending...");
		        dialog.show();
		    	// Without a connection the lead list opens at once and the row stays flagged
		    	// offline.
		    	if(isOnline())
		    	{	
		    		 Thread thread = new Thread(new Runnable(){
		                 public void run() {
		                     try {
		                    	 // Queued adds, edits, deletes and local deletes are sent in that
		                    	 // order before this edit.
		                    	 AsynClass async = new AsynClass(EditLead.this, db);
		                    	 async.offline_add();
		                    	 async.offline_edit();
		                    	 async.offline_delete();
		                    	 async.offline_delete_local();
		                    	 // updateLead sets responseMessage, so it must run before online()
		                    	 // reads it.
		                    	 updateLead();    
		                    	 online();
		                     } catch (Exception e) {
		                     	e.printStackTrace();
		           			
		                     }
		                     // Runs even if a step above threw, so the dialog closes and the lead
		                     // list opens.
		                     dialog.dismiss();
		                     Intent lIntent = new Intent();

			         			 lIntent.setClass(getApplicationContext(), ManageLead.class);
			         			 startActivity(lIntent);

			         			 finish();
		                  }
		                });
		               thread.start();
		    		
		    	}else {
		    		dialog.dismiss();		
		    		
					Intent lIntent = new Intent();
					lIntent.setClass(getApplicationContext(), ManageLead.class);
					startActivity(lIntent);
					finish();
		    		}
		    }
	}
	
	/**
	 * True only when an active network exists and is CONNECTED.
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
	
	private void  online() {
		 // Only a case-insensitive "success" rewrites the row with offline false; any other reply
		 // leaves the flag set by the earlier write.
		 if(responseMessage.equalsIgnoreCase("success")){
			 
			 offline = false;
			 saveTodb(); 
		 }else
		 {
			 Log.d("info", "Error in Editing a Lead");
		 }
		}
	/**
	 * Returns to the lead view with the same name and id extras this screen was opened with.
	 */
	private void Back() {

		Intent lIntent = new Intent();

		lIntent.setClass(getApplicationContext(), LeadView.class);
		lIntent.putExtra("LeadName", LeadName);
		lIntent.putExtra("Lead_id", LeadId);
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
	 * Builds a one-element list of the last saved values, with the stage stored as text, and
	 * updates the row keyed by _id using the current offline flag.
	 */
	private void saveTodb(){
		
		 ArrayList<HashMap<String, String>> update_leads = new ArrayList<HashMap<String, String>>();
		 HashMap<String, String> update_lead = new HashMap<String, String>();
		 update_lead.put("lead_name", lead_name);
		 update_lead.put("address", address);
		 update_lead.put("city", city);
		 update_lead.put("state", state);
		 update_lead.put("zip", zip);
		 update_lead.put("sales_stages", sales_stage);
		 update_lead.put("remarks", remarks);
		 update_lead.put("server_id", ServerId);
		
		 update_leads.add(update_lead);
		 db.updateLead(update_leads,_id,offline);
	}
	
	private void offline() {
			
		offline = true;		
		saveTodb();
			Toast.makeText(this.getBaseContext(), "LEAD UPDATED", Toast.LENGTH_LONG)
			.show();

		}
	
	/**
	 * Blocking HTTP call, run from Save's worker thread. It posts the lead as JSON and keeps the
	 * reply's "message" in responseMessage.
	 */
	private void updateLead(){
		
		JSONObject j = new JSONObject(); 
		
		 
		  
		  try {
			   // Fixed values for the second address, category, company and country go out with
			   // every edit, and the lead name is sent under both "name" and "email".
			   j.put("address2","hyd2");
			   j.put("category","Pharma");
			   j.put("company_id","23");
			   j.put("country","India");
			   j.put("name",lead_name);
			   j.put("email",lead_name);
			   j.put("address1", address);
			   j.put("city",city);
			   j.put("state",state);
			   j.put("zip",zip);
			   // Sends the stage id from the database, not the spinner text.
			   j.put("sales_stage",sales_stage_id);
			   j.put("remarks",remarks);
			     
		   } catch (Exception e) {
				  e.printStackTrace();
		   }
      
		 	HttpClient client = new DefaultHttpClient();
		    HttpPost post = new HttpPost("https://crm.example/admin/savedata");
		    
		    User user=(User)getApplication();  
		    
		    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			
			pairs.add(new BasicNameValuePair("type", "lead"));
			pairs.add(new BasicNameValuePair("reqtype", "edit"));
			pairs.add(new BasicNameValuePair("reqfrom", "droid"));
			// The lead id from the "Lead_id" extra identifies the record on the server.
			pairs.add(new BasicNameValuePair("serverid", server_id));
			pairs.add(new BasicNameValuePair("userid", user.getUserId_2().toString()));
			
			Log.i("INFO","formed json obj:"+j.toString());
			pairs.add(new BasicNameValuePair("jsonobj", j.toString()));
		  
			
			try {
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			try {
				HttpResponse response = client.execute(post);
				// The body is read as UTF-8; a non-JSON reply or one without "message" leaves
				// responseMessage as it was.
				response_lead = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				
				 try{
					 responseObj = new JSONObject(response_lead);
					 responseMessage = responseObj.getString("message");
				 }catch(JSONException e){
					 e.printStackTrace();
				 }  
			    Log.d("SoapTest", "response message:" + responseMessage);	
			    
		     } catch (Exception e) {
				e.printStackTrace();
			 }
	  	
	  }
	
}
