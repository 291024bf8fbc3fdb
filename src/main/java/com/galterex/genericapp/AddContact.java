/*
 * Collects a new contact for one lead from a form, validates it, stores it locally, and then tries
 * to push it to the server. Save copies the fields into strings and writes a local row through
 * offline(). If a network is connected, a background thread first runs the pending contact syncs.
 * When the pending-add sync returns zero or less, it posts this contact with sendContact, and
 * online() then rewrites the local row with the server's reply. Every path ends by returning to
 * ManageContact with the same Lead_id.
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

public class AddContact extends Activity {
    EditText contact_name,designation, department, mobile1,mobile2,landline1, landline2,email1,email2; //Edit TExt
    Spinner decision_spinners;
    private ArrayList<String> decision_maker_array;
    private ArrayAdapter<String> decision_maker_adapter;
    ProgressDialog dialog;
    /**
     * Snapshots of the form text taken by Save. The three senders read these rather than the
     * views, so Save must fill them before offline(), sendContact or online_sendTodb run.
     */
    private String Contact_Name,Designation,Department,Mobile1,Mobile2,Landline1,Landline2,Email1,Email2;
    /**
     * Holds the spinner's current text, "NO" or "YES", or the empty string if the listener has not
     * yet been called. It is stored locally and sent to the server as-is.
     */
    String decision_maker = "";
    String Lead_id = "";
    /**
     * response_serverId is "" until sendContact parses a reply, so the row written by offline()
     * carries an empty server_id, which online_sendTodb later fills in.
     */
    String response_contact = "",response_serverId = "",ContactId = "";
    LeadsDB db;
    /**
     * Set only by sendContact from the reply's "message" field. If the reply fails to parse, it
     * keeps its previous value, which is null in a fresh activity.
     */
    private String  responseMessage;
    private JSONObject responseObj;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact);
		db = new LeadsDB(getApplicationContext());
		// The parent lead's local id. It is used to look up the lead's rows in db and is passed
		// back to ManageContact on every exit.
		Lead_id = getIntent().getStringExtra("Lead_id");
		contact_name=(EditText)findViewById(R.id.lead_name_edit);
		designation=(EditText)findViewById(R.id.address_edit);
		department=(EditText)findViewById(R.id.city_edit);
		mobile1=(EditText)findViewById(R.id.mobile1_edit);
		mobile2=(EditText)findViewById(R.id.mobile2_edit);
		landline1=(EditText)findViewById(R.id.landline1_edit);
		landline2=(EditText)findViewById(R.id.landline2_edit);
		email1=(EditText)findViewById(R.id.email1_edit);
		email2=(EditText)findViewById(R.id.email2_edit);
		decision_maker_array = new ArrayList<String>();
		///Dropdown Menu to select Decision Maker
		decision_maker_array.add("NO");//Initial data
		decision_maker_array.add("YES");
		decision_spinners = (Spinner) findViewById(R.id.decision_maker_spinner);
		decision_maker_adapter = new ArrayAdapter<String>(AddContact.this, android.R.layout.simple_spinner_item, decision_maker_array);
		decision_maker_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		decision_spinners.setAdapter(decision_maker_adapter);
		decision_spinners.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){			
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				decision_maker = decision_spinners.getSelectedItem().toString();			
			}			
			 public void onNothingSelected(AdapterView<?> parentView) {
				 // With nothing selected, the contact is recorded as a decision maker.
				 decision_maker = "YES";
			}			
		});
	}
    public boolean onCreateOptionsMenu(Menu menu) {// menu 
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.lead_add_menu, menu);// menu specified in the Xml
    	return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {// menu items selection
		boolean result = true;
		switch(item.getItemId()){
		case R.id.save : Save();// Save data from the textboxs to Supplied location
		break;
		case R.id.logout : Logout();//logout function to Switch to login scree
		break;
		case R.id.back : Back();//switch to contact list
		break;
		// switch to home page
		case R.id.home : home();
		break;
		// Unhandled items go to the Activity default, and its boolean is returned as-is.
		default : result = super.onOptionsItemSelected(item);
		break;
	}
    return result;
    }
    public void onBackPressed() {
		Back();
	}
    private void home(){// switch to home page
    	Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), GridViewActivity.class);
		startActivity(lIntent);
		finish();
	}
    private void Save(){
		String str = "";//Alert String
		Contact_Name = contact_name.getText().toString();
		Designation = designation.getText().toString();
		Department = department.getText().toString();
		Mobile1 = mobile1.getText().toString();
		Mobile2 = mobile2.getText().toString();
		Landline1 = landline1.getText().toString();
		Landline2 = landline2.getText().toString();
		Email1 = email1.getText().toString();
		Email2 = email2.getText().toString();
		
		// Name, designation and department must contain non-whitespace text. Each failure appends
		// its own message, so several problems show together in one toast.
		if((Contact_Name == null || Contact_Name.trim().equals(""))){
			str += "Contact Name Is Empty. ";
		}
		if((Designation == null || Designation.trim().equals(""))){
			str += "Designation Is Empty.";
		}
		if((Department == null || Department.trim().equals("")))
		{
			str += "Department Is Empty.";
		}
		if(EditContact.isEmailValid(Email1) == false){
			str += "Email1 Id is Not valid.";
		}
		if(!Email2.equals("") && EditContact.isEmailValid(Email2) == false){
			str += "Email2 Id is Not valid.";
		}
		Log.d("EditContact", Contact_Name);
		Log.d("EditContact", Designation);
		// Any message at all blocks saving, and the form stays open for correction.
		if(str.length()>0){
			Toast.makeText(getBaseContext(), str, Toast.LENGTH_LONG).show();
		}
		else{	
			// The local row is written before any network attempt, so the contact exists locally
			// even if the send fails or no network is found.
			offline();//Call Internal Database
			
			dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Sending...");
			dialog.show();
			
			if(isOnline()){//If Internet is connected try to send the new data to server
				new Thread(new Runnable() {
					public void run() {
						try{
							
							AsynClassContacts async = new AsynClassContacts(AddContact.this,db);
							// The pending adds, edits and deletes are synced before this contact.
							// Only when offline_add returns zero or less is this contact posted
							// directly and its local row updated; a positive value skips both
							// steps.
							int return_value = async.offline_add();
							async.offline_edit();
							async.offline_delete();
							async.offline_delete_local();
							if(return_value<=0){
								
								sendContact();
								online();//Store the server response in the internal database
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						dialog.dismiss();
						Intent lIntent = new Intent();
						lIntent.putExtra("Lead_id", Lead_id);
						lIntent.setClass(getApplicationContext(), ManageContact.class);
						startActivity(lIntent);
						finish();
					}
				}).start(); 
			}
			else{//If Internet not connected the contact stays in the internal database only
				dialog.dismiss();
				Intent lIntent = new Intent();
				lIntent.putExtra("Lead_id", Lead_id);
				lIntent.setClass(getApplicationContext(), ManageContact.class);
				startActivity(lIntent);
				finish();
				Toast.makeText(getApplicationContext(), "No InterNet Connection", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	/**
	 * Counts as online only when an active network exists and is in the CONNECTED state; a
	 * connecting or absent network returns false.
	 */
	public boolean isOnline() {//Checking the Internet
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();//Get Network Informations
		boolean result = ni != null && ni.getState() == NetworkInfo.State.CONNECTED;// Checking the network for connectivity
		return result;
	}
	
	private void online(){//If the server accepted the contact, update the internal database
		
		// The comparison ignores case, so "Success" also matches. A null message, such as after a
		// parse failure, falls to the else branch and leaves the local row with an empty
		// server_id.
		if("success".equalsIgnoreCase(responseMessage)){
			
			online_sendTodb();
		}
		else{
			Log.d("Info","Email Id is already existing.");
		}
		
	}
	
	private void offline() {
    	offline_sendTodb();
        Toast.makeText(getBaseContext(), "CONTACT ADDED", Toast.LENGTH_LONG).show();
    }
	/**
	 * Turns db's row count into a string id, for example 12 rows gives "12". The update in
	 * online_sendTodb targets the row with that id.
	 */
	private void getContactId(){
		int id = db.getRowCount();
		ContactId = new Integer(id).toString();
	}
    private void offline_sendTodb() {
    	ArrayList<HashMap<String,String>> add_contacts = new ArrayList<HashMap<String,String>>();
    	HashMap<String,String> add_contact = new HashMap<String,String>();
    	add_contact.put("contact_name", Contact_Name);
    	add_contact.put("designation", Designation);
    	add_contact.put("department", Department);
    	add_contact.put("decison_maker", decision_maker);
    	add_contact.put("mobile1", Mobile1);
    	add_contact.put("mobile2", Mobile2);
    	add_contact.put("landline1", Landline1);
    	add_contact.put("landline2", Landline2);
    	add_contact.put("email1", Email1);
    	add_contact.put("email2", Email2);
    	add_contact.put("lead_id", Lead_id);
    	add_contact.put("server_id", response_serverId);
    	add_contacts.add(add_contact);
    	db.addContact(add_contacts);
    	
    }
    private void online_sendTodb() {
    	getContactId();
    	// get(0) assumes the lead exists locally. An empty list throws and aborts the update, and
    	// the exception is caught in Save's thread.
    	ArrayList<HashMap<String,String>> lead_rows = (ArrayList<HashMap<String, String>>) db.getLeadId(Lead_id);
		String ServerId = lead_rows.get(0).get("server_id");
		// A lead created offline has no server id yet. Pending leads are pushed first, and the
		// lead is re-read so the contact can reference the server-side lead.
		if(ServerId==null||ServerId.equals("")){
			// The lead has no server id yet, so send pending leads first
			AsynClass async = new AsynClass(AddContact.this,db);
			async.offline_add();	
			ArrayList<HashMap<String,String>> synced_lead_rows = (ArrayList<HashMap<String, String>>) db.getLeadId(Lead_id);
			ServerId = synced_lead_rows.get(0).get("server_id");
		}
    	ArrayList<HashMap<String,String>> add_contacts = new ArrayList<HashMap<String,String>>();
    	HashMap<String,String> add_contact = new HashMap<String,String>();
    	add_contact.put("contact_name", Contact_Name);
    	add_contact.put("designation", Designation);
    	add_contact.put("department", Department);
    	add_contact.put("decison_maker", decision_maker);
    	add_contact.put("mobile1", Mobile1);
    	add_contact.put("mobile2", Mobile2);
    	add_contact.put("landline1", Landline1);
    	add_contact.put("landline2", Landline2);
    	add_contact.put("email1", Email1);
    	add_contact.put("email2", Email2);
    	// Unlike offline_sendTodb, the local row here stores the lead's server id as lead_id, not
    	// the local Lead_id.
    	add_contact.put("lead_id", ServerId);
    	add_contact.put("server_id", response_serverId);
    	add_contacts.add(add_contact);
    	Log.d("Info","Updated"+ContactId);
    	// Overwrites the row chosen by getContactId with the same fields plus the server-assigned
    	// id from response_serverId.
    	db.updateContact(add_contacts,ContactId,false);
    	Log.d("Info","Updated");
    }
    /**
     * Posts the contact as a JSON string inside a UTF-8 form body. It runs on Save's background
     * thread and fills response_contact, responseMessage and response_serverId for online() to
     * read.
     */
    private void sendContact() {
        JSONObject j = new JSONObject();
        try {
            j.put("address", "hyd");
            j.put("country", "India");
            j.put("name", Contact_Name);
            j.put("designation", Designation);
            j.put("department", Department);
            j.put("decission_maker", decision_maker);
            j.put("primary_mobile", Mobile1);
            j.put("alternate_mobile", Mobile2);
            j.put("primary_email", Email1);
            j.put("alternate_email", Email2);
            // If this lookup or any put above throws, the catch below only prints the error, and
            // the object is sent with the keys added before the failure.
            j.put("lead_id", db.getLeadId(Lead_id).get(0).get("server_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://crm-server.example/admin/savedata");
		User user = (User) getApplication();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("type","leadcontact"));
		pairs.add(new BasicNameValuePair("reqtype","new"));
		pairs.add(new BasicNameValuePair("reqfrom","droid"));
		// The user id comes from the application object, cast to User, so the app's Application
		// class must be User.
		pairs.add(new BasicNameValuePair("userid",user.getUserId_2().toString()));
		Log.i("INFO","formed json obj:"+j.toString());
		pairs.add(new BasicNameValuePair("jsonobj",j.toString()));
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpResponse response;
		try {
			response = client.execute(post);
			 // The whole body is read as text and is expected to be a JSON object with "message"
			 // and "id". A missing key throws JSONException, which is printed, leaving that and
			 // later fields unchanged.
			 response_contact = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i("INFO","contact res:"+response_contact);
			try {
				responseObj = new JSONObject(response_contact);	
				responseMessage = responseObj.getString("message");
				response_serverId = responseObj.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		    Log.d("SoapTest","response message:"+responseMessage);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Returns to the contact list for the same lead without saving. Pressing back also comes here.
	 */
	private void Back() {// Switch to contact list
		Intent lIntent = new Intent();
		lIntent.putExtra("Lead_id", Lead_id);
		lIntent.setClass(getApplicationContext(), ManageContact.class);
		// Keeps the reopened contact list out of the recent-apps list. The other exits do not set
		// this flag.
		lIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(lIntent);
		finish();		
	}
	
	/**
	 * Opens the login screen and closes this form without saving.
	 */
	private void Logout() {//Switch to Login screen 
		Intent lIntent = new Intent();
		lIntent.setClass(getApplicationContext(), Login.class);
		startActivity(lIntent);
		finish();		
	}
}
