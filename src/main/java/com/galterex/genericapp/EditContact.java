/*
 * Lets the user edit one stored contact of a lead and save it to the local database and, when a
 * network is up, to the server. onCreate loads the contact row named by the "contact_id" extra
 * into the form and the decision-maker spinner. Save validates the fields and writes them locally
 * flagged as offline. On a worker thread it then replays queued offline changes, posts this edit,
 * and rewrites the row unflagged if the server answers "success". The string fields that Save
 * fills from the form are the shared state that saveTodb and updateContact read, so Save must run
 * first.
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class EditContact extends Activity{

	/**
	 * Local row key read from the loaded contact's "contact_id" column; saveTodb passes it to the
	 * database to pick the row to update.
	 */
	private String _id;
	
	EditText contact_name;
	EditText designation;
	EditText department;
	EditText mobile1;
	EditText mobile2;
	EditText landline1;
	EditText landline2;
	EditText email1;
	EditText email2;
	
	/**
	 * Snapshot of the form taken by Save; saveTodb and updateContact read these rather than the
	 * views, so they hold what was typed at the last Save.
	 */
	private String Contact_Name;
	private String Designation;
	private String Department;
	private String Mobile1;
	private String Mobile2;
	private String Landline1;
	private String Landline2;
	private String Email1;
	private String Email2;
	/**
	 * Intent extras: Contact_id selects the local row, while Lead_id and Contact_Server_id are
	 * carried to the next screen and into the server request.
	 */
	String Contact_id;
	private ArrayList<String> decision_maker_array;
	Spinner decision_spinners ;
	private ArrayAdapter<String> decision_maker_adapter;
	/**
	 * Current spinner text, "NO" or "YES"; it stays empty until the spinner reports a selection.
	 */
	String decision_maker = "";
	
	
	LeadsDB db;
	ProgressDialog dialog;
	
	 /**
	  * Set from the "message" field of the server's JSON reply in updateContact; it stays null if
	  * no reply is parsed, which online() treats as failure.
	  */
	 private String  responseMessage	;
	 String  response_contact 	= ""	;
	 String  Contact_Server_id = "";
	 String Lead_id = "";
	 /**
	  * Passed to db.updateContact: true for the local write before sending, false for the rewrite
	  * after the server confirms.
	  */
	 boolean offline = false;
	 /**
	  * Server id stored with the local row; the request itself sends Contact_Server_id from the
	  * intent.
	  */
	 String ServerId = "";
	 private JSONObject responseObj;
	 
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_contact);
		
		db = new LeadsDB(getApplicationContext());
		
		contact_name = (EditText)findViewById(R.id.lead_name_edit);
		designation = (EditText)findViewById(R.id.address_edit);
		department = (EditText)findViewById(R.id.city_edit);
		mobile1 = (EditText)findViewById(R.id.mobile1_edit);
		mobile2 = (EditText)findViewById(R.id.mobile2_edit);
		landline1 = (EditText)findViewById(R.id.landline1_edit);
		landline2 = (EditText)findViewById(R.id.landline2_edit);
		email1 = (EditText)findViewById(R.id.email1_edit);
		email2 = (EditText)findViewById(R.id.email2_edit);
		
		Contact_id = getIntent().getStringExtra("contact_id");
		Lead_id = getIntent().getStringExtra("Lead_id");
		Contact_Server_id = getIntent().getStringExtra("Contact_Server_id");
		
		// Expects at least one row for Contact_id; only the first is used, and an empty result
		// makes get(0) throw.
		ArrayList<HashMap<String, String>> data = (ArrayList) db.getContact(Contact_id);
		HashMap<String,String> contact = data.get(0);
		
		_id   = contact.get("contact_id");
		ServerId = contact.get("server_id");
		contact_name.setText(contact.get("contact_name"));
		designation.setText(contact.get("designation"));
		department.setText(contact.get("department"));
		mobile1.setText(contact.get("mobile1"));
		mobile2.setText(contact.get("mobile2"));
		landline1.setText(contact.get("landline1"));
		landline2.setText(contact.get("landline2"));
		email1.setText(contact.get("email1"));
		email2.setText(contact.get("email2"));
		 
		decision_maker_array = new ArrayList<String>();
	     decision_maker_array.add("NO");
	     decision_maker_array.add("YES");
	 	        
	 	decision_spinners = (Spinner)findViewById(R.id.decision_maker_spinner);
	 	decision_maker_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, decision_maker_array);
	 	decision_maker_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 	decision_spinners.setAdapter(decision_maker_adapter);
	 	  
	 	decision_spinners.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	 	 @Override
		 public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		   decision_maker = decision_spinners.getSelectedItem().toString();
	     }
	        
	 	 @Override
	     public void onNothingSelected(AdapterView<?> parentView){
			 // Fallback when the selection is cleared, matching the "YES" default used when the
			 // stored value is blank.
			 decision_maker = "YES";
	     }
	 	        
	 	});
	    
	 	
	 	// The column key is spelled "decison_maker", the same key saveTodb writes back.
	 	String decision_maker_value = contact.get("decison_maker") ;
	 			
	 	// A null or blank stored value defaults to "YES"; otherwise the stored text is kept as is.
	 	if (decision_maker_value != null && !decision_maker_value.trim().equals("")) {
	 		decision_maker_value = contact.get("decison_maker") ;
		} else {
			decision_maker_value = "YES";
	 	}
	 	
	 	// getPosition finds the text in the two-item list, so "NO" gives 0 and "YES" gives 1; the
	 	// listener stores that text in decision_maker once the spinner reports the selection.
	 	int spinnerPosition = decision_maker_adapter.getPosition(decision_maker_value);
	 	  
	 	//set the default according to value
	 	decision_spinners.setSelection(spinnerPosition);
	}
	
	/**
	 * The Back key takes the same path as the Back menu item, returning to the contact view.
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
     * Returns true for the four handled items; any other id falls to the Activity default.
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
     * Returns true only when the whole string matches; an empty string fails, so Save treats a
     * blank Email1 as invalid.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
	
	/**
	 * Copies the form into the fields, collects every failing check into one alert, and saves only
	 * when the alert is empty.
	 */
	private void Save() {
		
		Contact_Name 	= contact_name.getText().toString();
		Designation  	= designation.getText().toString();
		Department 		= department.getText().toString();
		Mobile1 		= mobile1.getText().toString();
		Mobile2 		= mobile2.getText().toString();
		Landline1   	= landline1.getText().toString();
		Landline2 		= landline2.getText().toString();
		Email1     		= email1.getText().toString();
		Email2 			= email2.getText().toString();
		String alert = "";
		
		// Each failing check appends its message, so several problems show in one toast.
		if (Contact_Name == null || Contact_Name.trim().equals("")) {
			alert = "Contact Name Is Empty ";
		}
		
		if (Designation == null || Designation.trim().equals("")) {
			alert = alert + "Designation Is Empty" ;
		}
		
		if (Department == null || Department.trim().equals("")) {
			alert = alert + "Department Is Empty" ;
		}
		
		if (!isEmailValid(Email1)) {
	        alert = alert +"Email1 Id is Not valid.";
	    }
		
		// Email2 is optional: it is checked only when not empty, unlike Email1.
		if (!Email2.equals("") && !isEmailValid(Email2)) {
	        alert = alert +"Email2 Id is Not valid.";
	    }
		
		Log.d("EditContact", Contact_Name);
		Log.d("EditContact", Designation);
		
		if (alert.length() > 0) {

			Toast.makeText(this.getBaseContext(), alert, Toast.LENGTH_LONG)
					.show();

			} else {
			
				// The local write happens before any network attempt, so the edit is kept on the
				// device when there is no connection or the request fails.
				offline();
				dialog = new ProgressDialog(this);
		        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        dialog.setMessage("Sending...");
		        dialog.show();
		    	// With no connection the screen moves on at once, and the row stays flagged
		    	// offline for a later sync.
		    	if(isOnline())
		    	{	
		    		 // Network calls run on this worker thread; the dialog stays up until it
		    		 // finishes.
		    		 Thread thread = new Thread(new Runnable(){
		                 public void run() {
		                     try {
		                    	 // Queued offline adds, edits, deletes and local deletes are
		                    	 // pushed in that order before this edit is sent.
		                    	 AsynClassContacts async = new AsynClassContacts(EditContact.this, db);
		                    	 async.offline_add();
		                    	 async.offline_edit();
		                    	 async.offline_delete();
		                    	 async.offline_delete_local();
		                    	 // updateContact must come before online(): it sets
		                    	 // responseMessage, which online() checks.
		                    	 updateContact();    
		                    	 online();
		                     } catch (Exception e) {
		                     	e.printStackTrace();
		           			
		                     }
		                     // Reached even when a step above throws, so the dialog closes and the
		                     // contact list for Lead_id opens.
		                     dialog.dismiss();
		                     Intent lIntent = new Intent();

		                     lIntent.putExtra("Lead_id", Lead_id);
		         			 lIntent.setClass(getApplicationContext(), ManageContact.class);
		         			 startActivity(lIntent);

		         			 finish();
		                  }
		                });
		               thread.start();
		    		
		    	}else {
		    		
		    		dialog.dismiss();
					Intent lIntent = new Intent();
					lIntent.putExtra("Lead_id", Lead_id);
					lIntent.setClass(getApplicationContext(), ManageContact.class);
					startActivity(lIntent);
					finish();
		    				
		    				Toast.makeText(getApplicationContext(), "No InterNet Connection",
		    						Toast.LENGTH_SHORT).show();
		    		}
		    }
	}
	
	/**
	 * True only when an active network exists and its state is CONNECTED.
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
	
	/**
	 * On a "success" reply it rewrites the row with offline false; otherwise the row keeps the
	 * offline flag from the earlier write.
	 */
	private void  online() {
		 // Calling equalsIgnoreCase on the literal gives false for a null responseMessage instead
		 // of throwing.
		 if("success".equalsIgnoreCase(responseMessage)){
			 
			 offline = false;
			 saveTodb(); 
		 }else
		 {
			 Log.d("Info", "Error in Editing a Contact");
		 }
		}
	
	private void offline(){
		
		offline = true;
		saveTodb();
		Toast.makeText(this.getBaseContext(), "CONTACT UPDATED", Toast.LENGTH_LONG)
		.show();
	}
	
	/**
	 * Returns to the contact view with the ids this screen was opened with; the lead id goes under
	 * the key "lead_id".
	 */
	private void Back() {

		Intent lIntent = new Intent();

		lIntent.setClass(getApplicationContext(), ContactView.class);
		lIntent.putExtra("Contact_Server_id", Contact_Server_id);
		lIntent.putExtra("contact_id", Contact_id);
		lIntent.putExtra("lead_id", Lead_id);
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
	  * Packs the last saved form values into a one-element list and updates the row keyed by _id,
	  * passing along the current offline flag.
	  */
	 private void saveTodb(){
		 
		 ArrayList<HashMap<String, String>> update_contacts = new ArrayList<HashMap<String, String>>();
		 HashMap<String, String> update_contact = new HashMap<String, String>();
		 
		 update_contact.put("contact_name", Contact_Name);
		 update_contact.put("designation", Designation);
		 update_contact.put("department", Department);
		 update_contact.put("decison_maker", decision_maker);
		 update_contact.put("mobile1", Mobile1);
		 update_contact.put("mobile2", Mobile2);
		 update_contact.put("landline1", Landline1);
		 update_contact.put("landline2", Landline2);
		 update_contact.put("email1", Email1);
		 update_contact.put("email2", Email2);
		 update_contact.put("server_id", ServerId);
		 
		 update_contacts.add(update_contact);
		 db.updateContact(update_contacts,_id,offline);
	 }
	 
	/**
	 * Blocking HTTP call, run only from Save's worker thread. It sends the form as JSON and stores
	 * the server's "message" in responseMessage.
	 */
	private void updateContact() {
		 JSONObject j = new JSONObject();
		  try {
			  
			   // Fixed address and country values go out with every edit alongside the form
			   // fields; the landline numbers are not sent.
			   j.put("address","hyd");
			   j.put("country","India");
			   j.put("name",Contact_Name);
			   j.put("designation",Designation);
			   j.put("department",Department);
			   j.put("decission_maker",decision_maker);
			   j.put("primary_mobile",Mobile1);
			   j.put("alternate_mobile",Mobile2); 
			   j.put("primary_email",Email1);
			   j.put("alternate_email",Email2);
			   j.put("lead_id",Lead_id);	 
			   		     
		   } catch (Exception e) {
				  e.printStackTrace();
		   }
      
		 	HttpClient client = new DefaultHttpClient();
		    HttpPost post = new HttpPost("https://crm.example/admin/savedata");
		    
		    User user=(User)getApplication();  
		    
		    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			
			pairs.add(new BasicNameValuePair("type", "leadcontact"));
			pairs.add(new BasicNameValuePair("reqtype", "edit"));
			pairs.add(new BasicNameValuePair("reqfrom", "droid"));
			// A null user id throws here, and Save's catch then skips online(), leaving the row
			// flagged offline.
			pairs.add(new BasicNameValuePair("userid", user.getUserId_2().toString()));
			// The server-side contact id comes from the intent extra, not from the loaded row.
			pairs.add(new BasicNameValuePair("serverid", Contact_Server_id));
			Log.i("INFO","formed json obj:"+j.toString());
			pairs.add(new BasicNameValuePair("jsonobj", j.toString()));
		  
			
			
			try {
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			try {
				HttpResponse response = client.execute(post);
				// The whole body is read as UTF-8 text; a body that is not JSON or lacks "message"
				// leaves responseMessage unchanged.
				response_contact = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				
				
				try{
					 responseObj = new JSONObject(response_contact);
					 responseMessage = responseObj.getString("message");
				 }catch(JSONException e){
					 e.printStackTrace();
				 }  
			    Log.d("SoapTest", "response message:" + responseMessage);	
			    
		     } catch (ClientProtocolException e) {
				e.printStackTrace();
			 } catch (IOException e) {
			    e.printStackTrace();
			 }
	  	
	  }
	 
}
